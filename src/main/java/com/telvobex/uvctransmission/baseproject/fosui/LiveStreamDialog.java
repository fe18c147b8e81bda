/*
 * Dialog fragment whose state lives in a LiveStreamingModel holding the platforms and a current
 * index. Data can arrive before or after the view exists: updateData binds at once when the view
 * is up, and otherwise onViewCreated binds it. Switching platforms, confirming and dismissing all
 * first copy the two text fields into the current platform's data, so edits survive moving between
 * platforms. The listener receives one platform on confirm, which closes the dialog only if it
 * returns true, and the whole model on dismiss.
 */
package com.telvobex.uvctransmission.baseproject.fosui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatform;
import com.telvobex.uvctransmission.databinding.DialogFosuiLiveStreamBinding;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a live stream on WIT04 and WIT08: the platforms in a row, and for the chosen one its
 * address (editable for Custom only) and stream key. Edits are kept per platform while the
 * dialog is open and handed back on confirm and on dismiss.
 */
public class LiveStreamDialog extends DialogFragment {
    /**
     * Statuses during which a push is under way, so confirm is off.
     */
    private static final int[] BUSY_STATUSES = {1, 5, 10, 11};

    private DialogFosuiLiveStreamBinding mBinding;
    private OnLiveStreamDialogListener mListener;
    private LiveStreamingModel mModel;
    /**
     * -1 matches no busy status, so confirm starts enabled until a status arrives.
     */
    private int mLiveStatus = -1;

    public void setListener(OnLiveStreamDialogListener listener) {
        mListener = listener;
    }

    /**
     * The platforms and their saved settings, and the one to show first.
     */
    public void updateData(LiveStreamingModel model) {
        mModel = model;
        if (mBinding != null) {
            bindModel();
        }
    }

    /**
     * The push's status as the live stream reports it.
     */
    public void setLiveStatus(int status) {
        mLiveStatus = status;
        if (mBinding != null) {
            // Only refreshes the button; with no view yet, onViewCreated applies the stored
            // status.
            mBinding.confirmBtn.setEnabled(!isBusy());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogFosuiLiveStreamBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mBinding.liveStreamPlatformRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBinding.cancelBtn.setOnClickListener(v -> dismiss());
        mBinding.confirmBtn.setOnClickListener(v -> {
            // Edits are saved first, so the data passed on holds what is typed, trimmed.
            saveEdits();
            LiveStreamingData current = getCurrentData();
            if (current == null || mListener == null) {
                return;
            }
            // A false result leaves the dialog open, with the edits kept in the model.
            if (mListener.onConfirm(current)) {
                dismiss();
            }
        });
        mBinding.confirmBtn.setEnabled(!isBusy());
        if (mModel != null) {
            bindModel();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs before super.onDismiss; saveEdits skips this step if the view is already gone.
        saveEdits();
        super.onDismiss(dialog);
        // An empty platform list is not reported back.
        if (mListener != null && mModel != null && mModel.getData().length > 0) {
            mListener.onDismiss(mModel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later calls such as setLiveStatus or updateData skip view work instead
        // of touching a destroyed view.
        mBinding = null;
    }

    private boolean isBusy() {
        // Linear check against the four busy codes; for example, status 5 disables confirm and
        // status 2 enables it.
        for (int status : BUSY_STATUSES) {
            if (status == mLiveStatus) {
                return true;
            }
        }
        return false;
    }

    private void bindModel() {
        List<String> names = new ArrayList<>();
        for (LiveStreamingData data : mModel.getData()) {
            // Every platform name must be a LivePlatform constant name, or valueOf throws
            // IllegalArgumentException.
            names.add(getString(LivePlatform.valueOf(data.getPlatformName()).NAME_RES_ID));
        }
        // The adapter starts on the model's initIndex, the same index that getCurrentData reads.
        TextWithIndicatorAdapter adapter = TextWithIndicatorAdapter.getInstance(names, mModel.getInitIndex());
        adapter.setOnItemClickListener(position -> {
            // The edits of the platform left behind are kept for when it is chosen again.
            saveEdits();
            // The new index is stored in the model itself, so it becomes the initIndex handed back
            // on dismiss.
            mModel.setInitIndex(position);
            showPlatform();
            return true;
        });
        mBinding.liveStreamPlatformRv.setAdapter(adapter);
        showPlatform();
    }

    private void showPlatform() {
        LiveStreamingData data = getCurrentData();
        if (data == null) {
            return;
        }
        boolean custom = LivePlatform.valueOf(data.getPlatformName()) == LivePlatform.Custom;
        mBinding.liveUrlEt.setText(data.getRtmpUrl());
        mBinding.liveUrlEt.setEnabled(custom);
        mBinding.liveCodeEt.setText(data.getLiveCode());
    }

    private void saveEdits() {
        LiveStreamingData data = getCurrentData();
        if (data == null || mBinding == null) {
            return;
        }
        // Trimmed, so any spaces typed before or after an address or key are dropped.
        data.setRtmpUrl(mBinding.liveUrlEt.getText().toString().trim());
        data.setLiveCode(mBinding.liveCodeEt.getText().toString().trim());
    }

    private LiveStreamingData getCurrentData() {
        if (mModel == null) {
            return null;
        }
        LiveStreamingData[] data = mModel.getData();
        int index = mModel.getInitIndex();
        // An out-of-range index, for example -1, or 3 with three platforms, gives null, and
        // callers then skip their step.
        if (index < 0 || index >= data.length) {
            return null;
        }
        return data[index];
    }

    public interface OnLiveStreamDialogListener {
        /**
         * The platforms with the user's edits; initIndex is the one shown last.
         */
        void onDismiss(LiveStreamingModel model);

        /**
         * @return true to close the dialog now
         */
        boolean onConfirm(LiveStreamingData data);
    }
}
