/*
 * Plays the bundled guide video and then hands the user on to MainActivityX. Intent extras decide
 * whether a start overlay with a play button and a first-frame thumbnail appears first, and
 * whether the user came from login (the default) or from the main screen. onPause stores the
 * playback position in currentProgress and sets pause_flag, and onRestart and onResume read them
 * to resume. When the video ends, an end overlay offers replay or continue. Continuing, or
 * pressing back once playback has started and is not running, opens MainActivityX, records a flag
 * in GuideInfoParams for login arrivals, and finishes.
 */
package com.fendavik.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.R;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.fendavik.activity.UIView.util.GuideInfoParams;

public class GuideActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener{
    private static final String TAG="GuideActivity";
    public static final String COME_TYPE = "comeType";
    public static final int COME_LOGIN=1;
    public static final int COME_MAIN=2;
    public static final String IS_SHOW_START_GUIDE_LAYOUT = "is_show_StartGuideLayout";
    public static final int INTENT_PLAY=4761;
    private boolean isShowStartGuide;//为true时先显示开始引导页，默认false
    private GuideInfoParams guideInfoParams;

    private VideoView videoView;
    private String path;
    /**
     * Playback position in milliseconds saved by onPause; reset to 0 when the video completes.
     */
    private int currentProgress;
    /**
     * isAllowBackPressed stays false until playback has been started once, so back does nothing
     * before then; pause_flag marks a pause made by onPause that still needs resuming.
     */
    private boolean isAllowBackPressed, pause_flag;
    private MediaController mediaController;
    /**
     * Read from the intent with COME_LOGIN as the default; only that value leads to the
     * GuideInfoParams write on exit.
     */
    private int comeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_guide);
        Log.d(TAG, "onCreate taskID ="+getTaskId());
        videoView=findViewById(R.id.guide_VideoView);

        // Raw-resource URI for the guide video; the same string is handed to Glide for the
        // thumbnail.
        path = "android.resource://" + getPackageName() + "/" + R.raw.see_transmission_guide_video;

        videoView.setVideoURI(Uri.parse(path));

        videoView.setOnCompletionListener(this);

        mediaController=new MediaController(this);
        mediaController.setPadding(0,10,0,10);
        mediaController.setPaddingRelative(0,0,0,(int)getResources().getDimension(R.dimen.dp_15));
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        Intent intent=getIntent();
        isShowStartGuide=intent.getBooleanExtra(IS_SHOW_START_GUIDE_LAYOUT,false);
        comeType=intent.getIntExtra(COME_TYPE,COME_LOGIN);
        // GuideInfoParams is fetched only for login arrivals, so checkComeAndSubmit finds it null
        // otherwise.
        if(comeType==GuideActivity.COME_LOGIN){
            guideInfoParams= GuideInfoParams.getSingleton(this);
        }
        // Runs last, after the view, listener and controller are set up and the intent extras are
        // read.
        startVideo(isShowStartGuide);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart taskID="+getTaskId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only resumes a pause made by onPause; clearing pause_flag stops onResume, which follows
        // onRestart, from seeking and starting a second time.
        if(videoView!=null&&!videoView.isPlaying()&&pause_flag){
            videoView.seekTo(currentProgress);
            videoView.start();
            pause_flag=false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers resumes that skip onRestart, such as a pause without a stop; if onRestart already
        // cleared the flag, this does nothing.
        if(videoView!=null&&!videoView.isPlaying()&&pause_flag){
            videoView.seekTo(currentProgress);
            videoView.start();
            pause_flag=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only while playing, so a pause while an overlay is up leaves
        // pause_flag false and nothing restarts later.
        if(videoView!=null&&videoView.canPause()&&videoView.isPlaying()){
            currentProgress=videoView.getCurrentPosition();
            pause_flag=true;
            videoView.pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The video has ended: the position is reset and the end overlay is shown over the player.
        if(videoView!=null&&!videoView.isPlaying()) {
            currentProgress=0;
            // alwaysShow(true) makes the overlay appear on every completion, not only the first;
            // Color.alpha(0) is 0, a fully transparent background.
            NewbieGuide.with(this)
                    .setLabel("two")
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.see_end_guide_layout,
                                    R.id.end_guide_replay,
                                    R.id.end_guide_go)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, final Controller controller) {
                                    if (view != null) {
                                        TextView replay = view.findViewById(R.id.end_guide_replay);
                                        TextView jump = view.findViewById(R.id.end_guide_go);

                                        if (replay != null) {
                                            replay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(videoView!=null) {
                                                        // After completion the player is at the end, so
                                                        // start plays the video again from the beginning.
                                                        videoView.start();
                                                        controller.remove();
                                                    }
                                                }
                                            });
                                        }
                                        if(jump!=null){
                                            jump.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent=new Intent(GuideActivity.this,MainActivityX.class);
                                                    startActivity(intent);
                                                    controller.remove();
                                                    // Submits before finish, while guideInfoParams is
                                                    // still set; onDestroy clears it.
                                                    checkComeAndSubmit(comeType);
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                }
                            })
                            .setEverywhereCancelable(false)
                            .setBackgroundColor(Color.alpha(0))
                    )
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {

                        }
                    })
                    .alwaysShow(true)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video plays, and also before playback has ever been started.
        if(videoView!=null&&!videoView.isPlaying()){
            if(!isAllowBackPressed){
                return;
            }
            Intent intent=new Intent(this,MainActivityX.class);
            startActivity(intent);
            checkComeAndSubmit(comeType);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAllowBackPressed=false;
        // Nulling videoView makes the null checks in onCompletion, the overlay clicks and
        // onBackPressed skip any work that arrives after destruction.
        if(videoView!=null){
            videoView.stopPlayback();
            videoView=null;
        }
        if(guideInfoParams!=null){
           guideInfoParams=null;
        }
        if(mediaController==null){
            mediaController=null;
        }
    }

    private void startVideo(boolean isShow){
        // With the start overlay, playback and back navigation wait for the play button; without
        // it they begin at once.
        if(isShow){
            NewbieGuide.with(this)
                    .setLabel("one")
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.see_start_guide_layout,
                                    R.id.start_guide_play)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, final Controller controller) {
                                    if (view != null) {
                                        TextView textView = view.findViewById(R.id.start_guide_play);
                                        if (textView != null) {
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(videoView!=null&&!videoView.isPlaying()) {
                                                        videoView.start();
                                                        isAllowBackPressed=true;
                                                        controller.remove();
                                                    }
                                                }
                                            });
                                        }
                                        ImageView imageView = view.findViewById(R.id.start_guide_firstFrame);
                                        if(imageView!=null){
                                            // frameOf takes microseconds, so 1000000 shows the
                                            // frame one second into the video.
                                            showFirstFrame(imageView,path,1000000);
                                        }

                                    }
                                }
                            })
                            .setEverywhereCancelable(false)
                            .setBackgroundColor(Color.alpha(0))
                    )
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {

                        }
                    })
                    .alwaysShow(true)
                    .show();
        }else{
            if(videoView!=null&&!videoView.isPlaying()) {
                videoView.start();
                isAllowBackPressed=true;
            }
        }
    }

    private void showFirstFrame(ImageView imageView,String videoURI, long frameTimeMicros){
        RequestManager requestManager= Glide.with(this);
        RequestOptions requestOptions=new RequestOptions();
        requestOptions=requestOptions.frameOf(frameTimeMicros);
        requestOptions=requestOptions.centerCrop();
        requestManager=requestManager.setDefaultRequestOptions(requestOptions);
        // setDefaultRequestOptions applies frameOf and centerCrop to this load, which decodes a
        // still frame from the raw-resource URI.
        requestManager.load(videoURI).into(imageView);
    }

    private void checkComeAndSubmit(int type){
        // Only login arrivals record "ToMainInfo_Not_Chain" as true; arrivals from the main screen
        // write nothing.
        if(type==GuideActivity.COME_LOGIN){
            if(guideInfoParams!=null){
                guideInfoParams.putAndSubmit("ToMainInfo_Not_Chain",true);
            }
        }
    }
}
