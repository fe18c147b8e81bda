/*
 * Gives typed access to the ProgressBar in the dialog_loading layout, which sits under a
 * ConstraintLayout root. inflate builds the layout and passes the root to bind, which finds the
 * ProgressBar by ID or throws.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogLoadingBinding implements ViewBinding {
	@androidx.annotation.NonNull
	private final ConstraintLayout rootView;

	@androidx.annotation.NonNull
	public final ProgressBar progressBar;

	private DialogLoadingBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ProgressBar progressBar) {
		this.rootView = rootView;
		this.progressBar = progressBar;
	}

	@Override
	@androidx.annotation.NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@androidx.annotation.NonNull
	public static DialogLoadingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@androidx.annotation.NonNull
	public static DialogLoadingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_loading, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@androidx.annotation.NonNull
	public static DialogLoadingBinding bind(@androidx.annotation.NonNull View rootView) {
		int id;
		missingId: {
			// id is set before searching so that the error path below knows which view was
			// missing.
			id = R.id.progressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			return new DialogLoadingBinding((ConstraintLayout) rootView, progressBar);
		}
		// Reached only when the ProgressBar lookup returns null; the message gives the ID's full
		// resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
