/*
 * Shows a confirmation dialog for a video given by a Uri, listing its duration, the current clock
 * time and its size. Every value is read and formatted once, in the constructor, through FileUtil
 * and the three formatting helpers. Confirm closes the dialog and then calls the listener from
 * setConfirmListener; cancel only closes.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Window;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.FileUtil;
import com.telvobex.uvctransmission.databinding.DialogFrameioUploadConfirmBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FrameIoUploadConfirmDialog extends Dialog {

    /**
     * Field initializers run after super(context), so getLayoutInflater already has its context
     * here.
     */
    private final DialogFrameioUploadConfirmBinding mBinding = DialogFrameioUploadConfirmBinding.inflate(getLayoutInflater());
    private ConFirmListener mListener;

    public FrameIoUploadConfirmDialog(Context context, Uri uri) {
        super(context);
        setContentView(mBinding.getRoot());
        mBinding.confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it closes even when no listener
            // is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            mListener.onConfirm();
        });
        mBinding.cancel.setOnClickListener(v -> dismiss());
        // 获取视频时长(秒)
        long durationSeconds = FileUtil.getVideoDuration(getContext(), uri) / 1000;
        // The division above drops the remainder, so 125900 becomes 125 and shows as "02:05".
        mBinding.videoTime.setText(formatTime(durationSeconds));
        // Shows the device clock at the moment the dialog is built, not a value read from the
        // file.
        mBinding.createTime.setText(convertTimestampToHHMMSS());
        // 获取文件大小(字节)
        long fileSizeBytes = FileUtil.getFileSize(getContext(), uri);
        mBinding.fileSizeTv.setText(formatFileSize(fileSizeBytes));

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The window background is made transparent each time the dialog is shown.
        window.setBackgroundDrawableResource(R.color.TRANSPARENT);
    }

    public void setConfirmListener(ConFirmListener listener) {
        mListener = listener;
    }

    /**
     * 格式化时间显示 (HH:MM:SS 或 MM:SS)
     */
    private static String formatTime(long seconds) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as "1:02:05". 125
        // seconds has no hours and prints as "02:05".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;

        if (hours > 0) {
            // 显示时:分:秒
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, remainingSeconds);
        } else {
            // 显示分:秒
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
        }
    }

    /**
     * 格式化文件大小 (自动转换为KB, MB, GB等单位)
     */
    private String formatFileSize(long sizeInBytes) {
        // Zero and negative sizes print as "0B".
        if (sizeInBytes <= 0) {
            return "0B";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};
        int arrayLength = units.length - 1;

        int digitGroups = 0;
        double newSize = sizeInBytes;

        // The size is divided by 1024 until it is below 1024 or the unit reaches PB. For example,
        // 1536 stops at 1.5 and prints as "1.50KB", or with a comma in locales that use one. Sizes
        // beyond PB stay in PB with a larger number.
        while (newSize >= 1024 && digitGroups < arrayLength) {
            newSize /= 1024;
            digitGroups += 1;
        }

        return String.format(Locale.getDefault(), "%.2f%s", newSize, units[digitGroups]);
    }

    public static String convertTimestampToHHMMSS() {
        // A new formatter is made on each call; it gives 24-hour time in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    public interface ConFirmListener {
        void onConfirm();
    }
}
