/*
 * Binds the R.layout.fragment_monochrome2 layout to typed fields: a ScrollView root, a RadioGroup,
 * three RadioButtons and a TextView. inflate inflates the layout and hands its root to bind. bind
 * checks all five views in turn and either builds the binding or throws a NullPointerException
 * naming the first missing ID.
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
 * Every field is final and, once built, non-null; the class holds no other state.
 */
public final class FragmentMonochrome2Binding implements ViewBinding {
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
     * Private, so every instance comes through bind with all five views checked; the three
     * RadioButton parameters are positional, so their order must match the call in bind.
     */
    private FragmentMonochrome2Binding(@NonNull ScrollView rootView,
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
    public static FragmentMonochrome2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonochrome2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is the layout's own ScrollView, which bind casts;
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_monochrome2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonochrome2Binding bind(@NonNull View rootView) {
        // On the first missing view, break out with id holding that view's ID.
        int id;
        // If mo_G is absent, for instance, f_monochromeSet and mo_B are found first, then the
        // block ends with id equal to R.id.mo_G.
        missingId: {
            id = R.id.f_monochromeSet;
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

            // The ScrollView cast succeeds only if the layout root is a ScrollView; a different
            // root class throws ClassCastException here.
            return new FragmentMonochrome2Binding((ScrollView) rootView, fMonochromeSet, moB, moG,
                    moR, textView41);
        }
        // The exception message carries the resource's full name, ending in id/ and the entry
        // name, such as id/mo_G.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
