/*
 * Shows a dialog that asks for a custom value from 1 to 6. It starts from a text passed in the
 * fragment arguments. newInstance stores that text and onCreate reads it back. onCreateView
 * prepares the window and inflates the binding. onViewCreated sizes the window, installs an edit
 * filter and wires the buttons. Confirm checks the number again: if it is in range, the listener
 * set by setListener gets it and the dialog closes; otherwise a warning dialog opens on top.
 * Cancel closes without calling the listener.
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
import com.telvobex.uvctransmission.databinding.DialogCustomDeformationBinding;

public class CustomDeformationDialog extends DialogFragment {
    private static final String KEY_HINT = "KEY_HINT";
    private static final int DIALOG_FIXED_WIDTH = 252;
    private static final int DIALOG_FIXED_WIDTH_LAND = 452;
    /**
     * These bounds are used by the edit filter and by the confirm check. They are also the two
     * format arguments of the warning text.
     */
    private static final int MIN_VALUE = 0x01;
    private static final int MAX_VALUE = 0x06;
    private String mHint = null;
    private DialogCustomDeformationBinding mBinding;
    private OnCustomDeformationDialogListener mListener;

    /**
     * The starting text goes into the arguments Bundle, which the fragment framework keeps when it
     * re-creates the fragment, rather than into a field.
     */
    public static CustomDeformationDialog newInstance(String hint) {
        CustomDeformationDialog dialog = new CustomDeformationDialog();
        Bundle args = new Bundle();
        args.putString(KEY_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mHint stays null and the field starts empty.
        if (getArguments() != null) {
            mHint = getArguments().getString(KEY_HINT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is requested before the inflated view becomes the dialog's content, because
            // window features must be set first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back press and touches outside do not close the dialog; only the two buttons call
            // dismiss.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A fully transparent color replaces the window's default background, so only the
                // inflated layout draws.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        mBinding = DialogCustomDeformationBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs once the dialog window exists, and sets the width from the current orientation
        // each time the view is built.
        initWindow(getDialog().getWindow());
        // The two placeholders are filled with 1 and 6. The same text is reused as the alert
        // message when confirm fails.
        String warning = requireContext().getString(R.string.deformation_costum_warning, MIN_VALUE, MAX_VALUE);
        mBinding.content.setText(warning);
        // The filters are installed after this call, so the starting text is shown without being
        // checked by them.
        mBinding.editText.setText(mHint);
        // Returning null keeps the edit and "" drops it. The text checked is the old text with the
        // edit applied in place. It must parse as a number from 1 to 6 and be at most 4
        // characters: "5.25" passes, while "5.255" and "7" do not.
        mBinding.editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            try {
                // Example: with old text "5.2" and the cursor at the end, dstart = dend = 3, and
                // typing "5" builds "5.25".
                String input = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                double value = Double.parseDouble(input);
                if (value >= MIN_VALUE && value <= MAX_VALUE && input.length() <= 4) {
                    return null;
                }
            } catch (NumberFormatException e) {
            }
            // Parse failures also end here, so a letter or a lone "." is dropped.
            return "";
        }});
        mBinding.editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The confirm button is marked selected whenever the field gains focus; nothing in
                // this class clears that state.
                mBinding.confirmBtn.setSelected(true);
            }
        });
        mBinding.confirmBtn.setOnClickListener(v -> {
            Editable editable = mBinding.editText.getText();
            // An empty field leaves value at 0. That fails the range test below and opens the
            // warning.
            String text = editable != null ? editable.toString() : null;
            float value = 0.f;
            if (!TextUtils.isEmpty(text)) {
                value = Float.parseFloat(text);
            }
            // The range is checked again because the text can come from the starting hint, which
            // the filter never saw.
            if (value >= MIN_VALUE && value <= MAX_VALUE) {
                if (mListener != null) {
                    // The listener is called before dismiss; with no listener set, the dialog
                    // still closes.
                    mListener.onConfirm(value);
                }
                dismiss();
            } else {
                // The warning opens on top as a child fragment, and this dialog stays open so the
                // value can be corrected.
                showAlert(requireContext().getString(R.string.自定义), warning);
            }
        });
        mBinding.cancelBtn.setOnClickListener(v -> dismiss());
    }

    private void showAlert(String title, String message) {
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(title, message);
        dialog.show(getChildFragmentManager(), "NormalWarningDialog");
    }

    public void setListener(OnCustomDeformationDialogListener listener) {
        mListener = listener;
    }

    private void initWindow(@Nullable Window window) {
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Landscape uses 452 and other orientations use 252. Each goes through
        // CommonViewUtils.dp2px before it becomes the window width.
        attr.width = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH_LAND) : CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH);
        window.setAttributes(attr);
    }

    /**
     * The caller implements this and attaches it with setListener. It receives the confirmed
     * value, already within 1 to 6.
     */
    public interface OnCustomDeformationDialogListener {
        void onConfirm(float value);
    }
}
