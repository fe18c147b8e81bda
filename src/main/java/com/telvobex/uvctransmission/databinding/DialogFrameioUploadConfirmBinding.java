/*
 * Gives typed access to the views of the dialog_frameio_upload_confirm layout: two Buttons and
 * seven TextViews under a ConstraintLayout root. A caller either uses inflate, which builds the
 * layout and passes the root to bind, or calls bind on a root it already has. bind resolves all
 * nine children in a fixed order and throws on the first one missing. As a result, a constructed
 * instance holds a non-null reference for every field.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogFrameioUploadConfirmBinding implements ViewBinding {
	@androidx.annotation.NonNull
	private final ConstraintLayout rootView;

	@androidx.annotation.NonNull
	public final Button cancel;

	@androidx.annotation.NonNull
	public final Button confirm;

	@androidx.annotation.NonNull
	public final TextView createTime;

	@androidx.annotation.NonNull
	public final TextView fileSizeTv;

	@androidx.annotation.NonNull
	public final TextView text0;

	@androidx.annotation.NonNull
	public final TextView text10;

	@androidx.annotation.NonNull
	public final TextView text20;

	@androidx.annotation.NonNull
	public final TextView title;

	@androidx.annotation.NonNull
	public final TextView videoTime;

	private DialogFrameioUploadConfirmBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull Button cancel, @androidx.annotation.NonNull Button confirm, @androidx.annotation.NonNull TextView createTime, @androidx.annotation.NonNull TextView fileSizeTv, @androidx.annotation.NonNull TextView text0, @androidx.annotation.NonNull TextView text10, @androidx.annotation.NonNull TextView text20, @androidx.annotation.NonNull TextView title, @androidx.annotation.NonNull TextView videoTime) {
		this.rootView = rootView;
		this.cancel = cancel;
		this.confirm = confirm;
		this.createTime = createTime;
		this.fileSizeTv = fileSizeTv;
		this.text0 = text0;
		this.text10 = text10;
		this.text20 = text20;
		this.title = title;
		this.videoTime = videoTime;
	}

	@Override
	@androidx.annotation.NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@androidx.annotation.NonNull
	public static DialogFrameioUploadConfirmBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@androidx.annotation.NonNull
	public static DialogFrameioUploadConfirmBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
		// Passing the parent while leaving attachToRoot false lets the root pick up layout params
		// from the parent but keeps the inflated root as the returned View. The optional addView
		// attaches it afterwards.
		View root = inflater.inflate(R.layout.dialog_frameio_upload_confirm, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@androidx.annotation.NonNull
	public static DialogFrameioUploadConfirmBinding bind(@androidx.annotation.NonNull View rootView) {
		int id;
		// Before each lookup, the ID is written to id, so a null result that breaks out of the
		// block leaves the offending ID there for the error below. Lookups stop at the first miss.
		// For example, if both text10 and title are absent, only text10 is named.
		missingId: {
			id = R.id.cancel;
			Button cancel = ViewBindings.findChildViewById(rootView, id);
			if (cancel == null) {
				break missingId;
			}

			id = R.id.confirm;
			Button confirm = ViewBindings.findChildViewById(rootView, id);
			if (confirm == null) {
				break missingId;
			}

			id = R.id.createTime;
			TextView createTime = ViewBindings.findChildViewById(rootView, id);
			if (createTime == null) {
				break missingId;
			}

			id = R.id.fileSizeTv;
			TextView fileSizeTv = ViewBindings.findChildViewById(rootView, id);
			if (fileSizeTv == null) {
				break missingId;
			}

			id = R.id.text0;
			TextView text0 = ViewBindings.findChildViewById(rootView, id);
			if (text0 == null) {
				break missingId;
			}

			id = R.id.text10;
			TextView text10 = ViewBindings.findChildViewById(rootView, id);
			if (text10 == null) {
				break missingId;
			}

			id = R.id.text20;
			TextView text20 = ViewBindings.findChildViewById(rootView, id);
			if (text20 == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.videoTime;
			TextView videoTime = ViewBindings.findChildViewById(rootView, id);
			if (videoTime == null) {
				break missingId;
			}

			// The cast to ConstraintLayout runs only after all nine views are found, so a wrong
			// root type surfaces as ClassCastException rather than as a missing-ID message.
			return new DialogFrameioUploadConfirmBinding((ConstraintLayout) rootView, cancel, confirm,
					createTime, fileSizeTv, text0, text10, text20, title, videoTime);
		}
		// getResourceName maps the integer ID back to its package:type/name string, which makes
		// the message readable.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
