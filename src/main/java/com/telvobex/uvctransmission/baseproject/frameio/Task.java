/*
 * Wraps an UploadTask with a UUID that keys its saved config and index, and forwards control and
 * query calls to the wrapped task. The start, pause, cancel and index methods are protected, so
 * outside this package only subclasses can drive uploads. Display fields carry UI data alongside.
 */
package com.telvobex.uvctransmission.baseproject.frameio;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.telvobex.frameio.upload.local.UploadTask;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.List;
import java.util.UUID;

public class Task {
    private final UploadTask mUploadTask;

    private final String mUUID;


    /**
     * New tasks get a random UUID; restored tasks pass their saved one so their saved entries
     * still match.
     */
    public Task(UploadTask uploadTask) {
        this(uploadTask, UUID.randomUUID().toString());
    }

    public Task(UploadTask uploadTask, String uuid) {
        mUploadTask = uploadTask;
        mUUID = uuid;
    }

    public Uri getUrI() {
        return mUploadTask.getUri();
    }


    public boolean isUploading() {
        return mUploadTask.isUploading();
    }

    public String getRemoteName() {
        return mUploadTask.getRemoteName();
    }

    protected UploadTask getUploadTask() {
        return mUploadTask;
    }

    protected void start() {
        mUploadTask.start();
    }

    protected void pause() {
        mUploadTask.pause();
    }

    protected void cancel() {
        mUploadTask.cancel();
    }

    protected List<String> getUrlList() {
        return mUploadTask.getUploadUrls();
    }

    protected String getUUID() {
        return mUUID;
    }
    /**
     * Emits the current upload URL position; FrameIoManager saves each value so a restored task
     * resumes from it.
     */
    protected BehaviorSubject<Integer> getUrlIndexObservable() {
        return mUploadTask.getUrlIndexSubject();
    }

    /**
     * 展示参数
     */
    private Drawable drawable;
    /**
     * Set and read only through the accessors below and not saved by FrameIoManager, so a rebuilt
     * task starts with these fields null.
     */
    private String fileName,progressText,videoTime,fileType;

    public Drawable getDrawable(){
        return drawable;
    }

    public String getFileName(){
        return fileName;
    }

    public String getProgressText(){
        return progressText;
    }

    public String getVideoTime(){
        return videoTime;
    }
    public String getFileType(){
        return fileType;
    }

    public void setDrawable(Drawable drawable){
        this.drawable = drawable;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setProgressText(String progressText){
        this.progressText = progressText;
    }

    public void setVideoTime(String videoTime){
        this.videoTime = videoTime;
    }

    public void setFileType(String fileType){
        this.fileType = fileType;
    }
}
