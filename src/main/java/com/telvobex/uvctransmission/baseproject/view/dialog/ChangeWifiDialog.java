/*
 * Edits either the Wi-Fi network name or its password, chosen by the type passed to newInstance
 * along with a hint for the input field. The dialog is untitled, non-cancelable and transparent,
 * with a fixed width. Its confirm button validates the input through WifiInfoUtils. Valid input
 * goes to the listener along with the type, and the dialog dismisses. Invalid input opens a
 * NormalWarningDialog as a child fragment and leaves this dialog open for another try.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.rtmsclient.wit07.cmd.WifiInfoUtils;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.CommonViewUtils;

/**
 * 修改wifi信息Dialog
 */
public class ChangeWifiDialog extends DialogFragment {
    /**
     * Width in dp, converted to pixels in initWindow.
     */
    private static final int DIALOG_FIXED_WIDTH = 452;

    private static final String TYPE_KEY = "type_key";
    private static final String HINT_KEY = "hint_key";
    // 修改wifi的名称
    public static final int TYPE_WIFI_NAME = 1;
    // 修改wifi的密码
    public static final int TYPE_WIFI_PWD = 2;

    private OnChangeWifiDialogListener mListener;
    private int mType;
    private String mHint;

    public void setListener(OnChangeWifiDialogListener listener) {
        mListener = listener;
    }

    public static ChangeWifiDialog newInstance(int type, String hint) {
        ChangeWifiDialog dialog = new ChangeWifiDialog();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putString(HINT_KEY, hint);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mType stays 0, which matches neither type, so the titles keep
            // their layout text and confirm just dismisses.
            mType = getArguments().getInt(TYPE_KEY);
            mHint = getArguments().getString(HINT_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Keeps the keyboard hidden when the dialog opens, and resizes the window once the
                // keyboard does show.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        // Inflated with no parent, so the root's layout size attributes are not applied;
        // initWindow sets the width instead.
        return getLayoutInflater().inflate(R.layout.dialog_change_wifi, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() must be non-null here, which holds only when the fragment is shown as a
        // dialog.
        initWindow(getDialog().getWindow());

        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        EditText editText = view.findViewById(R.id.editText);
        TextView confirm = view.findViewById(R.id.confirm);
        switch (mType) {
            case TYPE_WIFI_NAME:
                title.setText(R.string.修改名称);
                content.setText(R.string.wifi名称只能由字母或数字或下划线组成_wit07);
                break;
            case TYPE_WIFI_PWD:
                title.setText(R.string.修改密码);
                content.setText(R.string.wifi密码只能由纯数字组成_wit07);
                // Password entry is limited to the numeric keyboard; the name field keeps the
                // layout's input type.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        editText.setHint(mHint);

        // Confirm starts unselected and becomes selected the first time the field gets focus;
        // losing focus does not reset it.
        confirm.setSelected(false);
        editText.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                confirm.setSelected(true);
            }
        });

        confirm.setOnClickListener(b -> {
            Editable text = editText.getText();
            if (text == null) {
                return;
            }
            final String name = text.toString();
            // A name is checked with checkValidSSID and a password with checkValidApKey. A result
            // code outside the listed cases does nothing, so the dialog stays open with no
            // feedback.
            switch (mType) {
                case TYPE_WIFI_NAME: {
                    final int valid = WifiInfoUtils.checkValidSSID(name);
                    switch (valid) {
                        // 校验通过
                        case WifiInfoUtils.WIFI_INFO_VERIFY_SUCCESS: {
                            // The listener receives the type and the raw, untrimmed text.
                            if (mListener != null) {
                                mListener.onConfirm(mType, name);
                            }
                            dismiss();
                        }
                        break;
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_LENGTH:
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_NULL:
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_FORMAT: {
                            // Length, empty and format errors all show the same rule text for the
                            // name.
                            showAlert(requireContext(), R.string.修改名称, R.string.wifi名称只能由字母或数字或下划线组成_wit07);
                        }
                        break;
                    }
                }
                break;
                case TYPE_WIFI_PWD: {
                    final int valid = WifiInfoUtils.checkValidApKey(name);
                    switch (valid) {
                        // 校验通过
                        case WifiInfoUtils.WIFI_INFO_VERIFY_SUCCESS: {
                            if (mListener != null) {
                                mListener.onConfirm(mType, name);
                            }
                            dismiss();
                        }
                        break;
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_LENGTH:
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_NULL:
                        case WifiInfoUtils.WIFI_INFO_VERIFY_ERROR_FORMAT: {
                            showAlert(requireContext(), R.string.修改密码, R.string.wifi密码只能由纯数字组成_wit07);
                        }
                        break;
                    }
                }
                break;
                default: {
                    // Any other type closes the dialog without calling the listener.
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The alert is shown through the child fragment manager, so it is tied to this dialog's
     * lifecycle.
     */
    private void showAlert(Context context, int title, int contentId) {
        NormalWarningDialog dialog = NormalWarningDialog
                .newInstance(context.getString(title), context.getString(contentId));
        dialog.show(getChildFragmentManager(), "NormalWarningDialog");
    }

    /**
     * Sets only the width, 452 dp converted to pixels; the height stays as the window had it.
     */
    private void initWindow(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = CommonViewUtils.dp2px(requireContext(), DIALOG_FIXED_WIDTH);
        window.setAttributes(attr);
    }

    /**
     * type is TYPE_WIFI_NAME or TYPE_WIFI_PWD, and name is the text that passed validation.
     */
    public interface OnChangeWifiDialogListener {
        void onConfirm(final int type, final String name);
    }
}
