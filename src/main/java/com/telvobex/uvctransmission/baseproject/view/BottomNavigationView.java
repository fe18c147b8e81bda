/*
 * Runs a bottom tab bar that swaps three fragments in a host activity's container and highlights
 * the icon of the tapped tab. All three fragments are created up front and kept in a map keyed by
 * destination name. The host must call showDefaultFragment to supply the activity and the
 * container id before any tab switch, because switching reads both. Tapping a tab other than the
 * current one runs switchFragment, which hides the current fragment, adds or shows the new one,
 * calls both fragments' hooks and then updates currentDestination. After release the map, the
 * activity reference and the destination are all null.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.NavigationFragment;
import com.telvobex.uvctransmission.baseproject.ui.devices.DevicesFragment;
import com.telvobex.uvctransmission.baseproject.ui.person.PersonalFragment;
import com.telvobex.uvctransmission.baseproject.ui.photos.PhotosFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BottomNavigationView extends LinearLayout {

    public enum Destination {
        Photos,
        Devices,
        PersonalCenter
    }

    private ImageView deviceImg, personImg, photoImg;
    /**
     * The default is Devices, which matches the device icon being marked selected in init. It
     * decides which fragment showDefaultFragment adds.
     */
    private Destination currentDestination = Destination.Devices;
    private HashMap<String, NavigationFragment> fragments = new HashMap<>();
    /**
     * The activity is held weakly so this view does not keep it alive. The field is null until
     * showDefaultFragment runs.
     */
    private WeakReference<FragmentActivity> mFragmentActivityRef;
    private int mContainerViewId;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void release() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        if (mFragmentActivityRef != null) {
            mFragmentActivityRef.clear();
            mFragmentActivityRef = null;
        }

        currentDestination = null;
    }

    public void showDefaultFragment(FragmentActivity fragmentActivity, int containerViewId) {
        mFragmentActivityRef = new WeakReference<>(fragmentActivity);
        mContainerViewId = containerViewId;

        // Only the fragment for the current destination is added here. The others are added the
        // first time the user switches to them.
        Fragment defaultFragment = fragments.get(currentDestination.name());
        if (defaultFragment == null) {
            return;
        }

        mFragmentActivityRef.get().getSupportFragmentManager().beginTransaction()
                .add(mContainerViewId,defaultFragment)
                .commit();
    }

    private void switchFragment(Destination destination) {
        NavigationFragment newFragment = fragments.get(destination.name());
        if (newFragment == null) {
            return;
        }

        NavigationFragment preFragment = fragments.get(currentDestination.name());
        if (preFragment == null){
            return;
        }

        // A fragment that has not been added yet is added on its first visit and only shown after
        // that. Every visited fragment therefore stays attached while hidden and keeps its state
        // between switches.
        if (!newFragment.isAdded()) {
            mFragmentActivityRef.get().getSupportFragmentManager().beginTransaction()
                    .hide(preFragment)
                    .add(mContainerViewId, newFragment)
                    .commit();
        } else {
            mFragmentActivityRef.get().getSupportFragmentManager().beginTransaction()
                    .hide(preFragment)
                    .show(newFragment)
                    .commit();
        }

        // The hooks run right after commit, which schedules the transaction rather than running
        // it. They may therefore run before the hide and show take effect.
        preFragment.onFragmentUnSelected();
        newFragment.onFragmentSelected();

        // This is updated last, so an early return above leaves the current tab unchanged.
        currentDestination = destination;
    }

    private void initFragments() {
        fragments.clear();
        fragments.put(Destination.Devices.name(), new DevicesFragment());
        fragments.put(Destination.Photos.name(), new PhotosFragment());
        fragments.put(Destination.PersonalCenter.name(), new PersonalFragment());
    }

    private void init(Context context) {
        initFragments();

        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this, true);

        LinearLayout photosBtn = view.findViewById(R.id.photosNavigationBtn);
        RelativeLayout deviceBtn = view.findViewById(R.id.deviceNavigationBtn);
        LinearLayout personBtn = view.findViewById(R.id.personNavigationBtn);

        deviceImg = view.findViewById(R.id.deviceImg);
        deviceImg.setSelected(true);
        personImg = view.findViewById(R.id.personImg);
        personImg.setSelected(false);
        photoImg = view.findViewById(R.id.photosImg);
        photoImg.setSelected(false);

        photosBtn.setOnClickListener((clickedView)->{
            // Tapping the tab that is already shown does nothing, so switchFragment never hides
            // and re-shows the same fragment.
            if (currentDestination == Destination.Photos) {
                return;
            }

            switchFragment(Destination.Photos);
            selectBtn(photoImg);
        });
        deviceBtn.setOnClickListener((clickedView)->{
            if (currentDestination == Destination.Devices) {
                return;
            }
            switchFragment(Destination.Devices);
            selectBtn(deviceImg);
        });
        personBtn.setOnClickListener((clickedView)->{
            if (currentDestination == Destination.PersonalCenter) {
                return;
            }
            switchFragment(Destination.PersonalCenter);
            selectBtn(personImg);
        });
    }

    private void selectBtn(ImageView selectedView) {
        // All three icons are cleared first so that only the tapped one ends up selected.
        deviceImg.setSelected(false);
        personImg.setSelected(false);
        photoImg.setSelected(false);

        selectedView.setSelected(true);
    }
}
