/*
 * Shows and edits the LUT and CDL state of the Luts feature taken from the inherited manager.
 * onResume fills both rows from the feature's file names and enable flags, then attaches click,
 * touch and check listeners. Picking a file in a ListDialog stores it and turns the matching
 * switch on. The LUT switch also follows the feature's enable LiveData, which is observed from
 * onResume and removed in onPause, where the feature is saved.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.ListDialog;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsLutsBinding;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LutsSettings extends Hilt_LutsSettings {
    private FragmentFosuiSettingsLutsBinding mBinding;
    /**
     * Kept in a field so the LiveData observer can detach it while syncing the switch and then
     * reattach the same instance.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    @Inject
    FeatureManager mFeatureManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsLutsBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        initLutSelect();
        initCdlSelect();
        // An observer is added on every resume, and onPause removes it, so repeated resumes never
        // stack observers on one owner.
        mFeatureManager.getViewModel().getEnableLiveData(Luts.class).observe(getViewLifecycleOwner(), enable -> {
            mBinding.lutEnableSw.setOnCheckedChangeListener(null);//关闭监听，避免纯UI同步死循环
            mBinding.lutEnableSw.setChecked(enable);
            mBinding.lutEnableSw.setOnCheckedChangeListener(onCheckedChangeListener);//开放监听
        });
    }

    private Luts getLuts() {
        return (Luts) mManager.getFeature(Luts.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFeatureManager.getViewModel().getEnableLiveData(Luts.class).removeObservers(getViewLifecycleOwner());
        // Saving here stores any edits whenever the page leaves the foreground.
        getLuts().save();
    }

    private void initLutSelect() {
        mBinding.lutEnableSw.setChecked(getLuts().isEnable());
        String fileName = getLuts().getLutFileName();
        if (!TextUtils.isEmpty(fileName)) {
            mBinding.lutSelectTv.setText(fileName);
        }
        mBinding.lutSelectTv.setOnClickListener(v -> showLutListDialog(getLuts().getLutFiles()));
        mBinding.lutImportBtn.setOnClickListener(v -> getLuts().openCubeFilePicker());
        // Returning true on ACTION_DOWN consumes the gesture, so the switch cannot be toggled by
        // touch while no LUT file is chosen.
        mBinding.lutEnableSw.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_DOWN && getLuts().getLutFileName() == null);
        onCheckedChangeListener = (buttonView, isChecked) -> {
            // When the feature refuses the new state, the switch is put back to the state the
            // feature reports.
            if (!getLuts().setEnable(isChecked)) {
                buttonView.setChecked(getLuts().isEnable());
            }
        };
        mBinding.lutEnableSw.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initCdlSelect() {
        mBinding.cdlEnableSw.setChecked(getLuts().getCdlEnable());
        String cdlFileName = getLuts().getCdlFileName();
        if (!TextUtils.isEmpty(cdlFileName)) {
            mBinding.cdlSelectTv.setText(cdlFileName);
        }
        mBinding.cdlSelectTv.setOnClickListener(v -> showCdlListDialog(getLuts().getCdlFiles()));
        // Same touch lock as the LUT switch, but here it is keyed on an empty CDL file name.
        mBinding.cdlEnableSw.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_DOWN && getLuts().getCdlFileName().isEmpty());
        mBinding.cdlEnableSw.setOnCheckedChangeListener((buttonView, isChecked) -> getLuts().setCdlEnable(isChecked));
    }

    private void showLutListDialog(List<String> list) {
        ListDialog dialog = new ListDialog(getContext());
        dialog.setData(list);
        dialog.setClickListener(position -> {
            // setLutFile returns a code, and only success and the repeat-add code change the
            // views; any other code just closes the dialog.
            switch (getLuts().setLutFile(position)) {
                case Luts.CODE_ERR_REPEAT_ADD: {
                    // Choosing the file that is already loaded only matters while the LUT is off;
                    // it then relabels and re-enables it.
                    if (!mBinding.lutEnableSw.isChecked()) {
                        mBinding.lutSelectTv.setText(getLuts().getLutFiles().get(position));
                        mBinding.lutEnableSw.setChecked(true);
                        getLuts().setEnable(true);
                    }
                    break;
                }
                case Luts.CODE_SUCCESS: {
                    mBinding.lutSelectTv.setText(getLuts().getLutFiles().get(position));
                    // If the switch was off, this setChecked already reaches setEnable(true)
                    // through the check listener; the explicit call covers a switch that was
                    // already on.
                    mBinding.lutEnableSw.setChecked(true);
                    getLuts().setEnable(true);
                    break;
                }
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showCdlListDialog(List<String> list) {
        ListDialog dialog = new ListDialog(getContext());
        dialog.setData(list);
        dialog.setClickListener(position -> {
            // The file is stored by the name taken from the list the dialog was built with, and
            // the views change only if the feature accepts it.
            if (getLuts().setCdlFileName(list.get(position))) {
                mBinding.cdlSelectTv.setText(list.get(position));
                mBinding.cdlEnableSw.setChecked(true);
                getLuts().setCdlEnable(true);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public int getFragmentHeight() {
        // Double the base height; the markers page uses six times.
        return super.getFragmentHeight() * 2;
    }
}
