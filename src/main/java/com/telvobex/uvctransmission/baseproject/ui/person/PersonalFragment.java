/*
 * Renders the personal tab: a vertical list of function rows supplied by PersonalViewModel, an
 * account card driven by the injected DouYinLiveController, and a label with the remaining live
 * time. Row taps arrive as string keys, which are matched against key resources to open a web
 * page, a log viewer, an info dialog or another activity. Account info and remaining time come
 * from Rx streams observed on the main thread and kept in one CompositeDisposable. The refresh
 * methods rely on mBinding and mCompositeDisposable both being set, which holds between
 * onCreateView and onDestroyView.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvobex.alog.ALog;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.FragmentNavigationPersonBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.fendavik.activity.main.LogActivity;
import com.cyronex.andybain.microcamerable_android.AppUpdateTool;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public class PersonalFragment extends Hilt_PersonalFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view tree is not kept after the
     * views are destroyed.
     */
    private FragmentNavigationPersonBinding mBinding;
    private PersonalViewModel personalViewModel;
    @Inject
    DouYinLiveController douYinLiveController;

    /**
     * Replaced with a new instance on every onCreateView, because a disposed CompositeDisposable
     * at once disposes anything added to it later.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        mCompositeDisposable = new CompositeDisposable();
        // Scoped to this fragment, so the ViewModel and its function list survive configuration
        // changes.
        personalViewModel =
                new ViewModelProvider(this).get(PersonalViewModel.class);

        mBinding = FragmentNavigationPersonBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each key is compared with getString of every key resource in turn, and a key that
        // matches none of them is ignored.
        PersonalFunctionAdapter personalFunctionAdapter =
                new PersonalFunctionAdapter(personalViewModel.getFunctionList(), (key) -> {
                    if (getString(R.string.key_feedback).equals(key)) {
                        gotoFeedback();
                    } else if (getString(R.string.key_about_us).equals(key)) {
                        gotoAboutUs();
                    } else if (getString(R.string.key_log).equals(key)) {
                        shareLogFile();
                    } else if (getString(R.string.key_about_app).equals(key)) {
                        showAboutApp();
                    } else if (getString(R.string.key_after_sales_feedback).equals(key)) {
                        // 跳转到售后反馈
                        gotoAfterSalesFeedback();
                    } else if (getString(R.string.key_email_subscription).equals(key)) {
                        // 跳转到邮箱订阅
                        gotoEmailSubscription();
                    }
                });

        mBinding.functionRecyclerView.setAdapter(personalFunctionAdapter);
        mBinding.functionRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false));


        // Draws the rounded placeholder avatar, which showDouYinInfo replaces once account info
        // loads.
        Glide.with(this).load(R.drawable.drawable_round_edge).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mBinding.douYinHeadImg);
        showDouYinInfo();
        mBinding.authBt.setOnClickListener(v -> {
            // The results are passed through RxUtils.runInMainThread before any view or toast is
            // touched.
            douYinLiveController.login(getActivity(), new AccountAuthCallback() {
                @Override
                public void onSuccess() {
                    RxUtils.runInMainThread(() -> {
                        // 授权成功
                        showDouYinInfo();
                    });
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // 授权失败
                    RxUtils.runInMainThread(() -> {
                        Toast.makeText(getContext(), getString(R.string.douyin_verifiaciton_failed), Toast.LENGTH_SHORT).show();
                    });
                }
            });
        });
        // Acts only when authorized. The confirm dialog's negative button calls quitLogin and
        // redraws the card in its unauthorized state, and the positive button only dismisses the
        // dialog.
        mBinding.douYinAccountLayout.setOnClickListener(v -> {
            if (douYinLiveController.isAuthorized()) {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(getContext()).setTitle(R.string.dou_yin_auth_revoke_confirm)
                                .setNegativeButton(R.string.确定, (dialog, which) -> {
                                    douYinLiveController.quitLogin();
                                    showDouYinInfo();
                                })
                                .setPositiveButton(R.string.取消, (dialog, which) -> dialog.dismiss())
                                .create();
                // The rounded window background is applied when the dialog is shown.
                alertDialog.setOnShowListener(d -> {
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_edge);
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // Disposing cancels any pending account or time request, so its callback cannot write to
        // the binding that is cleared on the next line.
        mCompositeDisposable.dispose();
        mBinding = null;

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Reloads the remaining time on every start, for example after returning from an activity
        // that the list opened.
        refreshRemainLiveTime();
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Skips the work while the controller is still unset, and otherwise refreshes both the
        // time and the account card.
        if (douYinLiveController != null) {
            refreshRemainLiveTime();
            showDouYinInfo();
        }
    }

    // 售后反馈
    private void gotoAfterSalesFeedback() {
        Intent intent = new Intent(getContext(), AfterSalesFeedbackActivity.class);
        startActivity(intent);
    }

    // 邮箱订阅
    private void gotoEmailSubscription() {
        Intent intent = new Intent(getContext(), EmailSubscriptionActivity.class);
        startActivity(intent);
    }


    private void gotoFeedback() {
        String url;
        // Picks the contact page by whether the app context's locale is Chinese; whatever app
        // handles ACTION_VIEW for the URL opens it.
        if (LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext())) {
            url = "https://vendor-cn.example/contact/";
        } else {
            url = "https://vendor.example/contact/";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void gotoAboutUs() {

        String url;
        // Uses the same locale switch as gotoFeedback, here for the about page.
        if (LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext())) {
            url = "https://vendor-cn.example/about";
        } else {
            url = "https://vendor.example/about/";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void shareLogFile() {
        // Only the last file in the returned list is opened, and an empty list shows a toast
        // instead. The File goes to LogActivity as a Serializable extra under LOG_FILE.
        List<File> fileList = ALog.logfileList(getContext());
        if (fileList.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.暂无日志文件), Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "initializeDialogs: " + fileList.get(fileList.size() - 1).getName());
            Intent intent = new Intent(getContext(), LogActivity.class);
            intent.putExtra("LOG_FILE", fileList.get(fileList.size() - 1));
            startActivity(intent);
        }
    }

    private void showAboutApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.login_about_app);
        final AlertDialog alertDialog = builder.create();
        // The dialog's window is styled before show.
        alertDialog.getWindow().setBackgroundDrawable(getContext().getDrawable(R.drawable.drawable_round_edge_appinfo));
        alertDialog.show();
        // findViewById on the dialog is called after show, because the custom view is installed
        // only when the dialog is shown.
        TextView banben;
        banben = alertDialog.findViewById(R.id.banben);
        banben.setText(getString(R.string.版本号) + AppUpdateTool.getVerName(getContext()));
    }

    private void showDouYinInfo() {
        // If authorized, the login button is hidden at once and the status, name and avatar are
        // filled in later by getAccountInfo. Errors are ignored and leave the earlier texts in
        // place.
        if (douYinLiveController.isAuthorized()) {
            mCompositeDisposable.add(douYinLiveController.getAccountInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(accountInfoResp -> {
                mBinding.authStatusTv.setText(R.string.authorized);
                mBinding.douYinNikeName.setText(accountInfoResp.nickName);
                Glide.with(this).load(accountInfoResp.avatarThumb).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mBinding.douYinHeadImg);
            }, throwable -> {
            }));
            mBinding.authBt.setVisibility(View.GONE);
        } else {
            mBinding.douYinNikeName.setText(R.string.douyin_live);
            // Glide.with(this) needs an attached fragment, so a detached one stops here with only
            // the name reset.
            if (getContext() == null) {
                return;
            }
            Glide.with(this).load(R.drawable.drawable_round_edge).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mBinding.douYinHeadImg);
            mBinding.authBt.setVisibility(View.VISIBLE);
            mBinding.authStatusTv.setText(R.string.unahthorized);
        }
    }

    // 将秒转换为 h:mm 格式
    private static String convertSecondsToHM(long totalSeconds) {

        // Seconds are dropped and hours do not wrap: 3725 gives 1 hour and 125 % 60... minutes 2,
        // so "1:02", and 90000 gives "25:00".
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        return String.format(Locale.getDefault(), "%d:%02d", hours, minutes);
    }

    private void refreshRemainLiveTime() {
        // On success the label shows the time as h:mm, and any error clears it.
        mCompositeDisposable.add(douYinLiveController.getRemainLiveTimeSingle().observeOn(AndroidSchedulers.mainThread()).subscribe(remainTime -> {
            Log.d(TAG, "refreshRemainLiveTime: " + String.valueOf(remainTime));
            mBinding.douYinLiveRemainTime.setText(convertSecondsToHM(remainTime));
        }, throwable -> {
            mBinding.douYinLiveRemainTime.setText("");
        }));
    }
}
