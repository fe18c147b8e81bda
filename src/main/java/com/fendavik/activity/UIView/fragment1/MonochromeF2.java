/*
 * Shows the monochrome page, a single radio group whose choice is sent as event code 1. The
 * checked button's view id is converted to an index with PageViewConvertUtil key 1. Binding uses
 * that key to turn singleColorIndex back into a button. Both directions use the colour-drawable
 * selection helper.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

public class MonochromeF2 extends BaseFragment1{
     private static String Tag="MonochromeF2";
     public static MonochromeF2 instance ;
     private RadioButton redBtn,greenBtn,blueBtn;
     private RadioGroup singleColorGroup;

    /**
     * Creates the fragment once and keeps the first section number; later calls return the same
     * instance unchanged.
     */
    public static MonochromeF2 newInstance(int sectionNumber){
        if(instance == null) {
            synchronized (MonochromeF2.class) {
                instance = new MonochromeF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

     @Override
     public void updateSize(View self, ViewGroup vp) {
          MyViewPager viewPager=(MyViewPager) vp;
          viewPager.setViewForType(getType(),self);
     }

     @Override
     public void initChildView(View view) {
        //直接去找对应的id 
          singleColorGroup = (RadioGroup)view.findViewById(R.id.f_monochromeSet);
          // Views are looked up directly on the inflated root view rather than through findViewId.
          redBtn = (RadioButton)view.findViewById(R.id.mo_R);
          singleColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkRadioGroupSystemCalls(group, checkedId)) return;

                    if (onItemEventCallback != null) {
                         // Key 1 maps the checked view id to the index sent with event 1; the same
                         // key maps singleColorIndex back in binding.
                         Object index=PageViewConvertUtil.findIndexById(1,checkedId);
                         onItemEventCallback.onItemEventCallback(getType(), 1,index);
                         // Selection styling is updated only after the event is sent and only when
                         // a callback is set.
                         setRadioGroupDefaultColorDrawResIdSelected(singleColorGroup,checkedId);
                    }
               }
          });
     }

     @Override
     public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {

          // With null params nothing is changed, so the group keeps its current selection.
          if (renderParams != null) {
               int index = renderParams.singleColorIndex;
               int checkedId = PageViewConvertUtil.findViewIdByIndex(1,index);
               setRadioGroupDefaultColorDrawResIdSelected(singleColorGroup,checkedId);
          }


     }
}
