/*
 * Wraps a PowerMenu popup built from string resource ids, one item per id, titled with the
 * resolved string. A selection passes the position and title to the listener set through
 * setOnOptionMenuItemClick and then closes the menu. show centers the menu on an anchor view.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.view.View;

import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

/**
 * Main Menu dialog;
 */
public class SettingView {
    private Context context;
    private int[] textArray;
    private PowerMenu powerMenu;
    private OnOptionMenuItemClick onOptionMenuItemClick;

    public SettingView(Context context,int[] textArray) {
        this.context = context;
        this.textArray = textArray;
        initPowerMenu();
    }
    private void initPowerMenu(){
        powerMenu=new PowerMenu.Builder(context)
                .setAnimation(MenuAnimation.SHOW_UP_CENTER)
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f)
                .setOnMenuItemClickListener((position, item) -> {
                    // The listener may be unset; the menu still closes after any selection.
                    if (onOptionMenuItemClick!=null)onOptionMenuItemClick.onItemClick(position,item.getTitle().toString());
                    powerMenu.dismiss();
                })
                .build();
        // Items are added in array order, so a clicked position i corresponds to textArray[i].
        for (int id:textArray){
            String text=context.getString(id);
            powerMenu.addItem(new PowerMenuItem(text,false));
        }
    }
    public void show(View anchor){
        if (powerMenu!=null)powerMenu.showAsAnchorCenter(anchor);
    }
    public void dismiss(){
        if (powerMenu!=null)powerMenu.dismiss();
    }
    public void setOnOptionMenuItemClick(OnOptionMenuItemClick onOptionMenuItemClick){
        this.onOptionMenuItemClick=onOptionMenuItemClick;
    }
    public interface OnOptionMenuItemClick{
        void onItemClick(int position, String title);
    }
}
