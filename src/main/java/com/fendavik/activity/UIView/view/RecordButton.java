/*
 * Image button for recording that shows the elapsed time in a separate TextView with a rounded
 * background, added to the button's parent when the button is attached. updateButtonUI swaps the
 * background drawable and shows or hides the time view, while refreshTimestamp writes a
 * millisecond count as HH:mm:ss. Both post their work to the view's queue, so they can be called
 * from threads other than the UI thread.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RecordButton extends ImageButton{
    private TextView textView;
    public RecordButton(Context context) {
        super(context);
        initTimestampView(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimestampView(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimestampView(context);
    }

    private void initTimestampView(Context context){
        // The time view exists from construction but has no parent until attachment, and starts
        // visible with no text.
        textView =new TextView(context);
        textView.setBackgroundResource(R.drawable.fillet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A button holds no children, so the time view joins the button's parent, once; at the end,
        // as a child put mid-list while the parent attaches its children would be attached twice.
        if (textView.getParent() == null) ((ViewGroup) getParent()).addView(textView);
    }
    private void showTimestampView(){
        textView.setVisibility(View.VISIBLE);
    }

    public void refreshTimestamp(long timeStamp){
        post(new Runnable() {
            @Override
            public void run() {
                // The count is formatted in GMT so it reads as a duration: 3725000 ms gives
                // "01:02:05 " with a trailing space; HH is the hour of the day, so 24 hours or
                // more wrap to 00.
                textView.setText(conventTimeStamp("HH:mm:ss ",timeStamp));
            }
        });
    }
    private void dismissTimestampView(){
        textView.setVisibility(View.GONE);
    }
    public void updateButtonUI(boolean isStart){
        post(new Runnable() {
            @Override
            public void run() {
                // The time view is only hidden or shown; its last text stays until
                // refreshTimestamp writes again.
                if (isStart){
                    showTimestampView();
                    setBackgroundResource(R.drawable.save_video_bitmap_selected);
                }else {
                    dismissTimestampView();
                    setBackgroundResource(R.drawable.save_video_bitmap_normal);
                }
            }
        });

    }
    /**
     * 时间戳转换方法
     *
     * @param pattern 时间信息
     * @param timeStamp 时间戳
     */
    private String conventTimeStamp(String pattern,long timeStamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // GMT has no offset, so a timestamp of 0 prints 00:00:00 in every device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(timeStamp);
        return sdf.format(date);
    }

}
