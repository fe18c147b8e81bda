/*
 * Base bottom-sheet dialog shared by the vertical dialogs. It gives the window a transparent
 * background and no title, opens the sheet fully expanded at half the screen height, disposes
 * subscriptions collected in disposables when destroyed and offers a reusable wait dialog. A
 * static helper dismisses every visible instance held by an activity's fragment manager.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvobex.uvctransmission.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.NewLutWaitDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.Objects;

public class VerticalDialogFragment extends BottomSheetDialogFragment {
    /**
     * Evaluated per instance, so each subclass logs under its own simple class name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final CompositeDisposable disposables = new CompositeDisposable();
    private NewLutWaitDialog waitDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // design_bottom_sheet is the Material container that BottomSheetBehavior controls. The
        // dialog must already exist here, or requireNonNull throws.
        FrameLayout layout = Objects.requireNonNull(getDialog()).findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(layout);
            // Skipping the collapsed state means dragging the sheet down goes straight to hidden
            // instead of stopping at a peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            // For example, a 2400-pixel-high display gives a 1200-pixel sheet.
            lp.height = getResources().getDisplayMetrics().heightPixels / 2;
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here cancels every subscription that subclasses added to disposables.
        disposables.dispose();
    }

    public static void closeAllLoginFragments(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Only fragments held directly by the activity's manager are checked; dialogs nested in
        // child managers are not found.
        for (Fragment f : fragments) {
            if (f instanceof VerticalDialogFragment) {
                if (f.isVisible()) {
                    VerticalDialogFragment loginFragment = (VerticalDialogFragment) f;
                    loginFragment.dismiss();
                }
            }
        }
    }

    protected void showWaitDialog(Context context) {
        // The wait dialog is built once, with cancelling disabled, and then reused; the context is
        // only used on the first call.
        if (waitDialog == null) {
            waitDialog = new NewLutWaitDialog(context);
            waitDialog.setDialogCancelEnable(false);
            waitDialog.showWaitTips();
        } else {
            waitDialog.showWaitTips();
        }
    }

    protected void dismissWaitDialog() {
        // Calling this before any showWaitDialog does nothing.
        if (waitDialog != null) {
            waitDialog.dismissWaitTips();
        }
    }
}
