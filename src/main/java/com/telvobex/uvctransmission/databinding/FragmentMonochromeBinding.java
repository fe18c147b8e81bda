/*
 * Binds the R.layout.fragment_monochrome layout to typed fields: a ScrollView root, the
 * f_monochromeSet RadioGroup, the mo_B, mo_G and mo_R RadioButtons, and textView41. inflate
 * inflates the layout and passes its root to bind. bind looks up each view in turn and throws a
 * NullPointerException naming the first ID it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * The class holds only these final references, all non-null once an instance exists.
 */
public final class FragmentMonochromeBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RadioGroup fMonochromeSet;

    @NonNull
    public final RadioButton moB;

    @NonNull
    public final RadioButton moG;

    @NonNull
    public final RadioButton moR;

    @NonNull
    public final TextView textView41;

    /**
     * Reachable only through bind, so nullness is guaranteed by bind's checks; the arguments are
     * positional, and swapping moB, moG or moR would still compile.
     */
    private FragmentMonochromeBinding(@NonNull ScrollView rootView,
            @NonNull RadioGroup fMonochromeSet, @NonNull RadioButton moB, @NonNull RadioButton moG,
            @NonNull RadioButton moR, @NonNull TextView textView41) {
        this.rootView = rootView;
        this.fMonochromeSet = fMonochromeSet;
        this.moB = moB;
        this.moG = moG;
        this.moR = moR;
        this.textView41 = textView41;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMonochromeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonochromeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps root as the inflated ScrollView rather than the parent; attaching is
        // done separately below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_monochrome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonochromeBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with id holding that view's ID.
        int id;
        // Lookups run in constructor order, and only the first absent view is reported; for
        // example, a missing mo_R is reported only if f_monochromeSet, mo_B and mo_G were all
        // found.
        missingId: {
            id = R.id.f_monochromeSet;
            // The found view is cast to the local's declared type, so a view with this ID but
            // another class throws ClassCastException.
            RadioGroup fMonochromeSet = ViewBindings.findChildViewById(rootView, id);
            if (fMonochromeSet == null) {
                break missingId;
            }

            id = R.id.mo_B;
            RadioButton moB = ViewBindings.findChildViewById(rootView, id);
            if (moB == null) {
                break missingId;
            }

            id = R.id.mo_G;
            RadioButton moG = ViewBindings.findChildViewById(rootView, id);
            if (moG == null) {
                break missingId;
            }

            id = R.id.mo_R;
            RadioButton moR = ViewBindings.findChildViewById(rootView, id);
            if (moR == null) {
                break missingId;
            }

            id = R.id.textView41;
            TextView textView41 = ViewBindings.findChildViewById(rootView, id);
            if (textView41 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView and throws ClassCastException
            // otherwise.
            return new FragmentMonochromeBinding((ScrollView) rootView, fMonochromeSet, moB, moG,
                    moR, textView41);
        }
        // getResourceName gives the full name of the missing ID, for example one ending in
        // id/textView41 when that view alone is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
