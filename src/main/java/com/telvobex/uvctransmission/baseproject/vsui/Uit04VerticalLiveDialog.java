/*
 * Dialog pinned to the bottom of the screen that hosts the live-streaming detail fragment inside
 * its own layout. The window is styled while the view is created. Once the view exists, the root
 * is sized to the full screen width and two fifths of its height, and then the detail fragment is
 * placed in the container through the child fragment manager.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.databinding.FragmentUitlivestreamDialogBinding;
import com.telvobex.uvctransmission.uit04.ui.Uit04LiveStreamingDetailFragment;

import javax.annotation.Nullable;

public class Uit04VerticalLiveDialog extends DialogFragment {
    private FragmentUitlivestreamDialogBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window features must be requested before the dialog's content is set, which has not
            // yet happened while onCreateView runs.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
            }
        }
        mBinding = FragmentUitlivestreamDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = mBinding.getRoot();
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Division happens before multiplication: a 2400-pixel-high screen gives 2400 / 5 * 2 =
        // 960, and 2399 gives 479 * 2 = 958.
        lp.height = (getResources().getDisplayMetrics().heightPixels / 5) * 2;
        rootView.setLayoutParams(lp);

        // 将 Fragment 设置到 FragmentContainerView
        Log.i("yue", " 1 + " + rootView.findViewById(R.id.fragment_container));
        Uit04LiveStreamingDetailFragment uit04Fragment = new Uit04LiveStreamingDetailFragment();
        // Using the child manager ties the detail fragment to this dialog, and replace leaves only
        // one fragment in the container.
        this.getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, uit04Fragment)
                .commit();
    }
}
