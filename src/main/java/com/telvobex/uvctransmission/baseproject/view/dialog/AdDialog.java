/*
 * Shows a pushed advertisement from an AdBean passed in through the fragment arguments, picking
 * the Chinese or English fields by the app locale. The bean is read in onCreate, and onCreateView
 * makes the window untitled, non-cancelable and transparent. onViewCreated then fills the title,
 * image and text and wires up the buttons. A confirm button appears only when the localized jump
 * link parses as a URL; pressing it notifies the listener, opens the link and dismisses the
 * dialog. getStyle decides whether the message text is shown.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.databinding.DialogPushAdBinding;
import com.telvobex.uvctransmission.logic.network.core.bean.AdBean;
import com.bumptech.glide.Glide;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class AdDialog extends DialogFragment {
    private static final String SER_KEY = "AdBean";
    private final static String TAG = "AdDialog";
    private OnAdDialogClickListener listener;
    private DialogPushAdBinding mBinding;
    private AdBean data;

    private static final int STYLE_1 = 1;
    private static final int STYLE_2 = 2;
    private static final int STYLE_3 = 3;

    public AdDialog() {
        // Required empty public constructor
    }

    /**
     * The bean is stored as a Parcelable, so it comes back with the fragment's arguments when the
     * fragment is recreated.
     */
    public static AdDialog newInstance(AdBean data) {
        AdDialog dialog = new AdDialog();
        Bundle args = new Bundle();
        args.putParcelable(SER_KEY, data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            AdBean data = (AdBean) getArguments().getParcelable(SER_KEY);
            this.data = data;
        }

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps do not close the dialog, so it closes only when code
            // calls dismiss(), as the button handlers do.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
        mBinding = DialogPushAdBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 标题控件
        TextView adDialogTitle = view.findViewById(R.id.adDialogTitle);
        // 图片控件
        ImageView adDialogImg = view.findViewById(R.id.adDialogImg);
        // 内容控件
        TextView adDialogContent = view.findViewById(R.id.adDialogContent);
        // 取消按钮
        TextView adDialogCancel = view.findViewById(R.id.adDialogCancel);
        // 确认按钮
        TextView adDialogConfirm = view.findViewById(R.id.adDialogConfirm);
        adDialogContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Without a bean, neither button gets a click listener and the widgets keep their layout
        // defaults.
        if (data == null) {
            return;
        }
        final boolean isChinese = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
        // 图片资源
        Glide.with(this).load(isChinese ? data.getImageUrlCn() : data.getImageUrlEn()).placeholder(R.drawable.bg_fosui_center_layout).into(adDialogImg);

        // There is no case for STYLE_3 (no usable image link), so the content view keeps the
        // visibility it has in the layout.
        switch (getStyle(isChinese)) {
            case STYLE_1:
                adDialogContent.setVisibility(View.VISIBLE);
                adDialogContent.setText(isChinese ? data.getMessageCn() : data.getMessageEn());
                break;
            case STYLE_2:
                adDialogContent.setVisibility(View.GONE);
                break;
        }
        adDialogTitle.setText(isChinese ? data.getTitleCn() : data.getTitleEn());
        // The localized link must be non-empty and accepted by java.net.URL. For example, an empty
        // English link under an English locale hides the confirm button even if the Chinese link
        // is set.
        if ((isChinese && (!TextUtils.isEmpty(data.getJumpLinkCn()) && isLinkValid(data.getJumpLinkCn()))) ||
                (!isChinese && (!TextUtils.isEmpty(data.getJumpLinkEn()) && isLinkValid(data.getJumpLinkEn())))) {

            adDialogConfirm.setVisibility(View.VISIBLE);
            adDialogConfirm.setOnClickListener(v -> {
                // The listener is told before the link is opened. If no app handles the URI, the
                // error is only logged and the dialog still dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                try {
                    Uri uri = Uri.parse(isChinese ? data.getJumpLinkCn() : data.getJumpLinkEn());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "confirmBtn click : " + e.getMessage());
                }
                dismiss();
            });
            adDialogCancel.setVisibility(View.VISIBLE);
        } else {
            adDialogConfirm.setVisibility(View.GONE);
            adDialogCancel.setVisibility(View.VISIBLE);
            adDialogCancel.setTextColor(MyApplication.getAppContext().getColor(R.color.push_ad_text_color_confirm));
            adDialogCancel.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.multi_style_btn_bg_selected));
        }
        adDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Only checks that the string parses as a URL with a known protocol; the address is never
     * contacted.
     */
    private boolean isLinkValid(final String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException ee) {
            return false;
        }
    }

    public void setListener(OnAdDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Requires data to be non-null. STYLE_1 means a valid localized image URL and a non-empty
     * message. STYLE_2 means a valid image URL but an empty message, for example imageUrlEn set
     * and messageEn empty under English. STYLE_3 means no valid image URL, whatever the message
     * says.
     */
    private int getStyle(final boolean isChinese) {
        if ((isChinese && (!TextUtils.isEmpty(data.getImageUrlCn()) && isLinkValid(data.getImageUrlCn()))) ||
                (!isChinese && (!TextUtils.isEmpty(data.getImageUrlEn()) && isLinkValid(data.getImageUrlEn())))) {
            if ((isChinese && !TextUtils.isEmpty(data.getMessageCn())) || (!isChinese && !TextUtils.isEmpty(data.getMessageEn()))) {
                return STYLE_1;
            } else {
                return STYLE_2;
            }
        } else {
            return STYLE_3;
        }
    }
    public interface OnAdDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
