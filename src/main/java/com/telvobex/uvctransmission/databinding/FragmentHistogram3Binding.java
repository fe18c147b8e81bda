/*
 * Wraps the view tree of layout fragment_histogram3, whose root must be a ScrollView, in an object
 * holding typed, final references to ten descendants: two ConstraintLayouts, four RadioButtons,
 * two RadioGroups and two TextViews. Callers get an instance from inflate, which builds the tree
 * and then calls bind, or from bind alone on a tree they already have. bind finds every view
 * before it constructs anything, so a returned binding never has a null field, and a missing view
 * ends in a NullPointerException that carries its resource name.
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

public final class FragmentHistogram3Binding implements ViewBinding {
    /**
     * The only non-public field; getRoot narrows the View return type of ViewBinding to
     * ScrollView, so callers get the concrete type without a cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final RadioButton fGhmBigSzie;

    @NonNull
    public final RadioButton fHgmLigjt;

    @NonNull
    public final RadioButton fHgmRGBFen;

    @NonNull
    public final RadioButton fHgmRGBHe;

    @NonNull
    public final RadioGroup fHgmWfSizeSet;

    @NonNull
    public final RadioGroup fHgmWfTypeSet;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView7;

    /**
     * Private, so bind is the only way to create an instance, and it runs only after all ten
     * lookups have returned non-null.
     */
    private FragmentHistogram3Binding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
            @NonNull RadioButton fGhmBigSzie, @NonNull RadioButton fHgmLigjt,
            @NonNull RadioButton fHgmRGBFen, @NonNull RadioButton fHgmRGBHe,
            @NonNull RadioGroup fHgmWfSizeSet, @NonNull RadioGroup fHgmWfTypeSet,
            @NonNull TextView textView, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.fGhmBigSzie = fGhmBigSzie;
        this.fHgmLigjt = fHgmLigjt;
        this.fHgmRGBFen = fHgmRGBFen;
        this.fHgmRGBHe = fHgmRGBHe;
        this.fHgmWfSizeSet = fHgmWfSizeSet;
        this.fHgmWfTypeSet = fHgmWfTypeSet;
        this.textView = textView;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout attributes have no container to resolve against
     * and the tree stays detached.
     */
    @NonNull
    public static FragmentHistogram3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistogram3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout parameters; when
        // attachToParent is true the root is added by hand next, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_histogram3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each id below rootView in a fixed order and keeps the current id in id for the
     * error path; several ids also occur in fragment_histogram, but each search is limited to this
     * root, so the two layouts do not clash.
     */
    @NonNull
    public static FragmentHistogram3Binding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id, which goes into the error below.
        int id;
        missingId: {
            // findChildViewById searches only the children of rootView and their subtrees, so if
            // rootView is not a ViewGroup this first lookup returns null and the error names
            // constraintLayout.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.f_ghm_bigSzie;
            RadioButton fGhmBigSzie = ViewBindings.findChildViewById(rootView, id);
            if (fGhmBigSzie == null) {
                break missingId;
            }

            id = R.id.f_hgm_ligjt;
            RadioButton fHgmLigjt = ViewBindings.findChildViewById(rootView, id);
            if (fHgmLigjt == null) {
                break missingId;
            }

            id = R.id.f_hgm_RGB_fen;
            RadioButton fHgmRGBFen = ViewBindings.findChildViewById(rootView, id);
            if (fHgmRGBFen == null) {
                break missingId;
            }

            id = R.id.f_hgm_RGB_he;
            RadioButton fHgmRGBHe = ViewBindings.findChildViewById(rootView, id);
            if (fHgmRGBHe == null) {
                break missingId;
            }

            id = R.id.f_hgm_wfSizeSet;
            RadioGroup fHgmWfSizeSet = ViewBindings.findChildViewById(rootView, id);
            if (fHgmWfSizeSet == null) {
                break missingId;
            }

            id = R.id.f_hgm_wfTypeSet;
            RadioGroup fHgmWfTypeSet = ViewBindings.findChildViewById(rootView, id);
            if (fHgmWfTypeSet == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // The ScrollView cast is the last check: a ViewGroup root of another type passes all
            // ten lookups and then throws ClassCastException here.
            return new FragmentHistogram3Binding((ScrollView) rootView, constraintLayout,
                    constraintLayout2, fGhmBigSzie, fHgmLigjt, fHgmRGBFen, fHgmRGBHe,
                    fHgmWfSizeSet, fHgmWfTypeSet, textView, textView7);
        }
        // id still holds the failed lookup; for example, with f_hgm_RGB_fen and textView7 both
        // absent, the block breaks at f_hgm_RGB_fen, so only that name is reported and textView7
        // is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
