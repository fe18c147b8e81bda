/*
 * Builds and shows the app's recurring dialogs: the firmware update suggestion, the permission
 * prompts that open this app's system settings page, the recording tip with a "don't show again"
 * checkbox, and the exit notice. Dialog content comes from Repository's cached product data,
 * ProductManager and string resources. User choices are saved through Repository and
 * RecordNotifyDao. Most show methods check the activity or fragment manager state first, so no
 * dialog is shown on a closing screen.
 */
package com.telvobex.uvctransmission.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.baseproject.view.dialog.CheckBoxWarningDialog;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.baseproject.view.dialog.UpdateSuggestDialog;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.dao.RecordNotifyDao;
import com.telvobex.uvctransmission.logic.network.core.bean.ProductBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class DialogTool {
    private static final String TAG = "DialogTool";

    /**
     * Returns silently when no product data is cached. Otherwise it builds the title from the
     * server firmware version, picks the Chinese or English description by app locale, and looks
     * up the product name from the cached ptype.
     */
    public static void showUpdateSuggestDialog(final FragmentActivity activity, final ProductManager productManager) {
        ProductBean productBean = Repository.getInstance().getProductBean();
        if (productBean == null) {
            return;
        }
        if (productBean.getData() == null) {
            return;
        }
        LogUtil.d(TAG, "showUpdateSuggestDialog: " + productBean.toString());
        UpdateSuggestDialog updateSuggestDialog = UpdateSuggestDialog.newInstance(
                MyApplication.getAppContext().getString(R.string.版本号) + VersionConversionUtils.versionCode2VersionString(productBean.getData().getServerVersion()),
                LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext()) ? productBean.getData().getFirmwareDescCN() : productBean.getData().getFirmwareDescEN(),
                MyApplication.getAppContext().getString(productManager.getProductByType(productBean.getPtype()).productName)
        );
        // Both buttons save the "delay" choice in the background on the io scheduler. Errors from
        // that save are logged and swallowed, so they never reach the dialog.
        updateSuggestDialog.setUpdateSuggestDialogListener(new UpdateSuggestDialog.UpdateSuggestDialogListener() {
            @Override
            public void onConfirm(boolean checkedDelay) {
                    if (checkedDelay) {
                        Repository.getInstance().saveLocalDelayTimeDirectly(activity)
                                .doOnError(throwable -> Log.e(TAG, "saveLocalDelayTimeDirectly: " + throwable.getMessage()))
                                .onErrorComplete()
                                .subscribeOn(Schedulers.io()).subscribe();
                    }
                // Sets the focus product before starting MoreActivity so that screen opens for
                // this product. A failure here is only logged.
                try {
                    Intent intent = new Intent(activity, MoreActivity.class);
                    productManager.setFocusProduct(productManager.getProductByType(productBean.getPtype()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "onConfirm: " + e.getMessage());
                }
            }

            @Override
            public void onCancel(boolean checkedDelay) {
                if (checkedDelay) {
                    Repository.getInstance().saveLocalDelayTimeDirectly(MyApplication.getAppContext()).doOnError(throwable -> Log.e(TAG, "saveLocalDelayTimeDirectly: " + throwable.getMessage())).onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
                }
            }
        });
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // dialog is skipped instead.
        if (!activity.getSupportFragmentManager().isStateSaved() && !activity.getSupportFragmentManager().isDestroyed()) {
            updateSuggestDialog.show(activity.getSupportFragmentManager(), "UpdateSuggestDialog");
        }
    }

    /**
     * Shows a non-cancelable warning whose confirm button opens this app's system details page for
     * granting permissions.
     */
    public static void showAuthorizeDialog(FragmentActivity activity, String content) {
        Context context = MyApplication.getAppContext();
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.温馨提示), content, true);
        dialog.setConfirmBtnText(context.getString(R.string.去授权));
        dialog.setCancelable(false);
        dialog.setListener(() -> {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The "package:" URI scopes the settings page to this app's package.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        });
        // Checked after the dialog is built; a finishing activity gets no dialog.
        if (activity.isFinishing())
            return;
        dialog.show(activity.getSupportFragmentManager(), "NormalWarningDialog");
    }

    /**
     * Returns the dialog without showing it, so the caller decides when to show it. Cancel only
     * dismisses; confirm dismisses and then opens this app's settings page.
     */
    public static AlertDialog createAuthorizeDialog(Activity activity, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Resources resources = activity.getResources();
        builder.setMessage(content);
        builder.setNegativeButton(resources.getString(R.string.取消), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton(activity.getString(R.string.去授权), (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        });
        builder.setCancelable(false);
        return builder.create();
    }

    public static void showRecordTipsDialog(FragmentManager fragmentManager, PtypeEnum pType) {
        Context context = MyApplication.getAppContext();
        String content = context.getString(R.string.录制提示);
        CheckBoxWarningDialog checkBoxDialog = CheckBoxWarningDialog.newInstance(content);
        checkBoxDialog.setCancelable(false);
        // Stores the checkbox state for this product type when the user confirms. isNeedShowAgain
        // reads the same value back.
        checkBoxDialog.setListener(isChecked -> {
            RecordNotifyDao.getInstance().saveShowAgainValue(context.getApplicationContext(), pType, isChecked);
        });
        checkBoxDialog.show(fragmentManager, "CheckBoxWarningDialog");
    }

    public static boolean isNeedShowAgain(Context context, PtypeEnum pType) {
        // Inverts the stored flag, so true means the recording tip should still be shown for this
        // product type.
        return !RecordNotifyDao.getInstance().isNotNeedShowAgain(context, pType);
    }

    public static void showExitTipDialog(AppCompatActivity activity, int resId) {
        String content = MyApplication.getAppContext().getString(resId);
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(content);
        dialog.setCancelable(false);
        // Confirming finishes the activity.
        dialog.setListener(activity::finish);
        if (activity.isFinishing())
            return;
        dialog.show(activity.getSupportFragmentManager(), "NormalWarningDialog");
    }

    /**
     * Both methods default to no-ops, so an implementer overrides only the buttons it handles.
     */
    public interface OnDialogClickListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }
    }
}
