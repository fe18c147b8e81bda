/*
 * Shows a warning with a title, a message, a check box and a confirm button, plus an optional
 * cancel button, all configured through fragment arguments. Confirm reports the check box state to
 * the listener and dismisses; cancel, a back press or an outside tap dismiss without calling it.
 * While shown, the window is transparent, hides the system bars in immersive mode and takes a
 * width that depends on orientation.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.CommonViewUtils;

/**
 * @Description: 弹框的样式：标题、内容、两个按钮、是否显示
 */
public class CheckBoxWarningDialog extends DialogFragment {
    /**
     * Landscape width in dp; portrait uses 280 dp.
     */
    private static final int DIALOG_FIXED_WIDTH = 414;

    private static final String TITLE_KEY = "title_key";
    private static final String CONTENT_KEY = "content_key";
    private static final String CANCELABLE_KEY = "cancelable_key";

    private String mWarningTitle;
    private String mWarningContent;
    private boolean mCancelBtnEnable;

    private OnCheckBoxWarningDialogListener mListener;

    public static CheckBoxWarningDialog newInstance(final String content) {
        // Short form: uses the default title string resource and shows no cancel button.
        return newInstance(MyApplication.getAppContext().getString(R.string.温馨提示), content, false);
    }

    public static CheckBoxWarningDialog newInstance(final String title, final String content, final boolean cancelBtnEnable) {
        CheckBoxWarningDialog fragment = new CheckBoxWarningDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(CONTENT_KEY, content);
        args.putBoolean(CANCELABLE_KEY, cancelBtnEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWarningTitle = getArguments().getString(TITLE_KEY);
            mWarningContent = getArguments().getString(CONTENT_KEY);
            // Missing arguments leave the title and content null and the cancel button hidden.
            mCancelBtnEnable = getArguments().getBoolean(CANCELABLE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside taps close the dialog without reaching the listener.
        dialog.setCanceledOnTouchOutside(true);
        // The title feature is requested here, before any content is set on the dialog, as Window
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.dialog_checkbox_warning, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() must be non-null, so the fragment has to be shown as a dialog rather than
        // embedded.
        initWindow(getDialog().getWindow());

        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        TextView confirmView = view.findViewById(R.id.confirm);
        TextView cancelView = view.findViewById(R.id.cancel);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // title
        titleView.setText(mWarningTitle);
        // content
        contentView.setText(mWarningContent);
        // cancelBtn
        if (mCancelBtnEnable) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        confirmView.setOnClickListener(v -> {
            if (mListener != null) {
                // Only confirm reports the check box, and its state is read at the moment of the
                // click.
                mListener.onConfirm(checkBox.isChecked());
            }
            dismiss();
        });
        cancelView.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Hides the status and navigation bars and lays content out behind them; the sticky
        // immersive flag lets the bars reappear briefly on a swipe and then hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attr = window.getAttributes();
        // For example, the width is 414 dp in landscape and 280 dp in portrait, each converted to
        // pixels by CommonViewUtils.dp2px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attr.width = CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH);
        } else {
            attr.width = CommonViewUtils.dp2px(requireContext(), 280);
        }
        window.setAttributes(attr);
    }

    public void setListener(OnCheckBoxWarningDialogListener listener) {
        mListener = listener;
    }

    public interface OnCheckBoxWarningDialogListener {
        /**
         * checked is the check box state at the moment confirm was pressed.
         */
        void onConfirm(final boolean checked);
    }
}
