/*
 * Supplies a ViewPager with one fragment per entry of a DetailDataManager2. Each fragment comes
 * from M1FragmentFactory by the entry's type and is seeded with the current render params and
 * brightness. The two-argument constructor registers this adapter as the manager's volume and
 * brightness listener. Those values are then pushed to the fragments for types 10 and 13. Fragment
 * events flow back to the manager through updateRenderParams. notifyItemUIUpdate tells the host
 * which tab to select and then refreshes that type's fragment with the current render params.
 */
package com.cyronex.andybain.common.Adpater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fendavik.activity.UIView.fragment1.M1FragmentFactory;
import com.cyronex.andybain.common.DataManager.DetailDataManager2;
import com.cyronex.andybain.common.data.IData;
import com.cyronex.andybain.common.fragment2.BaseFragment;
import com.cyronex.andybain.common.fragment2.BaseFragment1;

public class FragmentAdapter extends FragmentStatePagerAdapter implements BaseFragment.OnItemEventCallback, DetailDataManager2.OnVolumeValueChangedListener , DetailDataManager2.OnBrightnessValueChangedListener {
    private static final String TAG = "FragmentAdapter";
    private DetailDataManager2 detailDataManager;
    private ItemClickListener itemClickListener;
    private OnGetPageTitleListener onGetPageTitleListener;

    /**
     * This constructor leaves detailDataManager unset. getItem, getCount and the listener
     * callbacks need the two-argument constructor.
     */
    public FragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public FragmentAdapter(FragmentManager fragmentManager, DetailDataManager2 detailManager) {
        // Under this behavior only the visible fragment is moved to the resumed state.
        this(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.detailDataManager = detailManager;
        this.detailDataManager.setOnVolumeValueChangedListener(this);
        this.detailDataManager.setOnBrightnessValueChangedListener(this);
    }

    /**
     * Returns null when the factory has no fragment for the type. Otherwise the fragment is
     * re-seeded on every request and reports its events back to this adapter.
     */
    private BaseFragment1 findFragment(int type){
        BaseFragment1 baseFragment1 = M1FragmentFactory.findFragment(type);
        if(baseFragment1!=null){
            baseFragment1.setCineEyeProRenderParams(detailDataManager.getRenderParamsInfo());
            baseFragment1.setBrightness(detailDataManager.getCurrentBrightness());
            baseFragment1.setOnItemEventCallback(this);
            return baseFragment1;
        }
        return null;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        int dataTypeByPosition = detailDataManager.getDataTypeByPosition(position);
        return findFragment(dataTypeByPosition);
    }



    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        IData data = detailDataManager.getDataByPosition(position);
        String text = null;
        // The title stays null unless a listener is set and the entry has text. The text key
        // becomes a resource ID through findTextId, and the listener turns that ID into the tab
        // string.
        if(this.onGetPageTitleListener!=null&&data!=null&&data.getText()!=null){
            text = onGetPageTitleListener.onNotifySetTab(data.findTextId(data.getText()));
        }
        return text;
    }

    @Override
    public int getCount() {
        return detailDataManager.getSize();
    }

    @Override
    public void onItemEventCallback(int type, int value, Object next,Object data) {

    }
    @Override
    public void onItemEventCallback(int type, int value, Object next) {
        detailDataManager.updateRenderParams(type,value,next);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener =listener;
    }
    //Volume
    public void onNotifyVolumeUIInitData(int currentVolume,int maxVolume) {
        // At initialisation, the type 10 fragment gets the current volume and the device maximum.
        BaseFragment1 fragment = M1FragmentFactory.findFragment(10);
        fragment.bindVolumeToView(currentVolume,maxVolume);
    }

    @Override
    public void onNotifyVolumeUIUpdate(float value) {
        BaseFragment1 fragment = M1FragmentFactory.findFragment(10);
        // Updates pass the value with a maximum of 1, unlike the integer maximum used at
        // initialisation.
        fragment.bindVolumeToView(value,1);
    }
    //Brightness
    @Override
    public void onNotifyBrightnessUIInitData(int plsiPos,int maxPosValue) {
        BaseFragment1 fragment = M1FragmentFactory.findFragment(13);
        fragment.bindBrightnessToView(plsiPos,maxPosValue);
    }

    @Override
    public void onNotifyBrightnessUIUpdate(int currentValue) {
        BaseFragment1 fragment = M1FragmentFactory.findFragment(13);
        // The maximum brightness is read from the manager on every update rather than cached.
        int maxBrightness = detailDataManager.getMaxBrightness();
        fragment.bindBrightnessToView(currentValue,maxBrightness);
    }

    public void setOnGetPageTitleListener(OnGetPageTitleListener listener){
        this.onGetPageTitleListener = listener;
    }

    public void notifyUpdateFragmentData(int type) {
        // Each type is mapped to the index passed to its fragment: 6 to 12, 9 to 17, 11 to 24, 13
        // to 30 and 16 to 32. Other types do nothing.
        switch (type){
            case 6:
                notifyUpdateFragmentData(type,12);
                break;
            case 9:
                notifyUpdateFragmentData(type,17);
                break;
            case 11:
                notifyUpdateFragmentData(type,24);
                break;
            case 13:
                notifyUpdateFragmentData(type,30);
                break;
            case 16:
                notifyUpdateFragmentData(type,32);
                break;
        }
    }

    private void notifyUpdateFragmentData(int type,int index) {
        BaseFragment1 baseFragment = M1FragmentFactory.findFragment(type);
        baseFragment.notifyFragmentData(type,index, detailDataManager.getRenderParamsInfo());
    }

    public void notifyItemUIUpdate(int type) {
        if(this.itemClickListener!=null){
            // Types 1, 8, 14 and 15 skip tab selection but still reach the fragment refresh below.
            // With no listener set, tab selection is skipped for every type.
            if(type==1)
               return;
            if(type==8) return;
            if(type==14) return;
            if(type==15) return;

            // Converts the type back to its page position, so the host can select the matching
            // tab.
            int pos = detailDataManager.getPositionByType(type);

            itemClickListener.onNotifyItemSelected(pos);
        }
        notifyUpdateFragmentData(type);
    }

    public void notifyAdapterALLUI() {
        if(itemClickListener!=null)
            itemClickListener.onNotifyAdapter();
    }

    /**
     * Implemented by the host. It selects a tab by position or refreshes its whole list.
     */
    public interface ItemClickListener{
        void onNotifyItemSelected(int pos);

        void onNotifyAdapter();
    }

    public interface OnGetPageTitleListener {
        String onNotifySetTab(int resId);
    }




}
