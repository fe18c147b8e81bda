/*
 * Wraps the view tree of layout fragment_histogram, rooted at a ScrollView, in an object exposing
 * twenty typed descendants: eleven RadioButtons, three RadioGroups, one SeekBar and five
 * TextViews. Both inflate overloads build the tree and pass it to bind, which resolves all twenty
 * ids before the private constructor runs, so a binding is either complete or not created at all.
 * The object only holds references and reads or changes no widget state.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Fields are public and final, so callers reach each widget directly with its concrete type, for
 * example fHgmTransBar as a SeekBar, and no field can be reassigned after bind.
 */
public final class FragmentHistogramBinding implements ViewBinding {
    /**
     * Handed out only through getRoot, which narrows the View return type of ViewBinding to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RadioButton fGhmBigSzie;

    @NonNull
    public final RadioButton fGhmCenter;

    @NonNull
    public final RadioButton fGhmLeftXia;

    @NonNull
    public final RadioButton fGhmRightAbove;

    @NonNull
    public final RadioButton fGhmRightXia;

    @NonNull
    public final RadioButton fHgmLeftAbove;

    @NonNull
    public final RadioButton fHgmLigjt;

    @NonNull
    public final RadioGroup fHgmLocalSet;

    @NonNull
    public final RadioButton fHgmMidSize;

    @NonNull
    public final RadioButton fHgmRGBFen;

    @NonNull
    public final RadioButton fHgmRGBHe;

    @NonNull
    public final RadioButton fHgmSmaSize;

    @NonNull
    public final SeekBar fHgmTransBar;

    @NonNull
    public final TextView fHgmTransSize;

    @NonNull
    public final RadioGroup fHgmWfSizeSet;

    @NonNull
    public final RadioGroup fHgmWfTypeSet;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView7;

    /**
     * Parameters are positional and must match the argument order in bind; because many share the
     * RadioButton or TextView type, swapping two of them would still compile and would put the
     * wrong widget in a field.
     */
    private FragmentHistogramBinding(@NonNull ScrollView rootView, @NonNull RadioButton fGhmBigSzie,
            @NonNull RadioButton fGhmCenter, @NonNull RadioButton fGhmLeftXia,
            @NonNull RadioButton fGhmRightAbove, @NonNull RadioButton fGhmRightXia,
            @NonNull RadioButton fHgmLeftAbove, @NonNull RadioButton fHgmLigjt,
            @NonNull RadioGroup fHgmLocalSet, @NonNull RadioButton fHgmMidSize,
            @NonNull RadioButton fHgmRGBFen, @NonNull RadioButton fHgmRGBHe,
            @NonNull RadioButton fHgmSmaSize, @NonNull SeekBar fHgmTransBar,
            @NonNull TextView fHgmTransSize, @NonNull RadioGroup fHgmWfSizeSet,
            @NonNull RadioGroup fHgmWfTypeSet, @NonNull TextView textView,
            @NonNull TextView textView11, @NonNull TextView textView13, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.fGhmBigSzie = fGhmBigSzie;
        this.fGhmCenter = fGhmCenter;
        this.fGhmLeftXia = fGhmLeftXia;
        this.fGhmRightAbove = fGhmRightAbove;
        this.fGhmRightXia = fGhmRightXia;
        this.fHgmLeftAbove = fHgmLeftAbove;
        this.fHgmLigjt = fHgmLigjt;
        this.fHgmLocalSet = fHgmLocalSet;
        this.fHgmMidSize = fHgmMidSize;
        this.fHgmRGBFen = fHgmRGBFen;
        this.fHgmRGBHe = fHgmRGBHe;
        this.fHgmSmaSize = fHgmSmaSize;
        this.fHgmTransBar = fHgmTransBar;
        this.fHgmTransSize = fHgmTransSize;
        this.fHgmWfSizeSet = fHgmWfSizeSet;
        this.fHgmWfTypeSet = fHgmWfTypeSet;
        this.textView = textView;
        this.textView11 = textView11;
        this.textView13 = textView13;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent is given for layout parameters, and the
     * tree is left detached for the caller to place.
     */
    @NonNull
    public static FragmentHistogramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistogramBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the inflater build layout parameters from parent
        // without adding the view; when attachToParent is true, addView follows, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_histogram, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing the exception propagates while the root
        // is already inside parent.
        return bind(root);
    }

