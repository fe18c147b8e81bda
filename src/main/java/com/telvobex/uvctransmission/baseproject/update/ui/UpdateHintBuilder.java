/*
 * Builds and shows the dialogs of the firmware update flow: a Wi-Fi warning, channel selection, a
 * password gate, a firmware file picker fed by a network listing, a download dialog with progress,
 * the upgrade confirmation and the result notices. Every method reaches the screen through one
 * weakly held Context. Most show methods first call isDestroyedContext and return silently if the
 * Activity is gone. Methods whose answer arrives later return a Single backed by a SingleSubject
 * that a button or network callback completes. Network failures in the picker and the download
 * both fall back to showWarningDialog.
 */
package com.telvobex.uvctransmission.baseproject.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.bean.DirBean;
import com.telvobex.uvctransmission.logic.network.core.bean.JsonBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.UserBean;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TextStyleUtil;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.AlertDevelopModeBinListView;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.NewLutWaitDialog;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.UpgradeChannelSelectDialog;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.lang.ref.WeakReference;
import java.util.List;

public class UpdateHintBuilder {
    private static final String TAG = UpdateHintBuilder.class.getSimpleName();
    /**
     * Held weakly so an open dialog or pending network callback does not keep a finished Activity
     * alive; get() can therefore return null once it is collected.
     */
    private final WeakReference<Context> mContextRef;

