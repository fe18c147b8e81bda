/*
 * Gives typed access to the views of the dialog_fosui_live_stream layout: two text buttons, two
 * input fields, a RecyclerView and two LinearLayout sections. A caller gets an instance either
 * from inflate, which builds the layout and passes the new root to bind, or by calling bind on a
 * root it has already inflated. bind looks up every view once and throws if any is absent, so
 * every public field is set before a caller can read it.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogFosuiLiveStreamBinding implements ViewBinding {
	@androidx.annotation.NonNull
	private final RelativeLayout rootView;

	@androidx.annotation.NonNull
	public final TextView cancelBtn;

	@androidx.annotation.NonNull
	public final TextView confirmBtn;

	@androidx.annotation.NonNull
	public final EditText liveCodeEt;

	@androidx.annotation.NonNull
	public final RecyclerView liveStreamPlatformRv;

	@androidx.annotation.NonNull
	public final EditText liveUrlEt;

	/**
	 * Same object as the private root: bind fills it by casting rootView, not by an ID lookup.
	 */
	@androidx.annotation.NonNull
	public final RelativeLayout rootLayout;

	@androidx.annotation.NonNull
	public final LinearLayout rtmpUrlLayout;

	@androidx.annotation.NonNull
	public final LinearLayout streamCodeLayout;

	private DialogFosuiLiveStreamBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull TextView cancelBtn, @androidx.annotation.NonNull TextView confirmBtn, @androidx.annotation.NonNull EditText liveCodeEt, @androidx.annotation.NonNull RecyclerView liveStreamPlatformRv, @androidx.annotation.NonNull EditText liveUrlEt, @androidx.annotation.NonNull RelativeLayout rootLayout, @androidx.annotation.NonNull LinearLayout rtmpUrlLayout, @androidx.annotation.NonNull LinearLayout streamCodeLayout) {
		this.rootView = rootView;
		this.cancelBtn = cancelBtn;
		this.confirmBtn = confirmBtn;
		this.liveCodeEt = liveCodeEt;
		this.liveStreamPlatformRv = liveStreamPlatformRv;
		this.liveUrlEt = liveUrlEt;
		this.rootLayout = rootLayout;
		this.rtmpUrlLayout = rtmpUrlLayout;
		this.streamCodeLayout = streamCodeLayout;
	}

	@Override
	@androidx.annotation.NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@androidx.annotation.NonNull
	public static DialogFosuiLiveStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
		// With a null parent, LayoutInflater has no container to build layout params from, so the
		// root's own layout_* attributes take effect only when the view is later added somewhere.
		return inflate(inflater, null, false);
	}

	@androidx.annotation.NonNull
	public static DialogFosuiLiveStreamBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false even when attaching is requested, so the parent still supplies
		// layout params and the returned View is the layout root rather than the parent; the
		// addView below does the attaching.
		View root = inflater.inflate(R.layout.dialog_fosui_live_stream, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@androidx.annotation.NonNull
	public static DialogFosuiLiveStreamBinding bind(@androidx.annotation.NonNull View rootView) {
		int id;
		// Each step stores the ID in id before searching, so a null result that breaks out of this
		// block leaves id naming the missing view. Only the first missing view in this order is
		// reported.
		missingId: {
			id = R.id.cancelBtn;
			TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
			if (cancelBtn == null) {
				break missingId;
			}

			id = R.id.confirmBtn;
			TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
			if (confirmBtn == null) {
				break missingId;
			}

			id = R.id.liveCodeEt;
			EditText liveCodeEt = ViewBindings.findChildViewById(rootView, id);
			if (liveCodeEt == null) {
				break missingId;
			}

			id = R.id.liveStreamPlatformRv;
			RecyclerView liveStreamPlatformRv = ViewBindings.findChildViewById(rootView, id);
			if (liveStreamPlatformRv == null) {
				break missingId;
			}

			id = R.id.liveUrlEt;
			EditText liveUrlEt = ViewBindings.findChildViewById(rootView, id);
			if (liveUrlEt == null) {
				break missingId;
			}

			// If the root is not a RelativeLayout, this cast throws ClassCastException here,
			// before the last two IDs are checked.
			RelativeLayout rootLayout = (RelativeLayout) rootView;

			id = R.id.rtmpUrlLayout;
			LinearLayout rtmpUrlLayout = ViewBindings.findChildViewById(rootView, id);
			if (rtmpUrlLayout == null) {
				break missingId;
			}

			id = R.id.streamCodeLayout;
			LinearLayout streamCodeLayout = ViewBindings.findChildViewById(rootView, id);
			if (streamCodeLayout == null) {
				break missingId;
			}

			return new DialogFosuiLiveStreamBinding((RelativeLayout) rootView, cancelBtn, confirmBtn,
					liveCodeEt, liveStreamPlatformRv, liveUrlEt, rootLayout, rtmpUrlLayout,
					streamCodeLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
