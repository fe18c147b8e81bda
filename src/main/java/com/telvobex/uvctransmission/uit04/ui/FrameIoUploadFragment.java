/*
 * Lets the user pick video documents, queues them for upload through FrameIoManager, and mirrors
 * the manager's task list, running state, progress and speed in a RecyclerView. The picker
 * launcher is registered in onCreate, the buttons are wired in onCreateView, and onResume
 * subscribes to the manager's streams on the main thread. onPause clears those subscriptions, so
 * the list only follows the manager while the fragment is resumed. A selection toggle switches the
 * adapter into check mode and decides which buttons are enabled; prioritize and delete act on the
 * adapter's checked tasks and then leave check mode. Each upload gets a remote name built from the
 * local time and the file's extension.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.frameio.Task;
import com.telvobex.uvctransmission.databinding.FragmentFrameIoUploadBinding;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public class FrameIoUploadFragment extends Hilt_FrameIoUploadFragment {
    private static final String TAG = FrameIoUploadFragment.class.getSimpleName();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private FragmentFrameIoUploadBinding mBinding;
    private ActivityResultLauncher<String[]> mVideoPickerLauncher;

    @Inject
    FrameIoManager mFrameIoManger;

    /**
     * Created with an empty list; its contents are replaced by onUploadTaskListChange whenever the
     * manager emits a new task list.
     */
    FrameIoTaskAdapter mFameIOTaskAdapter = new FrameIoTaskAdapter(new ArrayList<>());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerForActivityResult has to be called before the fragment is started, which is why
        // this is done in onCreate; the chosen URIs are delivered to handleFileUris.
        mVideoPickerLauncher =
                registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(),
                        this::handleFileUris);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFrameIoUploadBinding.inflate(inflater);
        mBinding.frameIoAdd.setOnClickListener(view -> {
            chooseUploadFiles();
        });
        // Also fires when the uploading subscriber in onResume calls setChecked with a different
        // value, so syncing the toggle from the manager calls startUpload or pauseUpload again.
        mBinding.frameIoStart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mFrameIoManger.startUpload();
            } else {
                mFrameIoManger.pauseUpload();
            }
            // Reads the subject's current list and redraws only the row at position 0 after a
            // start or pause.
            List<Task> taskList = mFrameIoManger.uploadTaskListSubject().getValue();
            if (!taskList.isEmpty()) {
                mFameIOTaskAdapter.notifyItemChanged(0);
            }
        });
        mBinding.frameIoUploadList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mBinding.frameIoUploadList.setAdapter(mFameIOTaskAdapter);
        // With no item animator, the frequent notifyItemChanged calls from progress and speed
        // updates rebind rows in place instead of running change animations.
        mBinding.frameIoUploadList.setItemAnimator(null);
        // 18 pixels above every row and below every row except the last.
        mBinding.frameIoUploadList.addItemDecoration(new ItemSpacingDecoration(18));

        mBinding.frameIoSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mFameIOTaskAdapter.setCheckMode(isChecked);
            onSelectedModeChange(isChecked);
        });
        // The listener only runs on a change, so the buttons are set once here for the toggle's
        // initial state.
        onSelectedModeChange(mBinding.frameIoSelect.isChecked());

        mBinding.frameIoPrioritize.setOnClickListener(view -> {
            mFrameIoManger.prioritizeUpload(mFameIOTaskAdapter.getSelectTaskList());
            // Unchecking the toggle fires its listener, which turns off check mode and re-enables
            // start and add.
            mBinding.frameIoSelect.setChecked(false);
        });

        mBinding.frameIoDelete.setOnClickListener(view -> {
            mFrameIoManger.deleteUploadTask(mFameIOTaskAdapter.getSelectTaskList());
            mBinding.frameIoSelect.setChecked(false);
        });
        return mBinding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        // Every subscription goes into mCompositeDisposable so that onPause can drop them all at
        // once.
        mCompositeDisposable.add(mFrameIoManger.uploadTaskListSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadTaskListChange));
        mCompositeDisposable.add(mFrameIoManger.uploadingSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploading -> {
                    // setChecked is only called when the states differ, because a differing value
                    // triggers the start listener.
                    if (mBinding.frameIoStart.isChecked() != uploading) {
                        mBinding.frameIoStart.setChecked(uploading);
                    }
                }));
        mCompositeDisposable.add(mFrameIoManger.uploadProgressSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    // Messages that carry no task are dropped before they reach the adapter.
                    if (message.getTask() == null) {
                        return;
                    }
                    mFameIOTaskAdapter.updateProgress(message);
                }));
        mCompositeDisposable.add(mFrameIoManger.uploadSpeedSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    if (message.getTask() == null) {
                        return;
                    }
                    mFameIOTaskAdapter.updateSpeed(message);
                }));

        mCompositeDisposable.add(mFameIOTaskAdapter.checkTaskObservable()
                .subscribe(checkList->{
                    // Delete and prioritize are enabled only while at least one task is checked;
                    // for example, three checked tasks show "3".
                    boolean enable = !checkList.isEmpty();
                    mBinding.frameIoDelete.setEnabled(enable);
                    mBinding.frameIoPrioritize.setEnabled(enable);
                    mBinding.frameIoSelectNumber.setText(String.format("%d", checkList.size()));
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // clear() disposes the subscriptions but leaves the container usable, so onResume can add
        // new ones; dispose() would make later adds be disposed at once.
        mCompositeDisposable.clear();
    }

    /**
     * An empty list shows the no-file layout and disables the select toggle; the adapter is
     * updated in both cases.
     */
    private void onUploadTaskListChange(List<Task> tasks) {
        if (tasks.isEmpty()) {
            showNoUploadFilePage();
        } else {
            showUploadFilePage();
        }
        mFameIOTaskAdapter.updateData(tasks);
    }

    private void showNoUploadFilePage() {
        // Visibility is only changed when it differs from the wanted state.
        if (mBinding.frameIoNoFileLayout.getVisibility() == View.GONE) {
            mBinding.frameIoNoFileLayout.setVisibility(View.VISIBLE);
        }
        if (mBinding.frameIoUploadFileLayout.getVisibility() == View.VISIBLE) {
            mBinding.frameIoUploadFileLayout.setVisibility(View.GONE);
        }
        mBinding.frameIoSelect.setEnabled(false);
    }

    private void showUploadFilePage() {
        if (mBinding.frameIoNoFileLayout.getVisibility() == View.VISIBLE) {
            mBinding.frameIoNoFileLayout.setVisibility(View.GONE);
        }
        if (mBinding.frameIoUploadFileLayout.getVisibility() == View.GONE) {
            mBinding.frameIoUploadFileLayout.setVisibility(View.VISIBLE);
        }
        mBinding.frameIoSelect.setEnabled(true);
    }

    private void chooseUploadFiles() {
        String[] mimeTypes = new String[]{"video/*"};
        mVideoPickerLauncher.launch(mimeTypes);
    }

    /**
     * For each picked URI, a persistable read permission is taken so that the URI stays readable
     * after the app restarts, and the URI is then handed to uploadLocalFile with a generated
     * remote name; the callback logs whether the asset was created.
     */
    private void handleFileUris(List<Uri> uris) {
        for (Uri uri : uris) {
            Context context = getActivity().getApplicationContext();
            if (context != null) {
                // 向应用程序持久授予 URI 的永久权限
                context.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mFrameIoManger.uploadLocalFile(uri, createRemoteName(uri), (createAsstResult) -> {
                Log.d(TAG, "createAsstResult:" + createAsstResult);
                if (createAsstResult) {
                    return;
                }
                getActivity();
            });
        }
    }

    /**
     * Joins the timestamp and the extension with a dot, giving a name shaped like
     * yyyy-MM-dd_HH:mm:ss.SSS.mp4; a null extension is formatted as the text "null".
     */
    private String createRemoteName(Uri uri) {
        return String.format(Locale.getDefault(), "%s.%s", getCurrentTime(),
                getFileExtension(getContext(), uri));
    }

    private String getCurrentTime() {
        // Formatted in the system default time zone with millisecond precision.
        Instant instant = Instant.now();
        // 定义要格式化的目标格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDateTime = instant.atZone(ZoneId.systemDefault()).format(formatter);
        // 将空格替换为 '_'
        return formattedDateTime.replace(" ", "_");
    }

    @Nullable
    private static String getFileExtension(Context context, Uri uri) {
        String extension;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final ContentResolver resolver = context.getContentResolver();

            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            extension = mimeTypeMap.getExtensionFromMimeType(resolver.getType(uri));
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        } else {
            extension = null;
        }
        if (extension == null) {
            extension = getExtensionFromDisplayName(context, uri);
        }
        return extension;
    }

    @Nullable
    private static String getExtensionFromDisplayName(Context context, Uri uri) {
        String extension = null;

        // 查询内容提供者以获取显示名称
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        String displayName = cursor.getString(nameIndex);
                        if (displayName != null) {
                            int lastDotIndex = displayName.lastIndexOf('.');
                            if (lastDotIndex > 0) {
                                extension = displayName.substring(lastDotIndex + 1);
                            }
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return extension;
    }

    /**
     * Entering select mode shows the checked count and enables prioritize and delete while
     * disabling start and add; leaving it does the reverse. Later emissions from
     * checkTaskObservable narrow delete and prioritize further by the checked count.
     */
    private void onSelectedModeChange(boolean selected) {
        mBinding.frameIoSelectNumber.setText("" + mFameIOTaskAdapter.getSelectTaskList().size());
        mBinding.frameIoSelectNumber.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mBinding.frameIoPrioritize.setEnabled(selected);
        mBinding.frameIoStart.setEnabled(!selected);
        mBinding.frameIoDelete.setEnabled(selected);
        mBinding.frameIoAdd.setEnabled(!selected);
    }
}