    /**
     * Twenty lookups, each followed by a null check that breaks out of the labelled block; the
     * order of these checks, not the order of views in the layout, decides which missing view gets
     * reported.
     */
    @NonNull
    public static FragmentHistogramBinding bind(@NonNull View rootView) {
        // A missing child leaves the block with its id, which goes into the error below.
        int id;
        missingId: {
            // findChildViewById searches only below rootView; if rootView is not a ViewGroup it
            // returns null here, and the error names f_ghm_bigSzie even though the cause is the
            // type of the root.
            id = R.id.f_ghm_bigSzie;
            RadioButton fGhmBigSzie = ViewBindings.findChildViewById(rootView, id);
            if (fGhmBigSzie == null) {
                break missingId;
            }

            id = R.id.f_ghm_center;
            RadioButton fGhmCenter = ViewBindings.findChildViewById(rootView, id);
            if (fGhmCenter == null) {
                break missingId;
            }

            id = R.id.f_ghm_leftXia;
            RadioButton fGhmLeftXia = ViewBindings.findChildViewById(rootView, id);
            if (fGhmLeftXia == null) {
                break missingId;
            }

            id = R.id.f_ghm_rightAbove;
            RadioButton fGhmRightAbove = ViewBindings.findChildViewById(rootView, id);
            if (fGhmRightAbove == null) {
                break missingId;
            }

            id = R.id.f_ghm_rightXia;
            RadioButton fGhmRightXia = ViewBindings.findChildViewById(rootView, id);
            if (fGhmRightXia == null) {
                break missingId;
            }

            id = R.id.f_hgm_leftAbove;
            RadioButton fHgmLeftAbove = ViewBindings.findChildViewById(rootView, id);
            if (fHgmLeftAbove == null) {
                break missingId;
            }

            id = R.id.f_hgm_ligjt;
            RadioButton fHgmLigjt = ViewBindings.findChildViewById(rootView, id);
            if (fHgmLigjt == null) {
                break missingId;
            }

            id = R.id.f_hgm_localSet;
            // The result is assigned to a RadioGroup; if the layout holds a different widget class
            // under this id, the assignment throws ClassCastException instead of taking the
            // missing-view path, because only null breaks out.
            RadioGroup fHgmLocalSet = ViewBindings.findChildViewById(rootView, id);
            if (fHgmLocalSet == null) {
                break missingId;
            }

            id = R.id.f_hgm_midSize;
            RadioButton fHgmMidSize = ViewBindings.findChildViewById(rootView, id);
            if (fHgmMidSize == null) {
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

            id = R.id.f_hgm_SmaSize;
            RadioButton fHgmSmaSize = ViewBindings.findChildViewById(rootView, id);
            if (fHgmSmaSize == null) {
                break missingId;
            }

            id = R.id.f_hgm_transBar;
            // If an id occurs more than once under the root, findChildViewById returns the first
            // match in child order, so only that instance is bound.
            SeekBar fHgmTransBar = ViewBindings.findChildViewById(rootView, id);
            if (fHgmTransBar == null) {
                break missingId;
            }

            id = R.id.f_hgm_transSize;
            TextView fHgmTransSize = ViewBindings.findChildViewById(rootView, id);
            if (fHgmTransSize == null) {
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

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView13;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // Every local is non-null here; the ScrollView cast is the final check, so a ViewGroup
            // root of another type throws ClassCastException only after all twenty lookups
            // succeed.
            return new FragmentHistogramBinding((ScrollView) rootView, fGhmBigSzie, fGhmCenter,
                    fGhmLeftXia, fGhmRightAbove, fGhmRightXia, fHgmLeftAbove, fHgmLigjt,
                    fHgmLocalSet, fHgmMidSize, fHgmRGBFen, fHgmRGBHe, fHgmSmaSize, fHgmTransBar,
                    fHgmTransSize, fHgmWfSizeSet, fHgmWfTypeSet, textView, textView11, textView13,
                    textView7);
        }
        // Example: with f_hgm_midSize and textView13 both absent, the block breaks at
        // f_hgm_midSize, id keeps that value, and only that name appears in the message;
        // textView13 is not looked up, so it is reported only on a later bind after the first view
        // is restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
