/*
 * RecyclerView adapter for the video grid. Each row shows a Glide thumbnail, a duration label and
 * a delete button. It works on the caller's ArrayList, and taps are handed to the listener. The
 * delete icon's position is stored so onDeleteSuccess can remove that row after an asynchronous
 * confirmation. A showDeleteIcon flag hides or shows every delete button and disables playback
 * taps while set.
 */
package com.telvobex.uvctransmission.baseproject.ui.photos;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private static final String TAG = VideoAdapter.class.getSimpleName();

    /**
     * The list is not copied; the fragment's ViewModel mutates the same instance, and
     * onDeleteSuccess removes from it too.
     */
    private final ArrayList<File> videoFiles;
    private final VideoItemClickListener listener;
    private boolean showDeleteIcon = false;
    /**
     * Position of the last delete tap, or -1 when none is pending; only onDeleteSuccess consumes
     * and resets it.
     */
    private int deletePosition = -1;

    // Constructor
    public VideoAdapter(ArrayList<File> videoFiles, VideoItemClickListener listener) {
        this.videoFiles = videoFiles;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        File videoFile = videoFiles.get(position);
        // Glide decodes a video frame as the preview. thumbnail(0.1f) first shows a copy at 10%
        // size, and frame(1) picks the frame at 1 microsecond.
        Glide.with(holder.videoThumbnail.getContext())
                .load(videoFile)
                .thumbnail(0.1f)
                .frame(1)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (e != null) {
                            Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        }
                        // Returning false lets Glide continue its normal handling, such as showing
                        // any error drawable, after the log.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.videoThumbnail);

        // Set the delete icons visibility
        holder.deleteIcon.setVisibility(showDeleteIcon ? View.VISIBLE : View.GONE);

        // Set the click listeners for the video thumbnail and the delete icon
        holder.videoThumbnail.setOnClickListener(v -> {
            // 删除时，点击无效
            if (showDeleteIcon)
                return;
            listener.onShowVideo(position);
        });

        // The position is remembered before calling out, because on Android 11+ the removal only
        // happens later in onDeleteSuccess.
        holder.deleteIcon.setOnClickListener(v -> {
            deletePosition = position;
            listener.onDelete(deletePosition);
        });
        // The file's metadata is read on every bind; an unreadable file shows an empty label.
        String durationByPath = StoreMediaUtils.getDurationByPath(videoFile.getAbsolutePath());
        holder.durationText.setText(durationByPath);
    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }

    public void toggleDeleteIcons(boolean show) {
        // A redraw is only triggered when the mode actually changes.
        if (show != showDeleteIcon) {
            showDeleteIcon = show;
            notifyDataSetChanged(); // Notify to redraw the delete icons
        }
    }

    /**
     * Does nothing when no delete tap is pending, so a second success result cannot remove another
     * row.
     */
    public void onDeleteSuccess() {
        if (deletePosition > -1) {
            videoFiles.remove(deletePosition);
            notifyItemRemoved(deletePosition);
            // Rows from the removed index onward are rebound so their captured positions shift
            // down by one, e.g. after removing index 2 the old index 3 becomes 2.
            notifyItemRangeChanged(deletePosition, videoFiles.size());
            deletePosition = -1;
        }
    }

    // Interface to handle video item click events
    public interface VideoItemClickListener {
        void onShowVideo(int position);
        void onDelete(int position);
    }

    // ViewHolder that holds references to the views for each video item
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumbnail;

        Button deleteIcon;
        TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoThumbnail = itemView.findViewById(R.id.videoThumbnail);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            durationText = itemView.findViewById(R.id.duration);
        }
    }
}
