/*
 * Shows a dialog that asks for two custom ratio numbers, left and right, each from 1 to 20. It
 * starts from two texts passed in the fragment arguments. newInstance stores both texts, onCreate
 * reads them, and onCreateView prepares the window and inflates the binding. onViewCreated sizes
 * the window, puts one shared edit filter on both fields and wires the buttons. Confirm passes
 * both values to the listener only when each parses and lies in range; any other case opens the
 * same warning dialog. Cancel closes without calling the listener.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.databinding.DialogCustomRatioMarkersBinding;

public class CustomRatioMarkersDialog extends DialogFragment {
    private static final String TAG = "CustomRatioMarkersDialog";
    private static final String KEY_L_HINT = "KEY_L_HINT";
    private static final String KEY_R_HINT = "KEY_R_HINT";
    private static final int DIALOG_FIXED_WIDTH = 252;
    private static final int DIALOG_FIXED_WIDTH_LAND = 452;
    /**
     * This is the range for each side. It is also filled into the warning text, in the order min,
     * max.
     */
    private static final int MAX_RATIO_CUSTOM_NUMBER = 20;
    private static final int MIN_RATIO_CUSTOM_NUMBER = 1;
    private String mLeftHint = null;
    private String mRightHint = null;
    private DialogCustomRatioMarkersBinding mBinding;
    private OnCustomRatioMarkersDialogListener mListener;

    public static CustomRatioMarkersDialog newInstance(String leftHint, String rightHint) {
        CustomRatioMarkersDialog dialog = new CustomRatioMarkersDialog();
        Bundle args = new Bundle();
        args.putString(KEY_L_HINT, leftHint);
        args.putString(KEY_R_HINT, rightHint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLeftHint = getArguments().getString(KEY_L_HINT);
            mRightHint = getArguments().getString(KEY_R_HINT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and outside touches do not close the dialog; only the buttons do.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent color replaces the window's default background, so only the
                // inflated layout draws.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        mBinding = DialogCustomRatioMarkersBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWindow(getDialog().getWindow());
        // The warning is built once and reused as the body text and as the alert message for every
        // failed confirm.
        String warning = getString(R.string.ratio_custom_warning, MIN_RATIO_CUSTOM_NUMBER, MAX_RATIO_CUSTOM_NUMBER);
        mBinding.content.setText(warning);
        mBinding.leftEt.setText(mLeftHint);
        // These are set before the filters are installed, so the filters never check these
        // starting texts.
        mBinding.rightEt.setText(mRightHint);
        InputFilter[] inputFilters = {(source, start, end, dest, dstart, dend) -> {
            try {
                // This builds the text as it would read after the edit. Example: old "1.2" with
                // the cursor at the end, plus a typed "5", gives "1.25".
                String input = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);
                // An empty result or a lone "." skips parsing and falls through to the refusal
                // below.
                if (!input.isEmpty() && !input.equals(".")) {
                    double value = Double.parseDouble(input);
                    // Besides the 1 to 20 range, the pattern allows at most two digits before the
                    // point and two after it. "12.5" and "20" pass, "20.01" fails the range and
                    // "1.234" fails the pattern.
                    if (value >= MIN_RATIO_CUSTOM_NUMBER && value <= MAX_RATIO_CUSTOM_NUMBER && input.matches("^\\d{0,2}(\\.\\d{0,2})?$")) {
                        return null;
                    }
                }
            } catch (NumberFormatException e) {
            }
            return "";
        }};
        // The same filter array goes on both fields. The lambda keeps no state, so each field is
        // checked against its own text only.
        mBinding.leftEt.setFilters(inputFilters);
        mBinding.rightEt.setFilters(inputFilters);
        mBinding.leftEt.setOnFocusChangeListener((v, hasFocus) -> {
            // The isSelected test skips setting the state again when the other field has already
            // set it.
            if (hasFocus && !mBinding.confirmBtn.isSelected()) {
                mBinding.confirmBtn.setSelected(true);
            }
        });
        mBinding.rightEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !mBinding.confirmBtn.isSelected()) {
                mBinding.confirmBtn.setSelected(true);
            }
        });
        mBinding.confirmBtn.setOnClickListener(v -> {
            // The text is trimmed before the emptiness test, so a text of only spaces counts as
            // empty.
            String lStr = mBinding.leftEt.getText().toString().trim();
            String rStr = mBinding.rightEt.getText().toString().trim();
            if (!TextUtils.isEmpty(lStr) && !TextUtils.isEmpty(rStr)) {
                try {
                    float lValue = Float.parseFloat(lStr);
                    float rValue = Float.parseFloat(rStr);
                    // Both sides must pass. If one value is out of range, for example 1 and 25,
                    // the pair is rejected and neither value is reported.
                    if (lValue >= MIN_RATIO_CUSTOM_NUMBER && rValue >= MIN_RATIO_CUSTOM_NUMBER && lValue <= MAX_RATIO_CUSTOM_NUMBER && rValue <= MAX_RATIO_CUSTOM_NUMBER) {
                        if (mListener != null) {
                            // The listener is called before dismiss; with no listener set, the
                            // dialog still closes.
                            mListener.onConfirm(lValue, rValue);
                        }
                        dismiss();
                    } else {
                        showAlert(requireContext().getString(R.string.自定义), warning);
                    }
                } catch (NumberFormatException e) {
                    // A parse failure is logged and then handled like an out-of-range value.
                    LogUtil.e(TAG, e.getMessage(), e);
                    showAlert(requireContext().getString(R.string.自定义), warning);
                }
            } else {
                showAlert(requireContext().getString(R.string.自定义), warning);
            }
        });
        // Cancel closes the dialog without calling the listener.
        mBinding.cancelBtn.setOnClickListener((v) -> dismiss());
    }

    private void showAlert(String title, String message) {
        // The warning is shown through the child fragment manager, on top of this dialog, which
        // stays open.
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(title, message);
        dialog.show(getChildFragmentManager(), "NormalWarningDialog");
    }

    public void setListener(OnCustomRatioMarkersDialogListener listener) {
        mListener = listener;
    }

    /**
     * Called from onViewCreated with the dialog window. Setting only SOFT_INPUT_ADJUST_RESIZE
     * replaces the whole mode chosen in onCreateView, which also carried SOFT_INPUT_STATE_HIDDEN.
     * The width is then set from orientation: 452 in landscape and 252 otherwise, each passed
     * through CommonViewUtils.dp2px.
     */
    private void initWindow(@Nullable Window window) {
        // 键盘弹出时调整窗口大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH_LAND) : CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH);
        window.setAttributes(attr);
    }

    /**
     * Receives left then right, each already checked to lie within 1 to 20.
     */
    public interface OnCustomRatioMarkersDialogListener {
        void onConfirm(float lRatio, float rRatio);
    }
}
