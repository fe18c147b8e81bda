/*
 * Keeps the list of video files for the photos screen and refreshes or shrinks it through
 * StoreMediaUtils. Both operations mutate one ArrayList in place and post that same object to the
 * videos LiveData.
 */
package com.telvobex.uvctransmission.baseproject.ui.photos;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosViewModel extends ViewModel {

    private final static String PATH_MOVIES_DIR = "/Movies/Telvobex SEE";

    private final MutableLiveData<String> mText;

    public ArrayList<File> videoList = new ArrayList<>();
    /**
     * Wraps videoList itself, not a copy; the fragment's adapter shares the same list, so
     * observers see in-place changes.
     */
    public final MutableLiveData<List<File>> videos = new MutableLiveData<>(videoList);

    public PhotosViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * The storage deletion runs before the entry at position is removed from videoList and
     * reposted.
     */
    public void deleteVideo(Context context, int position) {

        StoreMediaUtils.deleteVideoFiles(context, videoList.get(position));

        videoList.remove(position);
        videos.postValue(videoList);
    }

    public void updateVideo(Context context) {
        // Cleared and refilled in place so the list object the adapter holds stays the one being
        // shown.
        videoList.clear();
        videoList.addAll(StoreMediaUtils.getVideoFiles(context, PATH_MOVIES_DIR));
        videos.postValue(videoList);
    }
}