    public UpdateHintBuilder(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Offers a button that opens the system Wi-Fi settings; the network paths below show it when a
     * request fails.
     */
    public void showWarningDialog() {
        if (isDestroyedContext()) {
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(mContextRef.get())
                .setMessage(R.string.下载固件提示1)
                .setPositiveButton(mContextRef.get().getString(R.string.wifi设置), (dialog, which) -> {
                    mContextRef.get().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialog.dismiss();
                })
                .create();

        // Unlike the other dialogs here, a missing window means the dialog is not shown at all.
        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(AppCompatResources.getDrawable(mContextRef.get(), R.drawable.alert_dialog_background));

        alertDialog.show();
    }


    public void showUpgradeChannelSelectDialog(List<UserBean> dataList, UpgradeChannelSelectDialog.OnClickItemListener listener) {
        if (isDestroyedContext()) {
            return;
        }
        UpgradeChannelSelectDialog dialog = new UpgradeChannelSelectDialog(mContextRef.get(), dataList);
        // The caller's listener runs before the dialog is dismissed, so it still sees the dialog
        // open.
        dialog.setListener(i -> {
            listener.onClick(i);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Resolves true only when the typed text equals pwd, and false on a mismatch or cancel. A
     * SingleSubject accepts only its first value, so after a wrong entry later button presses
     * cannot change the result.
     */
    public Single<Boolean> showPwdInputDialog(String title, String pwd) {
        SingleSubject<Boolean> subject = SingleSubject.create();

        final EditText inputText = new EditText(mContextRef.get());
        inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputText.setHint("请输入密码");

        AlertDialog alertDialog = new AlertDialog.Builder(mContextRef.get()).setTitle(title).setView(inputText)
                .setPositiveButton(R.string.确定, (dialog, which) -> {
                    // TextUtils.equals treats two nulls as equal, so a null pwd never matches
                    // typed text, which is never null.
                    if (TextUtils.equals(inputText.getText().toString(), pwd)) {
                        dialog.dismiss();
                        subject.onSuccess(true);
                    } else {
                        Toast.makeText(mContextRef.get(), "密码错误", Toast.LENGTH_SHORT).show();
                        subject.onSuccess(false);
                    }
                }).setNegativeButton(R.string.取消, (dialog, which) -> {
                    dialog.dismiss();
                    subject.onSuccess(false);
                }).create();

        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        alertDialog.show();
        // hide() exposes only the Single, so callers cannot complete the subject themselves.
        return subject.hide();
    }

    /**
     * Only entries whose file name ends in ".bin" are offered. If none remain, or the request
     * fails (which shows the Wi-Fi warning), the returned Single never emits.
     */
    public Single<DirBean> showBinListDialog(String rootDir, PtypeEnum productType) {
        SingleSubject<DirBean> subject = SingleSubject.create();
        // The listing always comes from the informal channel; results are moved to the main thread
        // because the handler builds views.
        CommonNetwork.getInstance().getFirmwareDir(PchannelEnum.informal, rootDir, productType).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<DirBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<DirBean> list) {
                // The list is filtered in place, so a position reported by the list view indexes
                // the filtered entries. For example, with [a.txt, b.bin, c.bin], position 1
                // selects c.bin.
                list.removeIf(dirBean -> !dirBean.getFileName().endsWith(".bin"));
                if (list.isEmpty()) {
                    Toast.makeText(MyApplication.getAppContext(), "当前通道无固件", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDevelopModeBinListView listView = new AlertDevelopModeBinListView(mContextRef.get(), list);
                // Choosing an entry dismisses the picker and emits that DirBean; closing the
                // picker any other way emits nothing.
                listView.setListener(position -> {
                    listView.dismiss();
                    subject.onSuccess(list.get(position));
                });
                listView.show();
            }

            @Override
            public void onError(Throwable e) {
                showWarningDialog();
            }
        });
        return subject.hide();
    }

    /**
     * Emits the downloaded firmware bytes once the transfer completes, or an error if it fails.
     * Cancel only dismisses, so the Single then never emits.
     */
    public Single<byte[]> showDownloadDialog(PchannelEnum pchannelEnum, String userID, ProductManager.Product product, JsonBean jsonBean) {
        SingleSubject<byte[]> subject = SingleSubject.create();

        View view = LayoutInflater.from(mContextRef.get()).inflate(R.layout.dialog_download_firmware, null);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        Button confirmButton = view.findViewById(R.id.confirmButton);
        Button cancelButton = view.findViewById(R.id.cancelButton);
        TextView progressText = view.findViewById(R.id.progressText);
        TextView titleTextView = view.findViewById(R.id.titleText);
        TextView description = view.findViewById(R.id.messageTV);

        String title = mContextRef.get().getString(product.productName) + mContextRef.get().getString(R.string.新固件2);
        // The Chinese description is chosen when the locale is Chinese; every other locale gets
        // the English one.
        description.setText(LocaleLanguageUtils.getInstance().isChinese(mContextRef.get()) ? jsonBean.getFirmwareDescCN() : jsonBean.getFirmwareDescEN());
        titleTextView.setText(title);

        // Progress widgets stay hidden until the user confirms the download.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        // Not cancelable, so the back key or an outside tap cannot close the dialog mid-download;
        // only Cancel, completion or an error closes it.
        AlertDialog dialog = new AlertDialog.Builder(mContextRef.get())
                .setView(view).setCancelable(false).create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }

        // Hiding both buttons on confirm stops a second download from being started and stops a
        // cancel during the transfer.
        confirmButton.setOnClickListener(v -> {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // PtypeEnum.valueOf throws IllegalArgumentException if projectName matches no
            // constant. Every callback posts its UI work through RxUtils.runInMainThread before
            // touching views or the subject.
            CommonNetwork.getInstance().getFirmwareBin(pchannelEnum, userID, PtypeEnum.valueOf(product.projectName), jsonBean.getFirmwareName(), new CommonNetwork.OnLoadProgressListener() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onCompleteLoad(byte[] binData, long oriFileSize) {
                    RxUtils.runInMainThread(() -> {
                        dialog.dismiss();
                        subject.onSuccess(binData);
                    });
                }

                @Override
                public void onUpdateProgress(long oriFileSize, long processedSize) {
                    // Multiplying before dividing keeps precision in long arithmetic. For example,
                    // 512 of 2048 bytes gives 51200 / 2048 = 25, while dividing first would give
                    // 0. The formula assumes oriFileSize is nonzero.
                    final int progress = (int) (processedSize * 100 / oriFileSize);
                    RxUtils.runInMainThread(() -> {
                        progressBar.setProgress(progress);
                        progressText.setText(progress + "%");
                    });

                }

                @Override
                public void onLoadFileError(Exception e) {
                    // On error, the dialog is dismissed and the Wi-Fi warning shown on the main
                    // thread.
                    RxUtils.runInMainThread(() -> {
                        dialog.dismiss();
                        showWarningDialog();
                        subject.onError(e);
                    });
                }
            });
        });

        // Dismisses without touching the subject, leaving the returned Single pending.
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
        return subject.hide();
    }


    /**
     * Wraps firmwareName in a JsonBean whose other fields are zero or empty strings, so the full
     * overload can be reused. The description text then comes from those empty fields.
     */
    public Single<byte[]> showDownloadDialog(PchannelEnum pchannelEnum, String userID, ProductManager.Product product, String firmwareName) {
        JsonBean jsonBean = new JsonBean(0, "", "", "", firmwareName);
        return showDownloadDialog(pchannelEnum, userID, product, jsonBean);
    }


    public void showConnectUit04DeviceDialog() {
        LogUtil.d(TAG, "showConnectDeviceDialog");
        if (isDestroyedContext()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContextRef.get());
        // The empty positive handler relies on AlertDialog's default dismissal after a button
        // click.
        builder.setTitle(R.string.uit_04_not_detect_warning).setPositiveButton(R.string.确定, (dialog, which) -> {
        });
        AlertDialog unConnectDialog = builder.create();
        Window window = unConnectDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        unConnectDialog.show();
    }

    /**
     * Tells the user that the device already has the newest firmware version.
     */
    public void showCurrentFirmwareIsLatestDialog() {
        if (isDestroyedContext()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContextRef.get());
        builder.setTitle(R.string.当前固件版本已是最新版本).setPositiveButton(R.string.确定, (dialog, which) -> {
        });
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        alertDialog.show();
    }

    /**
     * @param consumer          btn listener确定按钮回调
     * @param close             取消按钮回调
     */
    public void showConfirmUpgradeDialog(Runnable consumer, Runnable close, @StringRes int nameId, int deviceVersionCode, int latestCode) {
        if (isDestroyedContext()) {
            return;
        }
        // The confirmation text joins a battery warning that names the device with the current and
        // latest versions, each line made readable by VersionConversionUtils.
        Context context = mContextRef.get();
        String deviceName = context.getString(nameId);
        String message = context.getString(R.string.updating_battery_warning, deviceName);
        // TextStyleUtil.setContent is applied over the whole message, from 0 to its length, and
        // again over the version text appended below.
        SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(TextStyleUtil.setContent(SpannableStringBuilder.valueOf(message), 0, message.length()));
        String versionMsg = "\n" + MyApplication.getAppContext().getString(R.string.当前设备版本) + ":" + VersionConversionUtils.versionCode2VersionString(deviceVersionCode) + "\n"
                + MyApplication.getAppContext().getString(R.string.最新设备版本) + ":" + VersionConversionUtils.versionCode2VersionString(latestCode);
        stringBuilder.append(TextStyleUtil.setContent(SpannableStringBuilder.valueOf(versionMsg), 0, versionMsg.length()));

        // Not cancelable, so the user must choose a button. Null runnables are allowed and just
        // skip the callback before the dialog is dismissed.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.note).setMessage(stringBuilder).setCancelable(false)
                .setPositiveButton(R.string.确定, (dialog, which) -> {
                    if (consumer != null) {
                        consumer.run();
                    }
                    dialog.dismiss();
                }).setNegativeButton(R.string.取消, (dialog, which) -> {
                    if (close != null) {
                        close.run();
                    }
                    dialog.dismiss();
                }).create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        alertDialog.show();
    }

    /**
     * Creates the waiting dialog without showing it, leaving show and dismiss to the caller.
     * Unlike the methods above, it does not check the context first.
     */
    public NewLutWaitDialog showUpdatingAnim() {
        return new NewLutWaitDialog(mContextRef.get());
    }

    /**
     * Shows the firmware upgrade failure notice with a single confirm button.
     */
    public void showUpdateFailDialog() {
        if (isDestroyedContext()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContextRef.get());
        builder.setTitle(R.string.firmware_upgrade_fail).setPositiveButton(R.string.确定, (dialog, which) -> {
        });
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        alertDialog.show();
    }

    public void showUitSuccessDialog() {
        if (isDestroyedContext()) {
            return;
        }
        // Not cancelable, so only the confirm button closes this notice.
        AlertDialog alertDialog = new AlertDialog.Builder(mContextRef.get()).setMessage(R.string.updating).setCancelable(false).setPositiveButton(R.string.确定, (dialog, which) -> dialog.dismiss()).create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.drawable_round_edge);
        }
        alertDialog.show();
    }

    /**
     * @return true 当前context不可用
     */
    private boolean isDestroyedContext() {
        // The cast requires the stored Context to be an Activity; any other Context throws
        // ClassCastException. A collected reference, or a finishing or destroyed Activity, counts
        // as unusable, so callers skip showing a dialog.
        Activity activity = (Activity) mContextRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

}
