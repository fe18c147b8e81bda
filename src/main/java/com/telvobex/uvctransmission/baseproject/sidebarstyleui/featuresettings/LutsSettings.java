/*
 * Settings screen for two selectable switches, one for a LUT file and one for a CDL file, both
 * backed by the Luts feature from mManager. Each onResume re-reads the enable flags, chosen names
 * and file lists into the switches and re-attaches their listeners; onPause saves the feature.
 * Picking an entry in a list dialog turns the switch on, shows the name and stores the choice in
 * Luts.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.ListDialog;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SelectableSwitch;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsLutsBinding;

import java.util.List;

public class LutsSettings extends SettingsFragment {
    FragmentWit07SettingsLutsBinding mBinding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsLutsBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        initLutSelect();
        initCdlSelect();
    }

    @Override
    public void onPause() {
        super.onPause();
        getLuts().save();
    }

    private Luts getLuts() {
        return (Luts) mManager.getFeature(Luts.class);
    }

    private void initLutSelect() {
        SelectableSwitch swLut = mBinding.swLut;
        swLut.setOnImportButtonClickListener(() -> {
            getLuts().openCubeFilePicker();
        });

        swLut.setChecked(getLuts().isEnable());
        String name = getLuts().getLutFileName();
        // With no LUT chosen the switch is disabled; showLutListDialog enables it again once a
        // file is picked.
        if (TextUtils.isEmpty(name)) {
            swLut.setSwitchEnableStatue(false);
        }else {
            swLut.setSelectText(name);
        }

        // The list is read once per resume; the dialog shows this snapshot and its click positions
        // index into it.
        List<String> files = getLuts().getLutFiles();
        swLut.setOnSelectClick(v -> showLutListDialog(files));
        swLut.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setEnable reports failure by returning false; the switch is then set back to
            // whatever state Luts actually holds, so the UI never shows an enable that was
            // refused.
            if (!getLuts().setEnable(isChecked)) {
                swLut.setChecked(getLuts().isEnable());
            }
        });
    }

    private void initCdlSelect() {
        SelectableSwitch swCDL = mBinding.swCDL;
        swCDL.setChecked(getLuts().getCdlEnable());

        String name = getLuts().getCdlFileName();
        if (TextUtils.isEmpty(name)) {
            // As with the LUT switch, an empty CDL name leaves the switch disabled until a file is
            // picked.
            swCDL.setSwitchEnableStatue(false);
        } else {
            swCDL.setSelectText(name);
        }

        List<String> files = getLuts().getCdlFiles();
        swCDL.setOnSelectClick(v -> showCdlListDialog(files));
        swCDL.setOnCheckedChangeListener((buttonView, isChecked) -> getLuts().setCdlEnable(isChecked));
    }

    private void showLutListDialog(List<String> files) {
        SelectableSwitch swLut = mBinding.swLut;
        ListDialog dialog = new ListDialog(getContext());
        dialog.setData(files);
        dialog.setClickListener(position -> {
            swLut.setSwitchEnableStatue(true);
            swLut.setChecked(true);
            swLut.setSelectText(files.get(position));
            // LUTs are stored by their list position, while CDL files are stored by name; enabling
            // is requested only after the choice is stored.
            getLuts().setLutFile(position);
            getLuts().setEnable(true);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showCdlListDialog(List<String> files) {
        SelectableSwitch swCDL = mBinding.swCDL;
        ListDialog dialog = new ListDialog(getContext());
        dialog.setData(files);
        dialog.setClickListener(position -> {
            swCDL.setSwitchEnableStatue(true);
            swCDL.setChecked(true);
            swCDL.setSelectText(files.get(position));
            // The name comes from the same snapshot the dialog displays.
            getLuts().setCdlFileName(files.get(position));
            getLuts().setCdlEnable(true);
            dialog.dismiss();
        });
        dialog.show();
    }
}
