/*
 * Shows a dialog that asks for a whole number from 1 to 99, starting from a text passed in the
 * fragment arguments. newInstance stores the text and onCreate reads it. onCreateView prepares the
 * window and inflates the binding. onViewCreated sizes the window, limits what may be typed and
 * wires the buttons. Confirm parses the text; if it is in range, the listener gets it and the
 * dialog closes, otherwise a warning dialog opens on top. Cancel only closes.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.telvobex.uvctransmission.databinding.DialogCustomSafeMarkersBinding;

public class CustomSafeMarkersDialog extends DialogFragment {
    private static final String KEY_HINT = "KEY_HINT";
    /**
     * 0x01 and 0x63 are 1 and 99. They bound both the filter and the confirm check, and they fill
     * the warning text.
     */
    private static final int MIN_SAFE_MARKER = 0x01;
    private static final int MAX_SAFE_MARKER = 0x63;
    private static final int DIALOG_FIXED_WIDTH = 252;
    private static final int DIALOG_FIXED_WIDTH_LAND = 452;
    private String mHint = null;
    private DialogCustomSafeMarkersBinding mBinding;
    private OnCustomSafeMarkersDialogListener mListener;

    public static CustomSafeMarkersDialog newInstance(String hint) {
        CustomSafeMarkersDialog dialog = new CustomSafeMarkersDialog();
        Bundle args = new Bundle();
        args.putString(KEY_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHint = getArguments().getString(KEY_HINT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and outside touches do not close the dialog; only the two buttons do.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent color replaces the window's default background, so only the
                // inflated layout draws.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        mBinding = DialogCustomSafeMarkersBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWindow(getDialog().getWindow());
        // The warning is also reused as the alert message whenever confirm fails.
        String warning = getString(R.string.safe_mark_input_warning, MIN_SAFE_MARKER, MAX_SAFE_MARKER);
        mBinding.content.setText(warning);
        // This runs before setFilters, so the starting text bypasses the filter; the confirm check
        // still covers it.
        mBinding.editText.setText(mHint);
        // Checks the text as it would be after the edit. An empty result is let through.
        // Otherwise the result must be an integer from 1 to 99: "9" then "99" pass, while "0",
        // "100" and "1.5" are refused. Returning null keeps the edit and "" drops it.
        mBinding.editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            try {
                // Example: with old text "9" and the cursor at the end, typing "9" gives "99",
                // which passes. A third "9" gives "999", which is dropped.
                String input = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                if (input.isEmpty()) {
                    return null;
                }
                // 将输入转换为整数
                int value = Integer.parseInt(input);
                // 检查范围
                if (value >= MIN_SAFE_MARKER && value <= MAX_SAFE_MARKER) {
                    return null;
                }
            } catch (NumberFormatException e) {
            }
            // Leading zeros are kept as typed: "07" parses to 7 and is accepted. A lone "0" and
            // any non-digit text end here.
            return "";
        }});
        mBinding.editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The confirm button is marked selected whenever the field gains focus; nothing in
                // this class clears it.
                mBinding.confirmBtn.setSelected(true);
            }
        });
        mBinding.confirmBtn.setOnClickListener(v -> {
            Editable editable = mBinding.editText.getText();
            // A null Editable becomes null, which TextUtils.isEmpty treats as empty.
            String value = editable != null ? editable.toString() : null;
            // Emptiness, number format and the 1 to 99 range are checked here.
            if (TextUtils.isEmpty(value)) {
                showAlert(requireContext().getString(R.string.自定义), warning);
                return;
            }
            int number;
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Unparsable text becomes 0, which is below the minimum. It therefore leads to the
                // same warning as an out-of-range number.
                number = 0;
            }
            // Example: "120" gives 120, which is above 99, so the warning shows. "25" passes and
            // is reported as 25.
            if (number < MIN_SAFE_MARKER || number > MAX_SAFE_MARKER) {
                showAlert(requireContext().getString(R.string.自定义), warning);
                return;
            }
            if (mListener != null) {
                // The listener is called before dismiss; with no listener set, the dialog still
                // closes.
                mListener.onConfirm(number);
            }
            dismiss();
        });
        mBinding.cancelBtn.setOnClickListener((v) -> {
            dismiss();
        });
    }

    private void showAlert(String title, String message) {
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(title, message);
        // The warning is shown through the child fragment manager, on top of this dialog, which
        // stays open.
        dialog.show(getChildFragmentManager(), "NormalWarningDialog");
    }

    public void setListener(OnCustomSafeMarkersDialogListener listener) {
        mListener = listener;
    }

    private void initWindow(@Nullable Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attr = window.getAttributes();
        // The width is 452 in landscape and 252 otherwise, each passed through
        // CommonViewUtils.dp2px.
        attr.width = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH_LAND) : CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH);
        window.setAttributes(attr);
    }

    /**
     * Receives the confirmed integer, already within 1 to 99.
     */
    public interface OnCustomSafeMarkersDialogListener {
        void onConfirm(int size);
    }
}
