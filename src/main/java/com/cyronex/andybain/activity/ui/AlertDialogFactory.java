/*
 * Builds a non-cancelable AlertDialog whose layout and wired-up views are chosen by one of the
 * integer type codes declared below. The constructor inflates the layout for the type, looks up
 * only the views that type uses, creates and styles the dialog window, and attaches click
 * listeners to the confirm and cancel buttons that forward to an OnClickCallBack after a
 * one-second repeat-click filter. Every setter checks its view for null, so a call that does not
 * apply to the chosen type does nothing. A callback must be set through setOnClickCallBack or
 * setDialogShowContents before button clicks reach any caller code.
 */
package com.cyronex.andybain.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvobex.uvctransmission.R;

public class AlertDialogFactory {
    public static final int DEFAULT_ALERTDIALOG_DOWNLOADSUCCESS = 1;
    public static final int DEFAULT_ALERTDIALOG_NORMAL = 2;
    public static final int DEFAULT_ALERTDIALOG_WARNING = 3;
    public static final int DEFAULT_ALERTDIALOG_BAR = 4;
    public static final int DEFAULT_ALERTDIALOG_SINGLEBUTTON = 5;
    public static final int DEFAULT_ALERTDIALOG_MODIFY = 6;
    public static final int DEFAULT_ALERTDIALOG_RATIO_MARK = 7;
    public static final int DEFAULT_ALERTDIALOG_BITMAP_LOADING = 8;
    public static final int DEFAULT_ALERTDIALOG_WEBVIEW_LOADING = 9;
    public static final int DEFAULT_ALERTDIALOG_UPDATE_NOTIFY = 10;
    public static final int DEFAULT_ALERTDIALOG_RECORD_NOTIFY = 11;
    public static final int DEFAULT_ALERTDIALOG_SPACE_NOTIFY = 12;

    /**
     * Root of the inflated layout; the constructor and the record-notify confirm handler look up
     * child views through it.
     */
    private View view;
    private TextView mssage_tv;
    private TextView confirm_btn;
    private TextView cancel_btn;
    private TextView bar_title;
    private TextView bar_percent;
    private ProgressBar bar;
    private EditText input_text;
    private EditText input_text2;
    private TextView tx_end;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private long cancelLastClickTime = 0;
    private long confirmLastClickTime = 0;
    private OnClickCallBack onClickCallBack;
    private ImageView mImageView;

