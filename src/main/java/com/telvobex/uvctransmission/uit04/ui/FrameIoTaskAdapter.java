/*
 * Lists upload tasks in a RecyclerView, showing each task's name, size or upload progress, speed,
 * file extension, duration and a rounded thumbnail. updateData replaces the list through a
 * DiffUtil pass and drops progress and speed entries for tasks that are no longer present.
 * updateProgress and updateSpeed store the latest message for a task and redraw its row. Size
 * text, file type, duration and thumbnail are worked out on first bind and cached on the Task
 * itself. In check mode the rows show check boxes, the selected tasks are kept in the order they
 * were checked, and the selection is published on every change.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.frameio.Task;
import com.telvobex.uvctransmission.baseproject.frameio.message.UploadProgressMessage;
import com.telvobex.uvctransmission.baseproject.frameio.message.UploadSpeedMessage;
import com.telvobex.uvctransmission.common.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FrameIoTaskAdapter extends RecyclerView.Adapter<FrameIoTaskAdapter.TaskViewHolder> {

    /**
     * Rows in display order; the maps and the selection set are keyed by Task, so lookups rely on
     * Task's equals and hashCode.
     */
    private final List<Task> mTaskList = new ArrayList<>();

    private final HashMap<Task, UploadProgressMessage> mProgressHashMap = new HashMap<>();
    private final HashMap<Task, UploadSpeedMessage> mUploadSpeedMap = new HashMap<>();

    public FrameIoTaskAdapter(List<Task> taskList) {
        mTaskList.addAll(taskList);
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_io_task, parent, false);
        TaskViewHolder holder = new TaskViewHolder(view);
        // Outside check mode a tap does nothing; in check mode it flips the box, which fires the
        // listener set in onBindViewHolder.
        view.setOnClickListener(v -> {
            if (!mCheckMode) {
                return;
            }
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        });
        return holder;
    }


    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        Task task = mTaskList.get(position);
        Uri uri = task.getUrI();

        holder.nameTv.setText(task.getRemoteName());
        UploadProgressMessage progressMessage = mProgressHashMap.get(task);
        if (mCheckMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(mCheckTaskList.contains(task));
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The position is read when the box changes rather than captured at bind time, so
                // the listener follows the row after moves, and a detached row is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (isChecked) {
                    mCheckTaskList.add(mTaskList.get(adapterPosition));
                } else {
                    mCheckTaskList.remove(mTaskList.get(adapterPosition));
                }
                mCheckTaskObservable.onNext(getSelectTaskList());
            });
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Uses one of three texts: with a progress message it shows sent over total, for example
        // 524288 of 2097152 bytes gives "512.00KB/2.00MB"; without one it reuses the cached size
        // text, computing and caching it on first bind.
        if (progressMessage != null) {
            long size = FileUtil.getFileSize(holder.progress.getContext(), uri);
            String progress = String.format(Locale.getDefault(), "%s/%s", formatFileSize(progressMessage.getProgress()), formatFileSize(size));
            holder.progress.setText(progress);
        } else if (TextUtils.isEmpty(task.getProgressText())) {
            String progress = formatFileSize(FileUtil.getFileSize(holder.progress.getContext(), uri));
            task.setProgressText(progress);
            holder.progress.setText(progress);
        } else {
            holder.progress.setText(task.getProgressText());
        }

        final UploadSpeedMessage speedMessage = mUploadSpeedMap.get(task);
        // Speed is shown only while the task reports that it is uploading; otherwise the text is
        // cleared, so a recycled row does not keep another task's speed.
        if (speedMessage != null && task.isUploading()) {
            final String speed = formatSpeedUsing1024(speedMessage.getSpeed());
            // Skips setting text identical to what the view already shows.
            if (!speed.equals(holder.speed.getText().toString())) {
                holder.speed.setText(speed);
            }
        } else {
            holder.speed.setText("");
        }
        if (TextUtils.isEmpty(task.getFileType())) {
            String fileType = getVideoFileExtension(holder.filetype.getContext(), uri);
            task.setFileType(fileType);
            holder.filetype.setText(fileType);
        } else {
            holder.filetype.setText(task.getFileType());
        }
        if (TextUtils.isEmpty(task.getVideoTime())) {
            // The duration arrives in milliseconds and is cut to whole seconds, for example 95500
            // ms gives 95 s, shown as 01:35.
            String time = formatTime(FileUtil.getVideoDuration(holder.time.getContext(), uri) / 1000);
            task.setVideoTime(time);
            holder.time.setText(time);
        } else {
            holder.time.setText(task.getVideoTime());
        }
        // The tag records which task the view shows now, so a thumbnail that finishes after the
        // view has been recycled is still cached on its own task but not displayed.
        holder.img.setTag(R.id.frame_io_task_img, task);
        if (task.getDrawable() == null) {
            // Loads at most once per task, at 192x144 with 12px rounded corners; later binds take
            // the drawable cached on the Task.
            Glide.with(holder.img.getContext())
                    .load(task.getUrI())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(12)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(192, 144)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            task.setDrawable(resource);
                            if (holder.img.getTag(R.id.frame_io_task_img) == task) {
                                holder.img.setImageDrawable(resource);
                            }
                        }
                    });
        } else {
            holder.img.setImageDrawable(task.getDrawable());
        }

    }


    @Override
    public int getItemCount() {
        synchronized (this) {
            return mTaskList.size();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<Task> tasks) {

        // The diff runs before the list is replaced because DiffCallback holds mTaskList itself;
        // after the clear below the old contents would be gone.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(mTaskList, tasks));
        synchronized (this) {
            mTaskList.clear();
            mTaskList.addAll(tasks);
            // Drops speed and progress entries for tasks that left the list, so the maps only hold
            // current tasks.
            mUploadSpeedMap.keySet().removeIf(task -> !mTaskList.contains(task));
            mProgressHashMap.keySet().removeIf(task -> !mTaskList.contains(task));
        }
        result.dispatchUpdatesTo(this);
    }

    public void updateProgress(UploadProgressMessage progressMessage) {
        synchronized (this) {
            mProgressHashMap.put(progressMessage.getTask(), progressMessage);
        }
        notifyItemChanged(getPosition(progressMessage.getTask()));
    }

    public void updateSpeed(UploadSpeedMessage speedMessage) {
        synchronized (this) {
            mUploadSpeedMap.put(speedMessage.getTask(), speedMessage);
            notifyItemChanged(getPosition(speedMessage.getTask()));
        }
    }

    /**
     * Matches by Task equality and returns -1 when the task is absent.
     */
    private int getPosition(Task task) {
        return mTaskList.indexOf(task);
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit reaches PB, for example 1572864
     * becomes 1536 KB and then 1.5, giving "1.50MB"; zero or a negative size gives "0B".
     */
    private String formatFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};

        int unitIndex = 0;
        double doubleSize = size;
        while (doubleSize >= 1024 && unitIndex < units.length - 1) {
            doubleSize /= 1024;
            unitIndex++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", doubleSize, units[unitIndex]);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, speed, progress;
        CheckBox checkBox;
        ImageView img;
        TextView time, filetype;


        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.frame_io_task_name);
            speed = itemView.findViewById(R.id.frame_io_upload_speed);
            progress = itemView.findViewById(R.id.frame_io_upload_progress);
            img = itemView.findViewById(R.id.frame_io_task_img);
            checkBox = itemView.findViewById(R.id.frame_io_task_check_box);
            time = itemView.findViewById(R.id.time);
            filetype = itemView.findViewById(R.id.file_type_tv);
        }
    }


    /**
     * Prefers the extension of a real file path; failing that, it maps the resolver's MIME type to
     * an extension, and it returns the empty string when there is no MIME type.
     */
    private String getVideoFileExtension(Context context, Uri videoUri) {
        String path = getFilePath(context, videoUri);
        if (path != null) {
            return MimeTypeMap.getFileExtensionFromUrl(path);
        }
        String mimeType = context.getContentResolver().getType(videoUri);
        if (mimeType != null) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        return "";
    }

    /**
     * Resolves content URIs through the MediaStore DATA column and file URIs through their path; a
     * missing scheme, another scheme, no cursor or an empty cursor gives null.
     */
    private String getFilePath(Context context, Uri videoUri) {
        String filePath = null;
        String scheme = videoUri.getScheme();
        if (scheme == null) {
            return null;
        }
        if (scheme.equalsIgnoreCase("content")) {
            String[] projection = {MediaStore.Video.Media.DATA};
            Cursor cursor = context.getContentResolver().query(videoUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        filePath = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if (scheme.equalsIgnoreCase("file")) {
            filePath = videoUri.getPath();
        }
        return filePath;
    }

    /**
     * Multiplies the input by 1000 and then steps in powers of 1024, for example an input of 2
     * gives 2000, shown as "1.95 Kib/s".
     */
    public String formatSpeedUsing1024(float speedKbps) {
        float speedBps = speedKbps * 1000;

        if (speedBps < 1024) {
            return String.format(Locale.getDefault(), "%.2f b/s", speedBps);
        } else if (speedBps < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2f Kib/s", speedBps / 1024);
        } else if (speedBps < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2f Mib/s", speedBps / (1024 * 1024));
        } else {
            return String.format(Locale.getDefault(), "%.2f Gib/s", speedBps / (1024 * 1024 * 1024));
        }
    }


    /**
     * Adds the hours field only from one hour upward, for example 3725 gives 1:02:05 and 125 gives
     * 02:05.
     */
    private static String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, remainingSeconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
        }
    }

    /**
     * Compares two task lists that it holds by reference, so neither list may change while the
     * diff runs.
     */
    static class DiffCallback extends DiffUtil.Callback {

        private final List<Task> oldList, newList;

        public DiffCallback(List<Task> oldList, List<Task> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }


        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Task oldItem = oldList.get(oldItemPosition);
            Task newItem = newList.get(newItemPosition);
            // Compares by identity, not equals, so a list rebuilt from new but equal Task objects
            // counts every row as removed and inserted again.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows match only as the same object (see areItemsTheSame), which cannot show its own
            // change, so a matched row is always redrawn and a task that starts or stops
            // uploading gets its speed shown or cleared.
            return false;
        }
    }


    /**
     * ==========================checker=========================
     */

    private boolean mCheckMode = false;
    /**
     * Selected tasks in the order they were checked; getSelectTaskList returns a copy, so callers
     * get a snapshot.
     */
    private final Set<Task> mCheckTaskList = new LinkedHashSet<>();

    /**
     * Switching mode in either direction drops the selection without publishing it and redraws
     * every row so the boxes appear or hide; setting the current mode again does nothing.
     */
    public void setCheckMode(boolean checkMode) {
        if (mCheckMode == checkMode) {
            return;
        }
        mCheckMode = checkMode;
        mCheckTaskList.clear();
        notifyDataSetChanged();
    }

    public List<Task> getSelectTaskList() {
        return new ArrayList<>(mCheckTaskList);
    }

    /**
     * Emits the full selection after each box change; as a PublishSubject it delivers only to
     * current subscribers and does not replay earlier values.
     */
    private final PublishSubject<List<Task>> mCheckTaskObservable = PublishSubject.create();

    public PublishSubject<List<Task>> checkTaskObservable() {
        return mCheckTaskObservable;
    }
}
