/*
 * A settings screen for the FrameIo connection: a login button, a connected-account area with a
 * sign-out popup, a record-upload switch and a three-way upload-mode selector. onViewCreated
 * builds the views and listeners once per view. onResume subscribes to the manager's auth, project
 * and record-mode streams to choose what is visible. onPause closes the popup and clears those
 * subscriptions, so each resume subscribes afresh. Upload settings can't be changed while
 * MediaManager reports recording; the change is undone and a toast shown instead.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.frameio.RecordUploadMode;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentFrameIoConfigBinding;
import com.telvobex.uvctransmission.databinding.PopupFrameIoAccountMenuBinding;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

import javax.inject.Inject;

@AndroidEntryPoint
public class FrameIoConfigureFragment extends Hilt_FrameIoConfigureFragment {
    private static final String TAG = "FrameIoConfigureFragment";
    /**
     * Hilt injects these fields in onAttach, so they are set before onViewCreated uses them.
     */
    @Inject
    FrameIoManager mFrameIoManager;
    @Inject
    MediaManager mediaManager;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private FragmentFrameIoConfigBinding mBinding;
    private PopupWindow mPopWindow;
    private MultiStyleViewAdapter multiStyleViewAdapter;
    /**
     * Kept in the same order as modeNameIdList, so an adapter position maps to its mode by index.
     */
    private ArrayList<RecordUploadMode> recordModeList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFrameIoConfigBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PopupFrameIoAccountMenuBinding popupFrameIoAccountMenuBinding = PopupFrameIoAccountMenuBinding.inflate(LayoutInflater.from(getActivity()));
        View contentView = popupFrameIoAccountMenuBinding.getRoot();
        // The final true makes the popup focusable; together with setOutsideTouchable, a tap
        // outside closes it.
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Every dismiss, whether by outside tap, sign-out or onPause, turns the arrow back to -90,
        // pairing with the 0 set in showConnectSetting.
        mPopWindow.setOnDismissListener(() -> mBinding.connectSettingBt.setRotation(-90));
        mBinding.connectInfoLayout.setOnClickListener((v) -> showConnectSetting());
        popupFrameIoAccountMenuBinding.loginOut.setOnClickListener(v -> {
            // Signing out only tells the manager; the switch back to the login layout comes
            // through the auth stream subscribed in onResume.
            mFrameIoManager.revokeAuth();
            mPopWindow.dismiss();
        });

        ArrayList<Integer> modeNameIdList = new ArrayList<>();
        modeNameIdList.add(R.string.frame_io_realtime_upload_mode);
        modeNameIdList.add(R.string.frame_io_auto_upload_mode);
        modeNameIdList.add(R.string.frame_io_approve_mode);
        recordModeList = new ArrayList<>();
        recordModeList.add(RecordUploadMode.REAL_TIME_UPLOAD);
        recordModeList.add(RecordUploadMode.AUTO_UPLOAD);
        recordModeList.add(RecordUploadMode.APPROVE_UPLOAD);
        multiStyleViewAdapter = new MultiStyleViewAdapter(modeNameIdList, modeNameIdList.size());
        // indexOf gives -1 when the current mode is DISABLE, since DISABLE is not among the three
        // listed modes.
        multiStyleViewAdapter.setSelectedItem(recordModeList.indexOf(mFrameIoManager.getRecordUploadMode()));
        multiStyleViewAdapter.setSelectedItem(recordModeList.indexOf(mFrameIoManager.getRecordUploadMode()));
        mBinding.uploadModeRv.setAdapter(multiStyleViewAdapter);
        // The span count equals the mode count, three, so all options sit in one row.
        mBinding.uploadModeRv.setLayoutManager(new GridLayoutManager(getContext(), modeNameIdList.size()));

        mBinding.buttonLogin.setOnClickListener((v) -> {
            if (getContext() == null) {
                return;
            }
            // The dialog is shown before refreshUserCode, so its user-code subscription already
            // exists when the refresh is requested.
            new FrameIoAuthDialog(getContext(), mFrameIoManager).show();
            mFrameIoManager.refreshUserCode();
        });

        mBinding.switchFrameIoRecordUpload.setChecked(mFrameIoManager.isRecordUploadMode());

        mBinding.switchFrameIoRecordUpload.setOnCheckedChangeListener((a, isChecked) -> {
            if (mediaManager.isRecording()) {
                // CompoundButton doesn't call the listener again for a setChecked made from inside
                // it, so undoing the toggle here doesn't loop back.
                a.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.frame_io_cant_change_record_mode, Toast.LENGTH_SHORT).show();
            } else {
                mFrameIoManager.setRecordUploadEnable(isChecked);
            }
        });

        // The boolean goes back to the adapter: false while recording, true once the chosen mode
        // is stored.
        multiStyleViewAdapter.setListener(position -> {
            if (mediaManager.isRecording()) {
                Toast.makeText(getContext(), R.string.frame_io_cant_change_record_mode, Toast.LENGTH_SHORT).show();
                mBinding.switchFrameIoRecordUpload.setChecked(mFrameIoManager.isRecordUploadMode());
                return false;
            }
            mFrameIoManager.setRecordUploadMode(recordModeList.get(position));
            return true;
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        mCompositeDisposable.add(mFrameIoManager.authObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authSuccess -> {
                    // Signed in shows the account area and blanks the project label until
                    // projectDeviceObservable supplies a name.
                    if (authSuccess) {
                        mBinding.loginLayout.setVisibility(View.GONE);
                        mBinding.connectInfoLayout.setVisibility(View.VISIBLE);
                        mBinding.frameIoProjectTv.setText("");
                    } else {
                        mBinding.loginLayout.setVisibility(View.VISIBLE);
                        mBinding.connectInfoLayout.setVisibility(View.GONE);
                    }
                }));

        mCompositeDisposable.add(mFrameIoManager.projectDeviceObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adobeFrameIoProjectDevice -> {
                    String projectName = "";
                    // With no project device present, the label is set to an empty string.
                    if (adobeFrameIoProjectDevice.isPresent()) {
                        projectName = adobeFrameIoProjectDevice.get().getProject().getName();
                    }
                    mBinding.frameIoProjectTv.setText(projectName);
                }));

        mCompositeDisposable.add(mFrameIoManager.recordModeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> {
                    // DISABLE hides the mode selector; any other mode shows it and moves the
                    // selection to match, which keeps it in step with changes made elsewhere.
                    if (mode == RecordUploadMode.DISABLE) {
                        mBinding.uploadModeLayout.setVisibility(View.GONE);
                    } else {
                        mBinding.uploadModeLayout.setVisibility(View.VISIBLE);
                        multiStyleViewAdapter.setSelectedItem(recordModeList.indexOf(mode));
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the popup here stops it outliving the visible fragment, and its dismiss listener
        // resets the arrow.
        mPopWindow.dismiss();
        // clear rather than dispose, so onResume can add new subscriptions to the same
        // CompositeDisposable.
        mCompositeDisposable.clear();
    }

    private void showConnectSetting() {
        mBinding.connectSettingBt.setRotation(0);
        // PopupWindow ignores showAsDropDown while it is already showing, so an open popup is
        // closed first and then shown again at the anchor.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        mPopWindow.showAsDropDown(mBinding.connectSettingBt, 0, 0);
    }
}
