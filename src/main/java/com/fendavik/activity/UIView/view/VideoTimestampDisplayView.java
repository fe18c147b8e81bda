/*
 * Text view showing a recording time as HH:mm:ss that can also turn its text back into
 * milliseconds. Showing, hiding, updating and resetting are posted to the view's queue, so callers
 * on other threads can use them. getTimeText reads the current text directly, so it reflects only
 * updates whose posted work has already run.
 */
package com.fendavik.activity.UIView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("AppCompatCustomView")
public class VideoTimestampDisplayView extends TextView {
    private static final String TAG="VideoTimestampDisplayView";
    private long startTimeStamp=0;
    private boolean isStart;
    public VideoTimestampDisplayView(Context context) {
        super(context);
    }
    public VideoTimestampDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTimestampDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoTimestampDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void showView(){
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }
    public void updateTimestamp(long timeStamp){
        post(new Runnable() {
            @Override
            public void run() {
                // Formatted in GMT so milliseconds read as a duration: 3725000 gives 01:02:05;
                // past 24 hours the hour wraps to 00.
                String timestamp=conventTimeStamp("HH:mm:ss",timeStamp);
                setText(timestamp);
            }
        });
    }
    public void resetTimeStamp(){
        post(new Runnable() {
            @Override
            public void run() {
                // Zero milliseconds in GMT shows 00:00:00.
                String timestamp=conventTimeStamp("HH:mm:ss",0);
                setText(timestamp);
            }
        });
    }

    public void hideView(){
        post(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's layout space, so neighbouring views do not shift when
                // it hides.
                setVisibility(INVISIBLE);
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
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(timeStamp);
        return sdf.format(date);
    }
    /**
     * 返回当前时间戳格式的数值
     */
    public long getTimeText(){
        // Empty text counts as 00:00:00, which converts to 0.
        String timeStr=getText()!=null&&getText().length()!=0?getText().toString():"00:00:00";
        // Both directions use GMT, so 01:02:05 reads back as 3725000 ms, matching what
        // updateTimestamp was given for times under 24 hours.
        long timeStamp=conventTimeStampText("HH:mm:ss",timeStr);
        Log.d(TAG, "getTimeText: "+timeStamp);
        return timeStamp;
    }
    /**
     * String time to Long
     * @param pattern 时间信息
     * @param sTime 需要转换的时间文本
     */
    private long conventTimeStampText(String pattern, String sTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(sTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only when the text does not match the pattern, after the parse error is
        // printed.
        return -1L;
    }
}
