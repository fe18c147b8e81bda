/*
 * Lists the names of every raw resource in a centred PopupWindow, with open and cancel buttons
 * from the inflated layout. Tapping a name highlights its row and passes an android.resource URI
 * for that raw file to the ICallback. Highlighting is shared between this class and its inner
 * adapter through muri. comparisonUri can mark a row as current, until a row is clicked. Building
 * with a Context inflates the view, fills the list and shows the popup right away.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LutsListShow {
    private String TAG;
    private Context context;
    /**
     * Set to null by removeListView, after which show() only logs.
     */
    private View mView = null;
    private PopupWindow popupWindow;
    private List<String> data;
    /**
     * Adapter of this instance's list, used by its click handler.
     */
    private Madapter madapter;
    private ListView mlistView;
    private TextView openView,cancelView;
    /**
     * URI of the row to highlight; set by comparisonUri and cleared by the adapter when the
     * clicked row is drawn.
     */
    private Uri muri;
    private ICallback mCallback;


    /**
     * Leaves context and views null, so show() logs instead of opening anything.
     */
    public LutsListShow() {
    }
    public LutsListShow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(context).inflate(R.layout.w0_lutview, null);
        mlistView = mView.findViewById(R.id.showpathList);
        // The adapter's constructor adds the footer row to the list before setAdapter is called
        // below.
        madapter = new Madapter(mlistView);
        // Reflection on R.raw gives one entry per raw resource constant; Java does not specify the
        // order of getFields.
        data = getRawData();
        madapter.setBookList(data);
        mlistView.setAdapter(madapter);
        openView = mlistView.getRootView().findViewById(R.id.tv_open);
        cancelView = mlistView.getRootView().findViewById(R.id.cancel);
        onListener();
        // Construction therefore shows the popup immediately; callers register callbacks
        // afterwards.
        show();
    }
    public void show(){
        if (mView!=null){
            // Each call builds a new PopupWindow and only the newest is kept in popupWindow, so
            // removeListView dismisses only that one.
            popupWindow = new PopupWindow(mView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Focusable with outside touches ignored, so input goes to the popup until it is
            // dismissed through its own buttons or removeListView.
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
            popupWindow.update();
        }else{
            Log.e(TAG, "show: luts无视图" );
        }
    }

    private List<String> getRawData(){
        //获取R.raw类中的所有字段
        Field[] fields = R.raw.class.getFields();
        if (fields!=null){
            List<String> raw = new ArrayList<>();
            for (int i = 0; i < fields.length; i++) {
                //获取字段的名字
                String name = fields[i].getName();
                raw.add(name);
            }
            return raw;
        }
        return null;
    }

    private Uri findRawPath(String rawName){
        if (rawName==null || rawName.isEmpty()){return null;}
        Uri uri = Uri.parse("android.resource://"+context.getPackageName()+"/raw/"+rawName);
        return uri;
    }
    private void onListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position data.size(), so with 5 names, a tap on position
                // 5 (the footer) fails this check and is ignored.
                if (data.size() > 0 && position < data.size()) {
                    madapter.setCurrentItem(position);
                    madapter.setClick(true);
                    madapter.notifyDataSetChanged();
                    // The URI is built from the row's displayed text rather than from
                    // data.get(position).
                    TextView textView = view.findViewById(com.telvobex.livepush.R.id.path);
                    String s = textView.getText().toString();
                    Uri uri = findRawPath(s);
                    if (mCallback!=null){
                        mCallback.getFileUri(uri);}
                }
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                mCallback.openClick();}
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                mCallback.cancelClick();}
            }
        });
    }

    /**
     * Null is ignored, so an existing highlight is only replaced, never cleared, here; it shows
     * once the adapter next redraws its rows.
     */
    public void comparisonUri(Uri uri){
        if (uri!=null){
            muri=uri;
        }

    }


    public void setContext(Context context){
        this.context=context;
    }

    //公共接口回调
    public interface ICallback {
        void getFileUri(Uri uri);

        void openClick();

        void cancelClick();
    }

    /**
     * 设置接口回调
     */
    public void useCallback(ICallback mCallback) {
        // Null is ignored, so a registered callback cannot be removed through this method.
        if (mCallback != null) {
            this.mCallback = mCallback;
        }
    }

    /**
     * Dismisses the current popup and drops the view; a later show() on this instance only logs.
     */
    public void removeListView(){

        if (popupWindow!=  null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }}
            if (mView!=null){
            mView=null;
        }
    }



    /**
     * Non-static inner class, so getView reads and clears the outer muri and calls the outer
     * findRawPath.
     */
    private class Madapter extends BaseAdapter {
        private final String TAG = "Madapter";
        private List<String> data = new ArrayList<>();
        private Context ctx;
        private int mCurrentItem;
        private boolean isClick = false;

        public Madapter(ListView parent) {
            this.ctx = parent.getContext();
            parent.addFooterView(View.inflate(ctx, R.layout.w0_item_button, null));
        }

        public void setBookList(List<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives no rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.w0_item_list, null);
            }
            TextView valueView = convertView.findViewById(com.telvobex.livepush.R.id.path);
            valueView.setText((String) getItem(position));

            // The clicked row turns red and clears muri, so a user's choice replaces the highlight
            // set through comparisonUri.
            if (mCurrentItem == position && isClick) {
                valueView.setTextColor(Color.RED);
                muri = null;
            } else {
                valueView.setTextColor(Color.parseColor("#ffffff"));
            }
            // Any row whose rebuilt raw URI equals muri is also shown red, which is how
            // comparisonUri's highlight appears.
            if (muri != null && muri.equals(findRawPath(valueView.getText().toString()))) {
                valueView.setTextColor(Color.RED);
            }
            return convertView;
        }

        public void setCurrentItem(int currentItem) {
            this.mCurrentItem = currentItem;
        }

        public void setClick(boolean b) {
            isClick = b;
        }
    }


}
