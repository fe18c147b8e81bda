/*
 * Shows recorded MP4 videos in a two-column grid and lets the user play or delete them. The
 * ViewModel's videoList is the same ArrayList the adapter is built on. Refreshes post it through
 * the videos LiveData, and the observer then toggles the empty-state views and redraws the grid.
 * The media permission is requested on create and again each time the fragment is selected. The
 * grant callback reloads the list, and onStart reloads it again. Deletion takes one of two paths.
 * On Android 11 and later it goes through a system delete request whose result arrives in
 * onActivityResult. Earlier versions use a local confirmation dialog.
 */
package com.telvobex.uvctransmission.baseproject.ui.photos;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.NavigationFragment;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.telvobex.uvctransmission.databinding.FragmentNavigationPhotosBinding;
import com.bumptech.glide.Glide;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.IntentCode;

import java.util.ArrayList;
import java.util.Collections;

public class PhotosFragment extends NavigationFragment {

    private FragmentNavigationPhotosBinding mBinding;
    private PhotosViewModel viewModel;
    private ActivityResultLauncher<String[]> requestPermissions;

    private VideoAdapter mVideoAdapter;
    /**
     * Tracks whether the grid is in delete mode; the delete button flips it, and deselecting the
     * fragment resets it to false.
     */
    boolean mShowDeleteIcon = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PhotosViewModel.class);

        requestPermissions = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                isGranted -> {
                    // The result map passed in is not inspected; grant state is re-checked through
                    // PermissionUtils, so a partial grant counts as refused if that check fails.
                    if (!PermissionUtils.isMediaPermissionGranted(requireActivity())) {
                        Log.i(TAG, "onCreateView: 权限未通过");
                        DialogTool.showAuthorizeDialog(requireActivity(), getString(R.string.相册权限引导));
                    } else {
                        Log.i(TAG, "onCreateView: 权限通过, 刷新数据");
                        viewModel.updateVideo(requireActivity());
                    }
                });
        // Runs on every create; onFragmentSelected repeats this request as long as the launcher
        // has not been cleared in onDestroy.
        PermissionUtils.requestPermission(requestPermissions,
                PermissionUtils.getMediaPermission());
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentNavigationPhotosBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter gets viewModel.videoList itself, so refreshes that mutate that list reach
        // the grid after notifyDataSetChanged without building a new adapter.
        mVideoAdapter = new VideoAdapter(viewModel.videoList, new VideoAdapter.VideoItemClickListener() {
            @Override
            public void onShowVideo(int position) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws for this file.
                Uri uri = FileProvider.getUriForFile(
                        requireActivity(),
                        "com.telvobex.uvctransmission.provider",
                        viewModel.videoList.get(position)
                );
                // 使用隐式Intent打开视频
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                // Lets the external player read the content URI; without this flag the receiving
                // app could not open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                requireActivity().startActivity(intent);
            }

            @Override
            public void onDelete(int position) {

                deleteVideo(requireActivity(), position);
            }
        });
        mBinding.recyclerView.setAdapter(mVideoAdapter);
        // Button text and adapter delete icons are flipped together so the label always names the
        // action that ends the current mode.
        mBinding.delete.setOnClickListener(v -> {
            mShowDeleteIcon = !mShowDeleteIcon;
            mBinding.delete.setText(mShowDeleteIcon ? R.string.bt_cancel : R.string.bt_delete);
            mVideoAdapter.toggleDeleteIcons(mShowDeleteIcon);
        });

        // The observer is tied to the view lifecycle, so it stops before onDestroyView clears
        // mBinding.
        viewModel.videos.observe(getViewLifecycleOwner(), list -> {
            if (list.isEmpty()) {
                // 没有录像时显示的UI
                mBinding.tvNullPhotos.setVisibility(View.VISIBLE);
                mBinding.recyclerView.setVisibility(View.GONE);
                mBinding.delete.setVisibility(View.GONE);
            } else {
                mBinding.tvNullPhotos.setVisibility(View.GONE);
                mBinding.recyclerView.setVisibility(View.VISIBLE);
                mBinding.delete.setVisibility(View.VISIBLE);
            }
            // A full redraw is needed because the list was changed in place and no per-item
            // changes are known.
            mVideoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, e.g. after returning from the external player or from recording,
        // so new or removed files show up.
        viewModel.updateVideo(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestPermissions = null;
    }

    @Override
    public void onActivityResult(int requsetCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "onActivityResult: requsetCode:" + requsetCode + " resultCode:" + resultCode + " data:" + data);

        // Only a RESULT_OK reply to the delete request sent by deleteFileWithIntentSender removes
        // the item. The adapter drops the row at the position it remembered when the delete icon
        // was tapped. A cancelled system dialog leaves the list unchanged.
        if (requsetCode == IntentCode.REQUEST_CODE_DELETE_VIDEO.getCode() && resultCode == Activity.RESULT_OK)
            //删除视频
            mVideoAdapter.onDeleteSuccess();
    }

    /**
     * The split is by API level. On Android 11+ a MediaStore URI is looked up from the file's
     * display name and the system asks for confirmation. Below that, the app's own dialog confirms
     * and the ViewModel deletes directly.
     */
    private void deleteVideo(Context context, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = StoreMediaUtils.getFileUri(context, viewModel.videoList.get(position).getName());
            // A null URI, when no MediaStore row matches the name under the app's Movies folder,
            // only logs and returns, so nothing is deleted.
            deleteFileWithIntentSender(uri);
        } else {
            showConfirmDeleteDialog(context, position);
        }
    }

    private void deleteFileWithIntentSender(Uri uri) {
        if (uri == null) {
            Log.e(TAG, "Cannot delete file: URI is null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Log.d(TAG, "Creating delete request for URI: " + uri);
                Context context = getContext();
                // Returns silently when the fragment is detached, so no request is started.
                if (context == null) {
                    return;
                }
                // createDeleteRequest does not delete anything itself; it produces a PendingIntent
                // for a system confirmation screen covering the single URI.
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), new ArrayList<>(Collections.singletonList(uri)));
                // The request code ties the user's answer back to onActivityResult above.
                startIntentSenderForResult(pendingIntent.getIntentSender(), IntentCode.REQUEST_CODE_DELETE_VIDEO.getCode(), null, 0, 0, 0, null);
                Log.d(TAG, "Delete request sent for URI: " + uri);
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Failed to send delete request for URI: " + uri, e);
            }
        }
    }

    // 显示确认删除对话框
    public void showConfirmDeleteDialog(Context context, int position) {
        // Both the title text and the thumbnail come from videoList at position, so position must
        // still be valid when the dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.title_dialog_delete_video);
        // 设置消息内容
        builder.setMessage(viewModel.videoList.get(position).getName());
        // 设置确定按钮
        builder.setPositiveButton(R.string.bt_dialog_delete_video_confirm, (dialog, which) -> {
            // Deletes the file and MediaStore row, shrinks videoList and posts it; the observer
            // then redraws the grid.
            viewModel.deleteVideo(context, position);
        });

        // 设置取消按钮
        builder.setNegativeButton(R.string.bt_dialog_delete_video_cancel, (dialog, which) -> {
            // 取消操作
        });
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.dialog_delete_vidoe, null);
        ImageView imageView = customView.findViewById(R.id.imageView);
        // 使用 Glide 加载视频预览图
        Glide.with(context).load(viewModel.videoList.get(position)).into(imageView);
        // 将自定义视图添加到对话框

        dialog.setView(customView);
        // 显示对话框
        dialog.show();
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();

        // Leaving the tab always exits delete mode so the grid comes back in normal mode.
        mShowDeleteIcon = false;
        mBinding.delete.setText(R.string.bt_delete);
        mVideoAdapter.toggleDeleteIcons(mShowDeleteIcon);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // The launcher is null only after onDestroy, which prevents using it once the fragment is
        // destroyed.
        if (requestPermissions != null) {
            PermissionUtils.requestPermission(requestPermissions,
                    PermissionUtils.getMediaPermission());
        }
    }
}
