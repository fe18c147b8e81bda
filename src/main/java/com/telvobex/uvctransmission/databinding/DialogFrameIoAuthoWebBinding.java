/*
 * Gives typed access to the single WebView in the dialog_frame_io_autho_web layout, whose root is
 * a LinearLayout. inflate builds the layout and passes it to bind, which finds the WebView by ID
 * and throws if it is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogFrameIoAuthoWebBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final WebView webview;

    private DialogFrameIoAuthoWebBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthoWebBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthoWebBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_frame_io_autho_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogFrameIoAuthoWebBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId: {
            // With only one lookup, the error path can only ever report this ID.
            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException, after the
            // WebView has been found.
            return new DialogFrameIoAuthoWebBinding((LinearLayout) rootView, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
