/*
 * Places a FalseColorBarView inside a RelativeLayout taken from the hosting activity and lets
 * callers show or hide that container. The constructor finds the container, adds the bar so it
 * fills it, and starts hidden, so setVisibility(true) must be called before the scale appears.
 */
package com.fendavik.activity.UIView.view.coordinate_UI_View;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FalseColorCoordinateLayoutManger {

    private FalseColorBarView falseColorBarView; // 伪彩色色条
    public RelativeLayout falseColorLayout; // 坐标显示Layout容器

    public FalseColorCoordinateLayoutManger(Context context, int resId) {
        // The context must be an Activity, since it is cast to one to look up the container by id.
        this.falseColorLayout =(RelativeLayout) ((Activity)context).findViewById(resId);
        this.falseColorBarView = new FalseColorBarView(context);
        initLayout(context);
        setVisibility(false);
    }

    public void setVisibility(boolean visibility) {
        if (visibility){
            falseColorLayout.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the container's space in its parent layout while
            // hidden.
            falseColorLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initLayout(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        falseColorBarView.setMinimumWidth(500);
        falseColorLayout.addView(falseColorBarView,params);
    }
}
