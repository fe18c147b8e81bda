/*
 * Keeps an ordered queue of local-file uploads on top of FrameIo, publishes queue and upload state
 * through RxJava subjects, and saves the queue in SharedPreferences so config can rebuild it
 * later. config must run before any method that uses mFrameIo or the preferences. It restores the
 * saved record mode and queue, then starts saving list and index changes. Only the head of
 * mTaskList is started; each completion removes that task and starts the next one while uploading
 * is on. Real-time upload passes encoded H264 and AAC buffers to FrameIo only while the mode is
 * REAL_TIME_UPLOAD.
 */
package com.telvobex.uvctransmission.baseproject.frameio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telvobex.frameio.FrameIo;
import com.telvobex.frameio.data.model.ProjectDevice;
import com.telvobex.frameio.upload.local.UploadTask;
import com.telvobex.uvctransmission.baseproject.frameio.message.UploadProgressMessage;
import com.telvobex.uvctransmission.baseproject.frameio.message.UploadSpeedMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameIoManager {
    private static final String TAG = FrameIoManager.class.getSimpleName();

    /**
     * Prefix of the preferences file that holds the record mode and the saved task index list;
     * config adds "_" plus the key, so each key gets its own file.
     */
    private static final String FRAME_IO_CONFIG = "frame_io_config";

    /**
     * One file shared by every key; it maps each task UUID to a JSON TaskConfig used to rebuild
     * that task's UploadTask.
     */
    private static final String FRAME_IO_TASK_CONFIG = "frame_io_task_config";
    private static final String KEY_RECORD_UPLOAD_MODE = "record_upload_mode";
    private static final String KEY_TASK_INDEX_LIST = "task_index_list";

    private ExecutorService mExecutorService;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private FrameIo mFrameIo;

    /**
     * The upload queue, where index 0 is the task being uploaded or the next to start.
     * Copy-on-write lets callbacks on the executor thread iterate it while other calls change it.
     */
    private final List<Task> mTaskList = new CopyOnWriteArrayList<>();
    /**
     * The first value is the live list itself; every later emission is a snapshot copy, so
     * subscribers don't see changes made after an emission.
     */
    private final BehaviorSubject<List<Task>> mUpTaskListSubject = BehaviorSubject.createDefault(mTaskList);

    /**
     * Starts true, so a task added before any pauseUpload call begins at once.
     */
    private Boolean mIsUploading = true;
    private final BehaviorSubject<Boolean> mIsUploadingSubject = BehaviorSubject.createDefault(mIsUploading);

    private final BehaviorSubject<UploadProgressMessage> mUploadProgressSubject = BehaviorSubject.createDefault(new UploadProgressMessage(null,0,0));

    private final BehaviorSubject<UploadSpeedMessage> mUploadSpeedSubject = BehaviorSubject.createDefault(new UploadSpeedMessage(null,0));
    public interface UploadCallback {
        void createAsstResult(boolean result);
    }

    private SharedPreferences mConfigSharePreferences;
    private SharedPreferences mTaskConfigSharePreferences;

    private Gson mGson = new Gson();


    private final BehaviorSubject<RecordUploadMode> mRecordeModeSubject = BehaviorSubject.createDefault(RecordUploadMode.DISABLE);

    /**
     * Last mode other than DISABLE, used by setRecordUploadEnable(true); it is AUTO_UPLOAD until
     * another mode is seen.
     */
    private RecordUploadMode mEnableDefaultUploadMode = RecordUploadMode.AUTO_UPLOAD;

    /**
     * Returns early once configured, so a second call with another key keeps the first FrameIo
     * until release sets frameIoEnable back to false. Both preference files must be assigned
     * before initTaskList and observeTaskList, because those methods read and write them.
     */
    public void config(Context context, String key, String secret) {
        if (frameIoEnable.getValue()) {
            return;
        }
        mFrameIo = new FrameIo(context, key, secret);
        mConfigSharePreferences = context.getSharedPreferences(FRAME_IO_CONFIG + "_" + key, Context.MODE_PRIVATE);
        mTaskConfigSharePreferences = context.getSharedPreferences(FRAME_IO_TASK_CONFIG, Context.MODE_PRIVATE);

        String recordUploadModeStr = mConfigSharePreferences.getString(KEY_RECORD_UPLOAD_MODE, "");

        if (!TextUtils.isEmpty(recordUploadModeStr)) {
            mRecordeModeSubject.onNext(RecordUploadMode.valueOf(recordUploadModeStr));
        }

        String taskIndexListStr = mConfigSharePreferences.getString(KEY_TASK_INDEX_LIST, null);
        if (taskIndexListStr != null) {
            // The queue is rebuilt before observeTaskList subscribes; the BehaviorSubject then
            // replays the rebuilt list. The saved index list is rewritten without entries that had
            // no TaskConfig or failed init.
            initTaskList(taskIndexListStr);
        }

        observeTaskList();

        // The subject replays its value, so a mode restored above is captured at once, and later
        // DISABLE values never overwrite the remembered mode.
        mCompositeDisposable.add(mRecordeModeSubject.subscribe(mode -> {
            if (mode != RecordUploadMode.DISABLE) {
                mEnableDefaultUploadMode = mode;
            }
        }));

        // Set last, so isConfig reports true only after all the state above is ready.
        frameIoEnable.onNext(true);
    }

    public boolean isConfig() {
        return frameIoEnable.getValue();
    }

    /**
     * Subscriptions are disposed before the queue is cleared, so clearing it does not overwrite
     * the saved queue and config can restore it. Only the head is paused because this class starts
     * only the head.
     */
    public void release() {
        Log.d(TAG, "release: ");
        if (mFrameIo != null) {
            mFrameIo.stop();
            mFrameIo = null;
        }
        if (mExecutorService != null) {
            if (!mExecutorService.isShutdown()) {
                mExecutorService.shutdown();
            }
            mExecutorService = null;
        }
        mCompositeDisposable.clear();
        if (!mTaskList.isEmpty()) {
            mTaskList.get(0).pause();
            mTaskList.clear();
        }
        frameIoEnable.onNext(false);
    }


    public Single<Boolean> historicalAuth() {
        return mFrameIo.historicalAuth();
    }

    public void refreshUserCode() {
        mFrameIo.refreshUserCode();
    }

    /**
     * The executor is created lazily; its single thread runs task creation one at a time. The
     * Observable never emits. Its body creates the task and passes the init result to callback on
     * the executor thread. On success it queues the task, saves its TaskConfig and starts the head
     * if uploading is on.
     */
    public void uploadLocalFile(Uri uri, String remoteFileName, UploadCallback callback) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mCompositeDisposable.add(Observable.create((ObservableEmitter<Boolean> emitter) -> {
            UploadTask uploadTask = mFrameIo.uploadLocalFile(uri, remoteFileName, new UploadTask.LocalUploadCallback() {
                @Override
                public void onComplete(UploadTask task) {
                    Log.d(TAG, "onComplete: ");
                    // Removing the task emits the new list, which saves it; starting the new head
                    // then chains uploads in queue order.
                    removeUploadTask(task);
                    startUploadFirstTaskWithCheck();
                }

                @Override
                public void onFail(UploadTask task, Exception e) {
                    Log.d(TAG, "onFail: " + e);
                }


                @Override
                public void onProgress(UploadTask task, long curSize, long totalSize) {
                    // Callbacks for tasks no longer in the queue, such as deleted ones, are
                    // dropped.
                    Task callbackTask = getTask(task);
                    if (callbackTask == null) {
                        return;
                    }
                    mUploadProgressSubject.onNext(new UploadProgressMessage(callbackTask, curSize, totalSize));
                }

                @Override
                public void onSpeed(UploadTask task, float speed) {
                    Task callbackTask = getTask(task);
                    if (callbackTask == null) {
                        return;
                    }
                    mUploadSpeedSubject.onNext(new UploadSpeedMessage(callbackTask, speed));
                }
            });
            boolean createResult = uploadTask.init();
            callback.createAsstResult(createResult);
            if (createResult) {
                Task task = new Task(uploadTask);
                addTask(task);

                Gson gson = new Gson();
                // The TaskConfig holds what initTaskList needs to rebuild the UploadTask: source
                // URI, upload URL list and remote name. The resume position is kept apart in the
                // index list.
                TaskConfig config = new TaskConfig(task.getUUID(), task.getUrI().toString(), task.getUrlList(), remoteFileName);
                mTaskConfigSharePreferences.edit().putString(task.getUUID(), gson.toJson(config)).apply();
                // If an older task holds the head, this calls start on that task, and the new one
                // waits its turn.
                startUploadFirstTaskWithCheck();
            } else {
                Log.e(TAG, "create upload task fail:" + uri.getPath());
            }
        }).subscribeOn(Schedulers.from(mExecutorService)).subscribe());
    }

    public RecordUploadMode getRecordUploadMode() {
        return mRecordeModeSubject.getValue();
    }

    /**
     * The flag is set before the empty check, so tasks added later still start by themselves.
     */
    public void startUpload() {
        Log.d(TAG, "startUpload: ");
        mIsUploading = true;
        mIsUploadingSubject.onNext(true);
        if (mTaskList.isEmpty()) {
            return;
        }
        mTaskList.get(0).start();
    }

    public void pauseUpload() {
        Log.d(TAG, "pauseUpload: ");
        mIsUploading = false;
        mIsUploadingSubject.onNext(false);
        if (mTaskList.isEmpty()) {
            return;
        }
        mTaskList.get(0).pause();
    }

    /**
     * Publishes the mode first, then saves its name so config can restore it with valueOf.
     */
    public void setRecordUploadMode(RecordUploadMode mode) {
        mRecordeModeSubject.onNext(mode);
        mConfigSharePreferences.edit().putString(KEY_RECORD_UPLOAD_MODE, mode.name()).apply();
    }

    /**
     * Walks willUpList backwards and moves each queued task to the front, so the tasks end up at
     * the head in willUpList order. For example, queue [A,B,C,D] with willUpList [C,D] becomes
     * [D,A,B,C] and then [C,D,A,B]. Tasks that are not queued are ignored.
     */
    public void prioritizeUpload(List<Task> willUpList) {
        if (willUpList == null || willUpList.isEmpty()) {
            return;
        }
        if (mTaskList.isEmpty()) {
            return;
        }

        Task uploadingFirstTask = mTaskList.get(0);
        for (int i = willUpList.size() - 1; i >= 0; i--) {
            Task task = willUpList.get(i);
            if (mTaskList.contains(task)) {
                mTaskList.remove(task);
                mTaskList.add(0, task);
            }
        }

        // The old head is paused and the new head started. If the head did not change, the same
        // task is paused and then started again.
        if (mIsUploading) {
            uploadingFirstTask.pause();
            mTaskList.get(0).start();
        }
        mUpTaskListSubject.onNext(new ArrayList<>(mTaskList));
    }

    public void deleteUploadTask(List<Task> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mTaskList.isEmpty()) {
            return;
        }
        // Each matching task is cancelled as well as removed; one emission at the end saves the
        // whole new queue.
        for (Task task : list) {
            if (mTaskList.contains(task)) {
                task.cancel();
                mTaskList.remove(task);
            }
        }
        if (mIsUploading) {
            // If the head was deleted, this starts the new head; if not, the running head is
            // simply started again.
            startUploadFirstTaskWithCheck();
        }
        mUpTaskListSubject.onNext(new ArrayList<>(mTaskList));

    }

    public void revokeAuth() {
        // Clears both preference files first, so the next config restores neither the record mode
        // nor the queue.
        reset();
        mFrameIo.revokeAuth();
    }

    public void setRecordUploadEnable(boolean enable) {
        if (enable) {
            // Enabling brings back the last enabling mode rather than always AUTO_UPLOAD.
            setRecordUploadMode(mEnableDefaultUploadMode);
        } else {
            setRecordUploadMode(RecordUploadMode.DISABLE);
        }
    }

    public boolean isRecordUploadMode() {
        return mRecordeModeSubject.getValue() != RecordUploadMode.DISABLE;
    }

    public void startRealtimeUpload(int width, int height, boolean isHevc) {
        mFrameIo.startRealtimeUpload(width, height, isHevc);
    }

    public void stopRealtimeUpload() {
        mFrameIo.endRealtimeUpload();
    }

    /**
     * Drops the frame unless the mode is REAL_TIME_UPLOAD and a real-time session is active. The
     * timestamp is the monotonic clock in microseconds, so 5,000,000,000 ns becomes 5,000,000.
     */
    public void realTimeUploadH264(byte[] data) {
        if (mRecordeModeSubject.getValue() != RecordUploadMode.REAL_TIME_UPLOAD) {
            return;
        }
        if (!mFrameIo.isRealTimeUploading()) {
            return;
        }
        mFrameIo.putH264Data(data, System.nanoTime() / 1000);
    }

    public void realTimeUploadAAC(byte[] data) {
        if (mRecordeModeSubject.getValue() != RecordUploadMode.REAL_TIME_UPLOAD) {
            return;
        }
        if (!mFrameIo.isRealTimeUploading()) {
            return;
        }
        mFrameIo.putAACData(data, System.nanoTime() / 1000);
    }

    /**
     * This field initializer runs before any method, so config can read the subject even though it
     * is declared further down.
     */
    private final BehaviorSubject<Boolean> frameIoEnable = BehaviorSubject.createDefault(false);

    public BehaviorSubject<Boolean> frameIoEnableObservable() {
        return frameIoEnable;
    }

    public Observable<String> userCodeObservable() {
        return mFrameIo.userCodeObservable();
    }

    public Observable<String> authUrlObservable() {
        return mFrameIo.authUrlObservable();
    }


    public BehaviorSubject<List<Task>> uploadTaskListSubject() {
        return mUpTaskListSubject;
    }

    public BehaviorSubject<Boolean> uploadingSubject() {
        return mIsUploadingSubject;
    }

    public BehaviorSubject<UploadSpeedMessage> uploadSpeedSubject() {
        return mUploadSpeedSubject;
    }

    public BehaviorSubject<UploadProgressMessage> uploadProgressSubject() {
        return mUploadProgressSubject;
    }

    public BehaviorSubject<Boolean> authObservable() {
        return mFrameIo.authObservable();
    }

    public Observable<Optional<ProjectDevice>> projectDeviceObservable() {
        return mFrameIo.projectDeviceObservable();
    }

    public BehaviorSubject<RecordUploadMode> recordModeObservable() {
        return mRecordeModeSubject;
    }

    /**
     * Unlike the other getters, this one also works without a FrameIo and returns false before
     * config or after release.
     */
    public boolean isRealTimeUploading() {
        if (mFrameIo == null) {
            return false;
        }
        return mFrameIo.isRealTimeUploading();
    }

    /**
     * Index tracking is subscribed before the list is emitted.
     */
    private void addTask(Task task) {
        mTaskList.add(task);
        observeTaskIndex(task);
        mUpTaskListSubject.onNext(new ArrayList<>(mTaskList));
    }

    /**
     * Tasks are matched by their wrapped UploadTask, because library callbacks pass only that
     * object.
     */
    private void removeUploadTask(UploadTask uploadTask) {
        mTaskList.stream().filter(task -> task.getUploadTask().equals(uploadTask)).findFirst().ifPresent(task -> {
            mTaskList.remove(task);
            mUpTaskListSubject.onNext(new ArrayList<>(mTaskList));
        });
    }


    private Task getTask(UploadTask uploadTask) {
        return mTaskList.stream().filter(task -> task.getUploadTask().equals(uploadTask)).findFirst().orElse(null);
    }

    /**
     * Used after adding, completing and deleting tasks; it does nothing while paused or when the
     * queue is empty.
     */
    private void startUploadFirstTaskWithCheck() {
        if (mIsUploading && !mTaskList.isEmpty()) {
            Task uploadFirstTask = mTaskList.get(0);
            uploadFirstTask.start();
        }
    }

    /**
     * Each list emission rewrites the index list as pairs of UUID and current URL index, in queue
     * order, so the order survives a restart. An empty list also deletes every saved TaskConfig.
     */
    private void observeTaskList() {
        mCompositeDisposable.add(uploadTaskListSubject().subscribe(list -> {
            Log.d(TAG, "task list size = " + list.size());
            if (list.isEmpty()) {
                mTaskConfigSharePreferences.edit().clear().apply();
            }
            List<TaskIndex> over = new ArrayList<>();
            for (Task task : list) {
                over.add(new TaskIndex(task.getUUID(), task.getUrlIndexObservable().getValue()));
            }
            mConfigSharePreferences.edit().putString(KEY_TASK_INDEX_LIST, mGson.toJson(over)).apply();
        }));
    }

    /**
     * When a task's URL index changes, only that task's saved entry is updated. If its UUID isn't
     * saved yet, nothing is written, and the next list emission adds it. Any exception, including
     * one from parsing, ends this subscription without a message.
     */
    private void observeTaskIndex(Task task) {
        mCompositeDisposable.add(task.getUrlIndexObservable().subscribe(integer -> {
                    String strList = mConfigSharePreferences.getString(KEY_TASK_INDEX_LIST, null);
                    List<TaskIndex> indexList = mGson.fromJson(strList, new TypeToken<List<TaskIndex>>() {
                    }.getType());
                    for (TaskIndex taskIndex : indexList) {
                        if (taskIndex.getUuid().equals(task.getUUID())) {
                            taskIndex.setIndex(integer);
                            mConfigSharePreferences.edit().putString(KEY_TASK_INDEX_LIST, mGson.toJson(indexList)).apply();
                            break;
                        }
                    }
                }, throwable -> {
                }
        ));
    }

    private void reset() {
        mConfigSharePreferences.edit().clear().apply();
        mTaskConfigSharePreferences.edit().clear().apply();
    }

    /**
     * Goes through the saved entries in order and looks up each TaskConfig by UUID, skipping
     * entries that have none. Each UploadTask is rebuilt with its saved URL list and index, so it
     * resumes at that URL. It keeps its old UUID, so its saved entries still match. Tasks that
     * fail init are dropped, and nothing is started here.
     */
    private void initTaskList(String indexList) {
        List<TaskIndex> taskIndexList = mGson.fromJson(indexList, new TypeToken<List<TaskIndex>>() {
        }.getType());

        for (int i = 0; i < taskIndexList.size(); i++) {
            TaskIndex taskIndex = taskIndexList.get(i);
            String uuid = taskIndex.getUuid();
            int index = taskIndex.getIndex();
            String taskConfigStr = mTaskConfigSharePreferences.getString(uuid, null);
            if (taskConfigStr == null) {
                continue;
            }
            TaskConfig taskConfig = mGson.fromJson(taskConfigStr, TaskConfig.class);
            Uri uri = Uri.parse(taskConfig.getUri());
            String remoteFileName = taskConfig.getRemoteFileName();
            List<String> urlList = taskConfig.getUrlList();

            UploadTask uploadTask = mFrameIo.uploadLocalFile(uri, remoteFileName, new UploadTask.LocalUploadCallback() {
                @Override
                public void onComplete(UploadTask task) {
                    Log.d(TAG, "onComplete: ");
                    removeUploadTask(task);
                    startUploadFirstTaskWithCheck();
                }

                @Override
                public void onFail(UploadTask task, Exception e) {
                    Log.d(TAG, "onFail: " + e);
                }

                @Override
                public void onProgress(UploadTask task, long curSize, long totalSize) {
                    Task callbackTask = getTask(task);
                    if (callbackTask == null) {
                        return;
                    }
                    mUploadProgressSubject.onNext(new UploadProgressMessage(callbackTask, curSize, totalSize));
                }

                @Override
                public void onSpeed(UploadTask task, float speed) {
                    Task callbackTask = getTask(task);
                    if (callbackTask == null) {
                        return;
                    }
                    mUploadSpeedSubject.onNext(new UploadSpeedMessage(callbackTask, speed));
                }
            }, urlList, index);
            boolean initResult = uploadTask.init();
            if (initResult) {
                Task task = new Task(uploadTask, uuid);
                addTask(task);
            }
        }
    }

}
