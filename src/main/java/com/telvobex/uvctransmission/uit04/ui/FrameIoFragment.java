/*
 * Shows either a placeholder view or a two-tab pager of frame-io screens, and switches between
 * them each time the injected FrameIoManager's enable stream emits. onCreate builds the pager
 * adapter. onViewCreated subscribes on the main thread and chooses the page from the manager's
 * current isConfig() state rather than from the emitted value. onDestroyView tears the pager down
 * and clears the subscription. The frameIoPageShowing flag stops repeated emissions from attaching
 * the adapter and mediator a second time, and mCurrentPageIndex keeps the selected tab so that a
 * rebuilt pager opens on it again.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.databinding.FragmentSbuiFrameIoBinding;
import com.google.android.material.tabs.TabLayoutMediator;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Inject;

@AndroidEntryPoint
public class FrameIoFragment extends Hilt_FrameIoFragment {
    private static final String TAG = "FrameIoFragment";
    private FragmentSbuiFrameIoBinding mBinding;
    private FrameIoFragmentAdapter mFrameIoFragmentAdapter;
    /**
     * Holds the last tab the user selected; it survives pager teardown, so showFrameIoPage reopens
     * that tab.
     */
    private int mCurrentPageIndex = 0;
    /**
     * True only while the pager is attached; it guards showFrameIoPage against running twice, and
     * showDisconnectPage resets it.
     */
    private boolean frameIoPageShowing = false;
    @Inject
    IClientService clientService;
    @Inject
    FrameIoManager frameIoManager;
    /**
     * clear() disposes the subscriptions but leaves the container usable, so a recreated view can
     * subscribe again in onViewCreated.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSbuiFrameIoBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        frameIoPageShowing = false;
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mFrameIoFragmentAdapter = new FrameIoFragmentAdapter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCompositeDisposable.add(frameIoManager.frameIoEnableObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // The emitted boolean is not read; the manager's isConfig() at the moment of
                    // emission decides which page is shown.
                    if (!frameIoManager.isConfig()) {
                        showDisconnectPage();
                    } else {
                        showFrameIoPage();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Releases the pager from this view so a recreated view builds it again.
        showDisconnectPage();
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing a container that onDestroyView has already emptied does nothing.
        mCompositeDisposable.clear();
    }

    private void showFrameIoPage() {
        if (frameIoPageShowing) {
            return;
        }
        frameIoPageShowing = true;
        mBinding.uninit.setVisibility(View.GONE);
        mBinding.frameioLayout.setVisibility(View.VISIBLE);
        mBinding.frameIoViewpager.setAdapter(mFrameIoFragmentAdapter);
        // With state saving off, the pager does not restore its own page; the page comes back from
        // mCurrentPageIndex through setCurrentItem below.
        mBinding.frameIoViewpager.setSaveEnabled(false);
        mBinding.frameIoViewpager.setUserInputEnabled(false);
        // The adapter has only two pages, so a limit of 2 keeps both fragments alive while the
        // pager is shown.
        mBinding.frameIoViewpager.setOffscreenPageLimit(2);
        mBinding.frameIoViewpager.setCurrentItem(mCurrentPageIndex);
        mBinding.frameIoViewpager.registerOnPageChangeCallback(mPageChangeCallback);
        // Tab titles come from the adapter's string resource ids, so the tab order follows the
        // adapter's list order.
        layoutMediator = new TabLayoutMediator(mBinding.frameIoTabLayout, mBinding.frameIoViewpager, (tab, position) -> {
            tab.setText(mFrameIoFragmentAdapter.getFragmentTag(position));
        });
        layoutMediator.attach();
    }

    TabLayoutMediator layoutMediator;

    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPageIndex = position;
        }
    };

    private void showDisconnectPage() {
        frameIoPageShowing = false;
        mBinding.uninit.setVisibility(View.VISIBLE);
        mBinding.frameioLayout.setVisibility(View.GONE);
        mBinding.frameIoViewpager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mBinding.frameIoViewpager.setAdapter(null);
        // The mediator is null until the pager has been shown once; detaching one that is
        // already detached does nothing.
        if (layoutMediator != null) {
            layoutMediator.detach();
        }
    }
}
