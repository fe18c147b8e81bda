/*
 * Loads and saves one JSON file of live-stream settings per product type in the app's files
 * directory, driven by the owner's lifecycle. The constructor fixes the file path and creates the
 * file if it is absent. onCreate parses the file into a LiveStreamingModel, falls back to defaults
 * when that fails, and rebuilds the entries so there is one per LivePlatform in enum order.
 * onDestroy writes the model back and then nulls all three instance fields, so the helper works
 * only while it observes one lifecycle from creation to destruction.
 */
package com.telvobex.uvctransmission.logic.livestream;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.uvctransmission.baseproject.media.live.LivePlatform;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingModel;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LiveStreamHelper implements DefaultLifecycleObserver {
    private static final String TAG =LiveStreamHelper.class.getSimpleName();
    /**
     * Set to null by release, along with file and the model, so init and save can only run between
     * construction and the end of onDestroy.
     */
    private Gson gson = new Gson();
    private File file;
    private LiveStreamingModel mLiveStreamingModel;

    public LiveStreamingModel getLiveStreamingModel() {
        return mLiveStreamingModel;
    }

    /**
     * Replaces the model that onDestroy will write; a model set here is saved as given, without
     * the per-platform check that init applies.
     */
    public void setLiveStreamingModel(LiveStreamingModel liveStreamingModel) {
        mLiveStreamingModel = liveStreamingModel;
    }

    public LiveStreamHelper(@NonNull Context context,@NonNull PtypeEnum ptypeEnum) {
        String fileName = ptypeEnum.name() + "_LiveStreamConfig.json";
        file = new File(String.format("%s%s%s", context.getFilesDir(), File.separatorChar, fileName));
        // The empty file lets init always open something to read; empty content parses to null and
        // so falls back to defaults. A creation failure is only logged.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG,e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        init();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // save must run before release, because release nulls the gson instance, file and model
        // that save uses.
        save();
        release();
    }

    private void release() {
        gson = null;
        file = null;
        mLiveStreamingModel = null;
    }

    private void init() {
        // The buffer is sized by the file length in bytes; slots left unfilled, as when the text
        // decodes to fewer characters than bytes, stay as zero characters, and the trim below
        // removes them.
        char[] chars = new char[(int) file.length()];
        try (FileReader fileReader = new FileReader(file)) {
            fileReader.read(chars);
            String jsonData = new String(chars);
            // drop any trailing characters after the last closing brace
            int lastIndexOfBrace = jsonData.lastIndexOf("}");
            // With the last brace at index 9 of a 12-character string, the first 10 characters are
            // kept; with no brace at all the index is -1 and the text becomes empty, which parses
            // to null.
            if (lastIndexOfBrace < (jsonData.length() - 1)) {
                jsonData = jsonData.substring(0, lastIndexOfBrace + 1);
            }
            mLiveStreamingModel = gson.fromJson(jsonData, LiveStreamingModel.class);
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        } finally {
            // Runs after success or after any exception, so malformed JSON, a read failure or a
            // null parse all end with a default model.
            if(mLiveStreamingModel==null){
                mLiveStreamingModel = getDefaultLiveStreamModel();
            }
        }
        verifyLiveStreamingModel();
    }

    private void save() {
        // A null model is written as the text null, which init later reads back as null and
        // replaces with defaults.
        String saveData = gson.toJson(getLiveStreamingModel());
        Log.i(TAG, "save");
        // Append is false, so the file is truncated and the new JSON replaces the old content.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file.getAbsolutePath(), false), StandardCharsets.UTF_8)) {
            writer.write(saveData);
            writer.flush();
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }

    private LiveStreamingModel getDefaultLiveStreamModel(){
        LiveStreamingData[] liveStreamingData = new LiveStreamingData[LivePlatform.values().length];
        for(int i= 0;i<LivePlatform.values().length;i++){
            liveStreamingData[i] =  getDefaultLiveStreamingData(LivePlatform.values()[i]);
        }
        return new LiveStreamingModel(liveStreamingData,0);
    }

    private void verifyLiveStreamingModel(){
        LivePlatform[] livePlatforms = LivePlatform.values();
        if(mLiveStreamingModel==null){
            mLiveStreamingModel = getDefaultLiveStreamModel();
        }
        LiveStreamingData[] tempData = new LiveStreamingData[livePlatforms.length];
        // verifySuccessCount counts matches so far and is where each inner search starts. With
        // stored order B, A against enum order A, B: A matches at index 1, then B is searched from
        // index 1 only, is not found, and gets defaults.
        for(int i= 0,verifySuccessCount=0;i<livePlatforms.length;i++){
            boolean isExits = false;
            for (int j = verifySuccessCount; j < mLiveStreamingModel.getData().length; j++) {
                if(livePlatforms[i].name().equals(mLiveStreamingModel.getData()[j].getPlatformName())){
                    tempData[i] = mLiveStreamingModel.getData()[j];
                    verifySuccessCount++;
                    isExits = true;
                    break;
                }
            }
            if(!isExits){
                tempData[i] = getDefaultLiveStreamingData(livePlatforms[i]);
            }
        }
        // Stored entries whose names match no platform are dropped; initIndex is kept as loaded.
        mLiveStreamingModel.setData(tempData);
    }

    private LiveStreamingData getDefaultLiveStreamingData(LivePlatform platform){
        // Only BiliBili and Custom default to RTMP. Any platform without its own case falls to the
        // Custom branch and is stored under the Custom name with an empty RTMP URL.
        switch (platform) {
            case YouTube:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.YouTube.name())
                        .setRtmpUrl(LivePlatform.YouTube.URL)
                        .setRtmp(false)
                        .setSrtUrl("")
                        .setLiveCode("");
            case FaceBook:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.FaceBook.name())
                        .setRtmpUrl(LivePlatform.FaceBook.URL)
                        .setRtmp(false)
                        .setSrtUrl("")
                        .setLiveCode("");
            case Twitch:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.Twitch.name())
                        .setRtmpUrl(LivePlatform.Twitch.URL)
                        .setRtmp(false)
                        .setSrtUrl("")
                        .setLiveCode("");
            case Kick:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.Kick.name())
                        .setRtmpUrl(LivePlatform.Kick.URL)
                        .setRtmp(false)
                        .setSrtUrl("")
                        .setLiveCode("");
            case BiliBili:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.BiliBili.name())
                        .setRtmpUrl(LivePlatform.BiliBili.URL)
                        .setRtmp(true)
                        .setSrtUrl("")
                        .setLiveCode("");
            case Custom:
            default:
                return new LiveStreamingData()
                        .setPlatformName(LivePlatform.Custom.name())
                        .setRtmp(true)
                        .setRtmpUrl("")
                        .setSrtUrl("")
                        .setLiveCode("");
        }
    }
}
