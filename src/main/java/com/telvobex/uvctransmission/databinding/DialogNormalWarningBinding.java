/*
 * Gives typed access to the views of the dialog_normal_warning layout: four TextViews and the
 * LinearLayout root, which is also exposed as rootLayout. inflate builds the layout and passes it
 * to bind, or bind is called on an existing root. bind resolves each child by ID in order and
 * throws on the first one missing.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogNormalWarningBinding implements ViewBinding {
	@androidx.annotation.NonNull
	private final LinearLayout rootView;

	@androidx.annotation.NonNull
	public final TextView cancel;

	@androidx.annotation.NonNull
	public final TextView confirm;

	@androidx.annotation.NonNull
	public final TextView content;

	/**
	 * Same object as the private root; bind fills it by a cast, not a lookup.
	 */
	@androidx.annotation.NonNull
	public final LinearLayout rootLayout;

	@androidx.annotation.NonNull
	public final TextView title;

	private DialogNormalWarningBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView cancel, @androidx.annotation.NonNull TextView confirm, @androidx.annotation.NonNull TextView content, @androidx.annotation.NonNull LinearLayout rootLayout, @androidx.annotation.NonNull TextView title) {
		this.rootView = rootView;
		this.cancel = cancel;
		this.confirm = confirm;
		this.content = content;
		this.rootLayout = rootLayout;
		this.title = title;
	}

	@Override
	@androidx.annotation.NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@androidx.annotation.NonNull
	public static DialogNormalWarningBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@androidx.annotation.NonNull
	public static DialogNormalWarningBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_normal_warning, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@androidx.annotation.NonNull
	public static DialogNormalWarningBinding bind(@androidx.annotation.NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.cancel;
			TextView cancel = ViewBindings.findChildViewById(rootView, id);
			if (cancel == null) {
				break missingId;
			}

			id = R.id.confirm;
			TextView confirm = ViewBindings.findChildViewById(rootView, id);
			if (confirm == null) {
				break missingId;
			}

			id = R.id.content;
			TextView content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			// The root is cast here, between the content and title lookups, so a root that is not
			// a LinearLayout throws ClassCastException before title is checked.
			LinearLayout rootLayout = (LinearLayout) rootView;

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			return new DialogNormalWarningBinding((LinearLayout) rootView, cancel, confirm, content,
					rootLayout, title);
		}
		// Reached only through a break, with id holding the first ID in lookup order that was not
		// found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
