/*
 * Shows a popup holding a four-column grid whose items come from an EAdapter2 built over the given
 * EditDataManager. The constructor builds the view, list and popup once. show places the popup
 * near the screen centre, and clear dismisses it and drops the window. After clear, show does
 * nothing, because the popup is only created by the constructor.
 */
package com.fendavik.activity.UIView.view.edit_view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.fendavik.activity.main.MainActivityX;
import com.cyronex.andybain.common.Adpater.EAdapter2;
import com.cyronex.andybain.common.DataManager.EditDataManager;

public class EditFace2 {

    private final static String TAG = "EditFace2";
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private View view;
    public EAdapter2 eAdapter2;
    public EditDataManager dataManager;

    public EditFace2(MainActivityX context, EditDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
        initView();
    }

    private void initView() {
        if (view == null) {
            // Inflated without a parent, so the popup's own width and height set below decide its
            // size.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.monitor_edit, null);
        }
        recyclerView = view.findViewById(R.id.edit_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        eAdapter2 = new EAdapter2(dataManager);
        recyclerView.setAdapter(eAdapter2);

        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        if (popupWindow == null) {
            // COMPLEX_UNIT_PX returns the value unchanged, so the popup is a fixed 700 pixels tall
            // at any screen density, and as wide as its content.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 700, displayMetrics));
        }
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, with the background set on the next line, let a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable (context.getDrawable(R.drawable.fillet1));
    }

    public void show(View v) {
        if (v != null && popupWindow != null && !popupWindow.isShowing()) {
            // Only opens when an anchor is given and the popup is not already showing; the y
            // offset of -20 moves it 20 pixels up from centre.
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, -20);
        }
        if (popupWindow != null) {
            // Runs even when the popup was already open, so changed window settings are reapplied.
            popupWindow.update();
        }
    }

    public void clear() {
        if (popupWindow != null) {
            // Nulling the field makes later show and clear calls do nothing.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
