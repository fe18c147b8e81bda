/*
 * A dialog that shows a FrameIo device-login user code and lets the user finish sign-in in an
 * in-app web page. The constructor inflates the binding; onCreate sets the content, builds the
 * horizontal code list and creates the CompositeDisposable. show then fills that
 * CompositeDisposable with subscriptions to FrameIoManager's user-code, auth-URL and auth streams.
 * Cancel and onStop clear them, and a successful sign-in closes both this dialog and any open web
 * page dialog.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.databinding.DialogFrameIoAuthBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FrameIoAuthDialog extends Dialog {
    private static final String TAG = "FrameIoAuthDialog";
    private final DialogFrameIoAuthBinding mBinding;
    private final FrameIoManager mFrameIoManager;
    private final FrameIoUserCodeAdapter mFrameIoUserCodeAdapter = new FrameIoUserCodeAdapter();
    private CompositeDisposable mCompositeDisposable;
    private FrameIoAuthWebDialog frameIoAuthWebDialog = null;
    /**
     * Handle of the pending five-second warning timer; non-null means a timer is already armed, so
     * repeated empty codes don't stack toasts.
     */
    private Disposable mNetworkTimeoutToastDisposable = null;

    public FrameIoAuthDialog(@NonNull Context context, FrameIoManager frameIoManager) {
        super(context);
        mBinding = DialogFrameIoAuthBinding.inflate(getLayoutInflater());
        mFrameIoManager = frameIoManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mBinding.getRoot());
        iniView();
        mCompositeDisposable = new CompositeDisposable();
        // Cancelling drops all subscriptions at once; a plain dismiss reaches onStop, which clears
        // them as well.
        this.setOnCancelListener((d) -> {
            mCompositeDisposable.clear();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCompositeDisposable.clear();
        // The timer itself was already disposed by clear; resetting the handle lets a later show
        // arm a new one.
        mNetworkTimeoutToastDisposable = null;
    }

    private void iniView() {
        Log.d(TAG, "iniView: ");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBinding.userCodeRv.setLayoutManager(layoutManager);
        mBinding.userCodeRv.setAdapter(mFrameIoUserCodeAdapter);
        mBinding.userCodeRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are in pixels, 12 on each side, so neighbouring code cells end up 24
                // pixels apart.
                outRect.left = 12;
                outRect.right = 12;
            }
        });
        mBinding.closeIv.setOnClickListener(v -> dismiss());
    }

    private void setLayout() {
        // Runs from show after super.show, once the window exists; it swaps in the code background
        // and sizes the window to wrap its content.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_frame_io_user_code);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // On first call super.show runs onCreate, which creates mCompositeDisposable, so it has to
        // come before the subscriptions below.
        super.show();
        setLayout();
        mCompositeDisposable.add(mFrameIoManager.userCodeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userCode -> {
                    Log.d(TAG, "get user code:" + userCode);
                    // An empty or null code means no code yet: the browser button is disabled and
                    // the wait-for-network text is shown.
                    if (TextUtils.isEmpty(userCode)) {
                        mFrameIoUserCodeAdapter.updateCode("      ");
                        mBinding.authByBrowserBt.setEnabled(false);
                        mBinding.connectGuideTv.setText(R.string.frame_io_auth_wait_network);
                        // Only one warning timer at a time; later empty codes while it is pending
                        // return here.
                        if(mNetworkTimeoutToastDisposable!=null) return;
                        // Warn about the network if no user code arrives within 5 seconds
                        mNetworkTimeoutToastDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong ->
                                        Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show());
                        mCompositeDisposable.add(mNetworkTimeoutToastDisposable);
                    } else {
                        mFrameIoUserCodeAdapter.updateCode(userCode);
                        mBinding.authByBrowserBt.setEnabled(true);
                        mBinding.connectGuideTv.setText(R.string.frame_io_connect_guide);
                        // A code arriving cancels a pending warning; with no timer armed there is
                        // nothing to cancel.
                        if(mNetworkTimeoutToastDisposable==null) return;
                        mNetworkTimeoutToastDisposable.dispose();
                        mNetworkTimeoutToastDisposable=null;
                    }
                }));


        // Closes this dialog once sign-in succeeds; a false value leaves it open.
        mCompositeDisposable.add(mFrameIoManager.authObservable().subscribeOn(AndroidSchedulers.mainThread()).subscribe(authSuccess -> {
            if (authSuccess) {
                dismiss();
            }
        }));

        // An empty URL disables the button; each new URL replaces the click listener, so the
        // button opens the latest URL received.
        mCompositeDisposable.add(mFrameIoManager.authUrlObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(url -> {
            if (TextUtils.isEmpty(url)) {
                mBinding.authByBrowserBt.setEnabled(false);
            } else {
                mBinding.authByBrowserBt.setOnClickListener(v -> showWebPageInDialog(url));
                mBinding.authByBrowserBt.setEnabled(true);
            }
        }));

        // On login, also close the web page dialog if one is open (on the main thread: the sign-in
        // is reported on a network thread, and a WebView may only be called on its own thread).
        mCompositeDisposable.add(mFrameIoManager.authObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(isLogin -> {
            if (isLogin) {
                dismissWebPageDialog();
            }
        }));
    }

    private void showWebPageInDialog(String url) {
        // The reference is kept so dismissWebPageDialog can close it; opening again overwrites it
        // with the newer dialog.
        frameIoAuthWebDialog = new FrameIoAuthWebDialog(getContext(), url);
        Window window = frameIoAuthWebDialog.getWindow();
        // The window is sized to fill the screen before show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        frameIoAuthWebDialog.show();
    }

    private void dismissWebPageDialog() {
        // Null when no page has been opened or it was already closed, so a login event with no
        // page open does nothing.
        if (frameIoAuthWebDialog == null) {
            return;
        }
        frameIoAuthWebDialog.dismiss();
        frameIoAuthWebDialog = null;
    }
}
