/*
 * Gives typed access to the views of the dialog_frame_io_auth layout: a button, a close ImageView,
 * two TextViews and a RecyclerView, all under a LinearLayout root. inflate builds the layout and
 * hands the root to bind; bind can also be called on an existing root. bind resolves each child by
 * ID in a fixed order and throws on the first one that is missing, so a returned instance has no
 * null fields.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogFrameIoAuthBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button authByBrowserBt;

    @androidx.annotation.NonNull
    public final ImageView closeIv;

    @androidx.annotation.NonNull
    public final TextView connectGuideTv;

    @androidx.annotation.NonNull
    public final TextView frameIoAuthTitle;

    @androidx.annotation.NonNull
    public final RecyclerView userCodeRv;

    private DialogFrameIoAuthBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull Button authByBrowserBt, @androidx.annotation.NonNull ImageView closeIv, @androidx.annotation.NonNull TextView connectGuideTv, @androidx.annotation.NonNull TextView frameIoAuthTitle, @androidx.annotation.NonNull RecyclerView userCodeRv) {
        this.rootView = rootView;
        this.authByBrowserBt = authByBrowserBt;
        this.closeIv = closeIv;
        this.connectGuideTv = connectGuideTv;
        this.frameIoAuthTitle = frameIoAuthTitle;
        this.userCodeRv = userCodeRv;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, supplies layout params without being attached by the inflater;
        // attaching happens only through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_frame_io_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break out of this labelled block, it still
        // holds the ID that could not be found. The code after the block turns that ID into the
        // error message.
        missingId: {
            id = R.id.authByBrowserBt;
            Button authByBrowserBt = ViewBindings.findChildViewById(rootView, id);
            if (authByBrowserBt == null) {
                break missingId;
            }

            id = R.id.closeIv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.connectGuideTv;
            TextView connectGuideTv = ViewBindings.findChildViewById(rootView, id);
            if (connectGuideTv == null) {
                break missingId;
            }

            id = R.id.frameIoAuthTitle;
            TextView frameIoAuthTitle = ViewBindings.findChildViewById(rootView, id);
            if (frameIoAuthTitle == null) {
                break missingId;
            }

            id = R.id.userCodeRv;
            RecyclerView userCodeRv = ViewBindings.findChildViewById(rootView, id);
            if (userCodeRv == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a root that is not a
            // LinearLayout shows up as a ClassCastException, not as a missing-ID error.
            return new DialogFrameIoAuthBinding((LinearLayout) rootView, authByBrowserBt, closeIv,
                    connectGuideTv, frameIoAuthTitle, userCodeRv);
        }
        // Reached only through a break; getResourceName gives the ID's full package:type/name form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