    /**
     * Views are looked up by type, so fields for views the chosen layout does not use stay null
     * and the matching setters do nothing.
     */
    public AlertDialogFactory(Context context, int type) {
        this.context = context;
        this.view = createView(context, type);
        this.mssage_tv = this.view.findViewById(R.id.load_title1);
        this.confirm_btn = this.view.findViewById(R.id.load_confirm);
        // The single-button type skips this lookup, leaving cancel_btn null so no cancel listener
        // is attached and the cancel setters do nothing.
        if (type != DEFAULT_ALERTDIALOG_SINGLEBUTTON)
            this.cancel_btn = this.view.findViewById(R.id.load_cancel);
        if (type == DEFAULT_ALERTDIALOG_BAR) {
            this.bar_title = this.view.findViewById(R.id.tx_bar_title);
            this.bar_percent = this.view.findViewById(R.id.tx_bar_percent);
            this.bar = this.view.findViewById(R.id.progressBar_download);
        }
        if (type == DEFAULT_ALERTDIALOG_MODIFY) {
            this.input_text = this.view.findViewById(R.id.input_text);
            this.tx_end = this.view.findViewById(R.id.input_end);
        }
        if (type == DEFAULT_ALERTDIALOG_RATIO_MARK) {
            this.input_text = this.view.findViewById(R.id.input_text);
            this.input_text2 = this.view.findViewById(R.id.input_text2);
        }
        if (type == DEFAULT_ALERTDIALOG_BITMAP_LOADING) {
            this.mImageView = this.view.findViewById(R.id.load_image);
        }
        // Non-cancelable, so back presses and outside touches do not close the dialog; only
        // dismiss() closes it.
        this.dialog = new AlertDialog.Builder(context).setView(this.view).setCancelable(false).create();
        setDefaultDialogWindow(this.dialog, R.style.dialogWindowAnim);
        if (confirm_btn != null) {
            // The listener reads onClickCallBack when the click happens, not when it is attached,
            // so a callback set after construction still receives clicks.
            confirm_btn.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    if (!isFastDoubleClick(confirmLastClickTime)) {
                        // Only the record-notify type passes the checkbox state; it calls the
                        // two-argument onConfirm, whose interface default does nothing, so a
                        // callback for this type must override that overload to see the click.
                        if (type == DEFAULT_ALERTDIALOG_RECORD_NOTIFY) {
                            // the checkbox lives in the dialog's content view, not in the clicked button
                            boolean isShowAgain = ((CheckBox) this.view.findViewById(R.id.cb_is_show_again)).isChecked();
                            onClickCallBack.onConfirm(view, isShowAgain);
                        } else {
                            onClickCallBack.onConfirm(view);
                        }
                        // The timestamp is updated only when a click is accepted, so rejected
                        // clicks do not extend the one-second window.
                        confirmLastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
        if (cancel_btn != null) {
            cancel_btn.setOnClickListener(view -> {
                if (onClickCallBack != null) {
                    if (!isFastDoubleClick(cancelLastClickTime)) {
                        onClickCallBack.onCancel(view);
                        cancelLastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Returns true when the last accepted click was between 0 and 1000 ms ago. With lastClickTime
     * at its initial 0 the gap is the whole epoch time, so the first click always passes; with a
     * last click at 5000 and now at 5400 the gap is 400, so the click is ignored.
     */
    private boolean isFastDoubleClick(long lastClickTime) {
        long timeD = System.currentTimeMillis() - lastClickTime;
        return timeD > 0 && timeD < 1000;
    }

    public void setMessage(SpannableStringBuilder string) {
        if (mssage_tv != null) {
            mssage_tv.setText(string);
            mssage_tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }

    /**
     * Only the bar type has these views; the percent is passed straight to
     * ProgressBar.setProgress, so its meaning depends on the bar's maximum.
     */
    public void setBarMessage(SpannableStringBuilder string, int percent) {
        if (bar != null && bar_percent != null) {
            bar_percent.setText(string);
            bar.setProgress(percent);
        }
    }

    public void setConfirmBtnText(String s) {
        if (confirm_btn != null) {
            confirm_btn.setText(s);
        }
    }

    public void setCancelBtnText(String s) {
        if (cancel_btn != null) {
            cancel_btn.setText(s);
        }
    }

    /**
     * visibility takes a View visibility constant such as View.VISIBLE or View.GONE; applies only
     * to the modify type.
     */
    public void setInputEnd(int visibility, String s) {
        if (tx_end != null) {
            tx_end.setText(s);
            tx_end.setVisibility(visibility);
        }
    }

    public void setHintInput(String s) {
        if (input_text != null)
            input_text.setHint(s);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    public void show() {
        if (dialog != null && context != null)
            dialog.show();
    }

    /**
     * Sets dialog to null after closing it, so later show() calls do nothing and getAlertDialog()
     * returns null; a dialog that is not showing is left in place.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Each type code maps to one layout resource; a code outside the declared set leaves the view
     * null.
     */
    private View createView(Context context, int type) {
        View view = null;
        if (type == DEFAULT_ALERTDIALOG_DOWNLOADSUCCESS) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog1, null);
        } else if (type == DEFAULT_ALERTDIALOG_NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog2, null);
        } else if (type == DEFAULT_ALERTDIALOG_WARNING) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog3, null);
        } else if (type == DEFAULT_ALERTDIALOG_BAR) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog4, null);
        } else if (type == DEFAULT_ALERTDIALOG_SINGLEBUTTON) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog5, null);
        } else if (type == DEFAULT_ALERTDIALOG_MODIFY) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog_modify, null);
        } else if (type == DEFAULT_ALERTDIALOG_RATIO_MARK) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog_ratio_mark, null);
        } else if (type == DEFAULT_ALERTDIALOG_BITMAP_LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog_bitmap, null);
        } else if (type == DEFAULT_ALERTDIALOG_UPDATE_NOTIFY) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog6, null);
        } else if (type == DEFAULT_ALERTDIALOG_RECORD_NOTIFY) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog7, null);
        } else if (type == DEFAULT_ALERTDIALOG_SPACE_NOTIFY) {
            view = LayoutInflater.from(context).inflate(R.layout.login_up_dialog8, null);
        }
        return view;
    }


    /**
     * Makes the window wrap its content, centers it, applies the given animation style and uses a
     * rounded background drawable in place of the default frame.
     */
    private void setDefaultDialogWindow(AlertDialog dialog, int anim) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(anim);
        window.setBackgroundDrawable(context.getDrawable(R.drawable.drawable_round_edge));
    }

    public void setConfirmBtnVisibility(int visibility) {
        if (confirm_btn != null)
            confirm_btn.setVisibility(visibility);
    }

    public void setCancelBtnVisibility(int visibility) {
        if (cancel_btn != null)
            cancel_btn.setVisibility(visibility);
    }

    /**
     * Requires all three bar views, so it acts only for the bar type and toggles them together.
     */
    public void setProgressBarVisibility(int visibility) {
        if (bar != null && bar_title != null && bar_percent != null) {
            bar.setVisibility(visibility);
            bar_title.setVisibility(visibility);
            bar_percent.setVisibility(visibility);
        }
    }

    /**
     * A horizontal bias of 0.5 centers the button between its constraints; the cast assumes the
     * button's parent is a ConstraintLayout, otherwise it throws ClassCastException.
     */
    public void setConfirmBtnCenter() {
        if (this.confirm_btn != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.confirm_btn.getLayoutParams();
            layoutParams.horizontalBias = 0.5f;
            this.confirm_btn.setLayoutParams(layoutParams);
        }
    }

    /**
     * A bias of 0.9 places the button near the end side of its constraints, undoing
     * setConfirmBtnCenter.
     */
    public void resetConfirmBtn() {
        if (this.confirm_btn != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.confirm_btn.getLayoutParams();
            layoutParams.horizontalBias = 0.9f;
            this.confirm_btn.setLayoutParams(layoutParams);
        }
    }


    /**
     * Non-null only for the bitmap-loading type, whose layout holds the image view.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * visibility1 applies to the confirm button and visibility2 to the cancel button; the callback
     * given here replaces any one set earlier.
     */
    public void setDialogShowContents(SpannableStringBuilder string, String ok, String cancel, int visibility1, int visibility2, OnClickCallBack onClickCallBack) {
        setMessage(string);
        setConfirmBtnText(ok);
        setCancelBtnText(cancel);
        setConfirmBtnVisibility(visibility1);
        setCancelBtnVisibility(visibility2);
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * Returns null after dismiss() has closed a showing dialog.
     */
    public AlertDialog getAlertDialog() {
        return dialog;
    }

    public interface OnClickCallBack {
        void onConfirm(View view);

        void onCancel(View view);

        /**
         * Called instead of the one-argument onConfirm for the record-notify type only;
         * isShowAgain is the checked state of that layout's checkbox.
         */
        default void onConfirm(View view, boolean isShowAgain) {
        }
    }

    /**
     * Non-null for the modify and ratio-mark types.
     */
    public EditText getInput_text() {
        return input_text;
    }

    /**
     * Non-null only for the ratio-mark type.
     */
    public EditText getInput_text2() {
        return input_text2;
    }
}
