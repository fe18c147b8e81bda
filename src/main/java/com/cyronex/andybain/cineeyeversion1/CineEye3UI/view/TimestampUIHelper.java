/*
 * Drives a recording indicator. Each call with a timestamp writes it as HH:mm:ss and blinks a red
 * dot, and stopping resets the text and the dot. addTimestampUIHelper must run first, since both
 * methods do nothing while no timestamp view is set.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TimeFormatUtils;

public class TimestampUIHelper {
    private static String TAG = "TimestampUIHelper";
    private ImageView redPointIcon;
    private TextView rec_tv;
    private TextView timeStamp_tv;
    private Animator animator;


    public TimestampUIHelper() {

    }


    public void addTimestampUIHelper(ImageView redPointIcon, TextView rec_tv, TextView timeStamp_tv) {
        this.redPointIcon = redPointIcon;
        this.rec_tv = rec_tv;
        this.timeStamp_tv = timeStamp_tv;
        initAnimator(redPointIcon);
    }

    private void initAnimator(ImageView redPoint) {
        if (redPoint != null) {
            // One blink fades from opaque to clear and back over 1000 ms; no repeat is set, so it
            // plays once per start.
            animator = ObjectAnimator.ofFloat(redPoint, "alpha", 1.0f, 0.0f, 1.0f);
            animator.setDuration(1000);
        }
    }


    public void startUpdateTimeStamp(long currentTimeStamp) {

        if (timeStamp_tv != null) {
            String timeStampString = TimeFormatUtils.ConvertToTimeTampString(currentTimeStamp,"HH:mm:ss");
            timeStamp_tv.setText(timeStampString);
            // The blink is started only when idle, so frequent calls don't restart it midway.
            if (animator != null && !animator.isStarted()) {
                animator.start();
            }
        }

    }

    public void stopUpdateTimeStamp() {
        if (timeStamp_tv != null) {
            timeStamp_tv.setText(TimeFormatUtils.ConvertToTimeTampString(0,"HH:mm:ss"));
            if (animator != null && animator.isStarted() && animator.isRunning()) {
                animator.cancel();
                // Cancelling leaves the alpha wherever the fade stopped, so the dot is forced back
                // to opaque.
                redPointIcon.setAlpha(1f);
            }
        }

    }


}
