/*
 * Binds layout fragment_jiugongge2, rooted at a ScrollView, to thirteen typed descendants: one
 * ConstraintLayout, eight RadioButtons, two RadioGroups and two TextViews. inflate builds the tree
 * and passes it to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * finds every view before it constructs the binding, so no half-filled instance exists, and a
 * missing view is reported by its resource name in a NullPointerException.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Instances cannot change after construction: every field is final and only bind creates them.
 */
public final class FragmentJiugongge2Binding implements ViewBinding {
    /**
     * The same object getRoot returns, so a caller that places getRoot in a container places the
     * whole tree, including the thirteen views below it.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ConstraintLayout constraintLayout13;

    @NonNull
    public final RadioButton fJiuColorB;

    @NonNull
    public final RadioButton fJiuColorG;

    @NonNull
    public final RadioButton fJiuColorR;

    @NonNull
    public final RadioButton fJiuColorW;

    @NonNull
    public final RadioGroup fJiuColorggSet;

    @NonNull
    public final RadioButton fJiuWidth2;

    @NonNull
    public final RadioButton fJiuWidth4;

    @NonNull
    public final RadioButton fJiuWidth6;

    @NonNull
    public final RadioButton fJiuWidth8;

    @NonNull
    public final RadioGroup fJiuWidthSet;

    @NonNull
    public final TextView textView28;

    @NonNull
    public final TextView textView29;

    /**
     * Parameters must stay in the argument order bind uses; fJiuWidth2 through fJiuWidth8 and the
     * four fJiuColor buttons share one type, so a transposition would compile and bind the wrong
     * buttons.
     */
    private FragmentJiugongge2Binding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout constraintLayout13, @NonNull RadioButton fJiuColorB,
            @NonNull RadioButton fJiuColorG, @NonNull RadioButton fJiuColorR,
            @NonNull RadioButton fJiuColorW, @NonNull RadioGroup fJiuColorggSet,
            @NonNull RadioButton fJiuWidth2, @NonNull RadioButton fJiuWidth4,
            @NonNull RadioButton fJiuWidth6, @NonNull RadioButton fJiuWidth8,
            @NonNull RadioGroup fJiuWidthSet, @NonNull TextView textView28,
            @NonNull TextView textView29) {
        this.rootView = rootView;
        this.constraintLayout13 = constraintLayout13;
        this.fJiuColorB = fJiuColorB;
        this.fJiuColorG = fJiuColorG;
        this.fJiuColorR = fJiuColorR;
        this.fJiuColorW = fJiuColorW;
        this.fJiuColorggSet = fJiuColorggSet;
        this.fJiuWidth2 = fJiuWidth2;
        this.fJiuWidth4 = fJiuWidth4;
        this.fJiuWidth6 = fJiuWidth6;
        this.fJiuWidth8 = fJiuWidth8;
        this.fJiuWidthSet = fJiuWidthSet;
        this.textView28 = textView28;
        this.textView29 = textView29;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, leaving the caller to attach getRoot later.
     */
    @NonNull
    public static FragmentJiugongge2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJiugongge2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false while passing parent gives the root layout parameters from
        // parent without adding it, so bind sees the same tree whether or not it gets attached.
        View root = inflater.inflate(R.layout.fragment_jiugongge2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a missing view throws while the root is already a child of
        // parent.
        return bind(root);
    }

    /**
     * A labelled block stands in for nested ifs: each failed lookup breaks to the shared error
     * path, and reaching the return means all thirteen lookups succeeded.
     */
    @NonNull
    public static FragmentJiugongge2Binding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id, which goes into the error below.
        int id;
        missingId: {
            // findChildViewById searches only below rootView; a root that is not a ViewGroup makes
            // this first lookup return null, so the error names constraintLayout13.
            id = R.id.constraintLayout13;
            ConstraintLayout constraintLayout13 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout13 == null) {
                break missingId;
            }

            id = R.id.f_jiu_color_B;
            RadioButton fJiuColorB = ViewBindings.findChildViewById(rootView, id);
            if (fJiuColorB == null) {
                break missingId;
            }

            id = R.id.f_jiu_color_G;
            RadioButton fJiuColorG = ViewBindings.findChildViewById(rootView, id);
            if (fJiuColorG == null) {
                break missingId;
            }

            id = R.id.f_jiu_color_R;
            RadioButton fJiuColorR = ViewBindings.findChildViewById(rootView, id);
            if (fJiuColorR == null) {
                break missingId;
            }

            id = R.id.f_jiu_color_W;
            RadioButton fJiuColorW = ViewBindings.findChildViewById(rootView, id);
            if (fJiuColorW == null) {
                break missingId;
            }

            id = R.id.f_jiu_colorggSet;
            RadioGroup fJiuColorggSet = ViewBindings.findChildViewById(rootView, id);
            if (fJiuColorggSet == null) {
                break missingId;
            }

            id = R.id.f_jiu_width_2;
            RadioButton fJiuWidth2 = ViewBindings.findChildViewById(rootView, id);
            if (fJiuWidth2 == null) {
                break missingId;
            }

            id = R.id.f_jiu_width_4;
            RadioButton fJiuWidth4 = ViewBindings.findChildViewById(rootView, id);
            if (fJiuWidth4 == null) {
                break missingId;
            }

            id = R.id.f_jiu_width_6;
            RadioButton fJiuWidth6 = ViewBindings.findChildViewById(rootView, id);
            if (fJiuWidth6 == null) {
                break missingId;
            }

            id = R.id.f_jiu_width_8;
            RadioButton fJiuWidth8 = ViewBindings.findChildViewById(rootView, id);
            if (fJiuWidth8 == null) {
                break missingId;
            }

            id = R.id.f_jiu_widthSet;
            // A widget of another class under f_jiu_widthSet throws ClassCastException at this
            // assignment rather than taking the missing-view path, since only null breaks out.
            RadioGroup fJiuWidthSet = ViewBindings.findChildViewById(rootView, id);
            if (fJiuWidthSet == null) {
                break missingId;
            }

            id = R.id.textView28;
            TextView textView28 = ViewBindings.findChildViewById(rootView, id);
            if (textView28 == null) {
                break missingId;
            }

            id = R.id.textView29;
            TextView textView29 = ViewBindings.findChildViewById(rootView, id);
            if (textView29 == null) {
                break missingId;
            }

            // The ScrollView cast runs last, after every lookup has passed, so a ViewGroup root of
            // another type fails only here.
            return new FragmentJiugongge2Binding((ScrollView) rootView, constraintLayout13,
                    fJiuColorB, fJiuColorG, fJiuColorR, fJiuColorW, fJiuColorggSet, fJiuWidth2,
                    fJiuWidth4, fJiuWidth6, fJiuWidth8, fJiuWidthSet, textView28, textView29);
        }
        // Example: with f_jiu_color_G and f_jiu_width_6 both absent, the block breaks at
        // f_jiu_color_G, so id holds R.id.f_jiu_color_G and the message carries its resource name,
        // while f_jiu_width_6 is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
