/*
 * Drives the record button and elapsed-time label of the video recording screen. addComponent
 * binds the button image and the timestamp view and applies the current state. setListener must
 * come after it, because it attaches to that image. A click only asks MainActivityX to start or
 * stop recording; the visible state changes when updateUI is later called with the outcome, and
 * updateTimeStamp refreshes the label while recording runs. Both updates are posted to the main
 * looper, so callers may be on any thread, and isStart is written only inside that posted work.
 */
package com.fendavik.activity.UIView.view.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvobex.uvctransmission.R;
import com.fendavik.activity.UIView.view.VideoTimestampDisplayView;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.event.InteractEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RecodeVideoUILogic {
    private ImageView imageView;
    private boolean isStart;
    private VideoTimestampDisplayView timestampView;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when recording is shown as started and cleared after the save-path toast, so repeated
     * stop updates toast at most once per recording.
     */
    private boolean isShow;
    public void addComponent(ImageView saveVideoView, VideoTimestampDisplayView timestampDisplayView){
        timestampView=timestampDisplayView;
        imageView=saveVideoView;
        timestampDisplayView.setVisibility(View.INVISIBLE);
        // isStart is still false on first binding, so this shows the idle icon and a zeroed,
        // hidden label.
        updateUI(isStart);

    }
    public void updateUI(boolean isStart){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(isStart){
                    imageView.setBackgroundResource(R.drawable.save_video_bitmap_selected);
                    timestampView.setVisibility(View.VISIBLE);
                    isShow=true;
                }else{
                    imageView.setBackgroundResource(R.drawable.save_video_bitmap_normal);
                    Context context=imageView.getContext();
                    //时间戳显示的长度大于0才说明录制了视频
                    if(isShow&&timestampView.getTimeText()>0){
                       Toast.makeText(context,String.format("%s%s",context.getString(R.string.录制视频的保存路径),context.getString(R.string.app_name)),Toast.LENGTH_LONG).show();
                       isShow=false;
                    }
                    resetTimeStamp();
                    timestampView.setVisibility(View.INVISIBLE);
                }
                // Written last and on the main thread, so isRecordVideoRunning and the click
                // handler see the new state only after this runnable has run.
                RecodeVideoUILogic.this.isStart=isStart;
            }
        });
    }
    public void setListener(MainActivityX context){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RecodeVideoUILogic", "onClick: 录制按钮点击 "+(isStart?"停止 ":"开始 "));
                // Reads isStart at click time; the click itself changes no state here.
                if(isStart){
                    context.handleInteractEvent(InteractEnum.StopVideoRecord,null);
                }else{
                    context.handleInteractEvent(InteractEnum.StartVideoRecord,null);
                }
            }
        });
    }
    public boolean isRecordVideoRunning(){
        return isStart;
    }
    public void updateTimeStamp(final long time){
        handler.post(new Runnable() {
            @Override
            public void run() {
                timestampView.setText(conventTimeStamp("HH:mm:ss ",time));
            }
        });
    }
    private void resetTimeStamp(){
       if(timestampView!=null){
           timestampView.setText(conventTimeStamp("HH:mm:ss ",0L));
       }
    }
    private String conventTimeStamp(String format,long time){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // GMT keeps any zone offset out of the result, so elapsed milliseconds read as a duration:
        // 3723000 gives "01:02:03 ", with the pattern's trailing space.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(time);
        return sdf.format(date);
    }
}
