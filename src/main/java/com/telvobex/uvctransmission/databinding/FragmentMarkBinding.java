/*
 * Binds the views of the R.layout.fragment_mark layout to typed, final fields so callers can use
 * them without their own ID lookups. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or they call bind directly on a tree they already inflated.
 * bind looks up all 40 required views in a fixed order and builds the binding only when every one
 * is present. If any is absent, it throws a NullPointerException that names the first missing ID.
 * The instance holds no other state, and its fields never change after construction.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * The class only holds references; it registers no listeners and sets no values, so any behavior
 * on these widgets comes from whoever obtains the instance.
 */
public final class FragmentMarkBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same View object handed to bind, cast to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is the view that bind found under the matching R.id, for example
     * fMarkAnquan80 from R.id.f_mark_anquan_80 and fMarkAnquanSet from R.id.f_mark_anquanSet; once
     * a binding exists, none of them is null.
     */
    @NonNull
    public final RadioButton fMarkAnquan80;

    @NonNull
    public final RadioButton fMarkAnquan85;

    @NonNull
    public final RadioButton fMarkAnquan88;

    @NonNull
    public final RadioButton fMarkAnquan90;

    @NonNull
    public final RadioButton fMarkAnquan93;

    @NonNull
    public final RadioButton fMarkAnquan96;

    @NonNull
    public final TextView fMarkAnquanIt;

    @NonNull
    public final RadioButton fMarkAnquanOff;

    /**
     * RadioGroup fields are bound like the rest: by ID only, with no check in this class that any
     * particular RadioButton sits inside them.
     */
    @NonNull
    public final RadioGroup fMarkAnquanSet;

    @NonNull
    public final RadioButton fMarkBi1;

    @NonNull
    public final RadioButton fMarkBi13;

    @NonNull
    public final RadioButton fMarkBi14;

    @NonNull
    public final RadioButton fMarkBi15;

    @NonNull
    public final RadioButton fMarkBi16;

    @NonNull
    public final RadioButton fMarkBi185;

    @NonNull
    public final RadioButton fMarkBi235;

    @NonNull
    public final RadioButton fMarkBi4;

    @NonNull
    public final TextView fMarkBiIt;

    @NonNull
    public final RadioButton fMarkBiOff;

    @NonNull
    public final RadioGroup fMarkBiSet;

    /**
     * Declared as android.widget.Switch, so the view carrying R.id.f_mark_centerSwitch must be a
     * Switch or a subclass, or bind fails when assigning it.
     */
    @NonNull
    public final Switch fMarkCenterSwitch;

    @NonNull
    public final RadioButton fMarkColorB;

    @NonNull
    public final RadioButton fMarkColorG;

    @NonNull
    public final RadioButton fMarkColorH;

    @NonNull
    public final RadioButton fMarkColorR;

    @NonNull
    public final RadioGroup fMarkColorSet;

    @NonNull
    public final RadioButton fMarkColorW;

    /**
     * These two IDs are spelled f_mark_tranSize and f_mark_transBar, and each field is tied to its
     * own spelling in bind, so a change to either ID must be copied exactly here.
     */
    @NonNull
    public final TextView fMarkTranSize;

    @NonNull
    public final SeekBar fMarkTransBar;

    @NonNull
    public final RadioButton fMarkWidth2;

    @NonNull
    public final RadioButton fMarkWidth4;

    @NonNull
    public final RadioButton fMarkWidth6;

    @NonNull
    public final RadioButton fMarkWidth8;

    @NonNull
    public final RadioGroup fMarkWidthSet;

    /**
     * The textView fields keep the numeric names of their layout IDs, and bind requires them just
     * as strictly as the interactive views.
     */
    @NonNull
    public final TextView textView36;

    @NonNull
    public final TextView textView37;

    @NonNull
    public final TextView textView38;

    @NonNull
    public final TextView textView39;

    @NonNull
    public final TextView textView44;

    @NonNull
    public final TextView textView53;

    /**
     * Arguments are positional and many share a type, so swapping two RadioButton parameters here
     * or at the call in bind still compiles but binds the wrong widget; the parameter order must
     * match the argument list in bind.
     */
    private FragmentMarkBinding(@NonNull ScrollView rootView, @NonNull RadioButton fMarkAnquan80,
            @NonNull RadioButton fMarkAnquan85, @NonNull RadioButton fMarkAnquan88,
            @NonNull RadioButton fMarkAnquan90, @NonNull RadioButton fMarkAnquan93,
            @NonNull RadioButton fMarkAnquan96, @NonNull TextView fMarkAnquanIt,
            @NonNull RadioButton fMarkAnquanOff, @NonNull RadioGroup fMarkAnquanSet,
            @NonNull RadioButton fMarkBi1, @NonNull RadioButton fMarkBi13,
            @NonNull RadioButton fMarkBi14, @NonNull RadioButton fMarkBi15,
            @NonNull RadioButton fMarkBi16, @NonNull RadioButton fMarkBi185,
            @NonNull RadioButton fMarkBi235, @NonNull RadioButton fMarkBi4,
            @NonNull TextView fMarkBiIt, @NonNull RadioButton fMarkBiOff,
            @NonNull RadioGroup fMarkBiSet, @NonNull Switch fMarkCenterSwitch,
            @NonNull RadioButton fMarkColorB, @NonNull RadioButton fMarkColorG,
            @NonNull RadioButton fMarkColorH, @NonNull RadioButton fMarkColorR,
            @NonNull RadioGroup fMarkColorSet, @NonNull RadioButton fMarkColorW,
            @NonNull TextView fMarkTranSize, @NonNull SeekBar fMarkTransBar,
            @NonNull RadioButton fMarkWidth2, @NonNull RadioButton fMarkWidth4,
            @NonNull RadioButton fMarkWidth6, @NonNull RadioButton fMarkWidth8,
            @NonNull RadioGroup fMarkWidthSet, @NonNull TextView textView36,
            @NonNull TextView textView37, @NonNull TextView textView38, @NonNull TextView textView39,
            @NonNull TextView textView44, @NonNull TextView textView53) {
        // Assignments only store the references, with no null checks; non-nullness comes from bind
        // having checked every view before calling this private constructor.
        this.rootView = rootView;
        this.fMarkAnquan80 = fMarkAnquan80;
        this.fMarkAnquan85 = fMarkAnquan85;
        this.fMarkAnquan88 = fMarkAnquan88;
        this.fMarkAnquan90 = fMarkAnquan90;
        this.fMarkAnquan93 = fMarkAnquan93;
        this.fMarkAnquan96 = fMarkAnquan96;
        this.fMarkAnquanIt = fMarkAnquanIt;
        this.fMarkAnquanOff = fMarkAnquanOff;
        this.fMarkAnquanSet = fMarkAnquanSet;
        this.fMarkBi1 = fMarkBi1;
        this.fMarkBi13 = fMarkBi13;
        this.fMarkBi14 = fMarkBi14;
        this.fMarkBi15 = fMarkBi15;
        this.fMarkBi16 = fMarkBi16;
        this.fMarkBi185 = fMarkBi185;
        this.fMarkBi235 = fMarkBi235;
        this.fMarkBi4 = fMarkBi4;
        this.fMarkBiIt = fMarkBiIt;
        this.fMarkBiOff = fMarkBiOff;
        this.fMarkBiSet = fMarkBiSet;
        this.fMarkCenterSwitch = fMarkCenterSwitch;
        this.fMarkColorB = fMarkColorB;
        this.fMarkColorG = fMarkColorG;
        this.fMarkColorH = fMarkColorH;
        this.fMarkColorR = fMarkColorR;
        this.fMarkColorSet = fMarkColorSet;
        this.fMarkColorW = fMarkColorW;
        this.fMarkTranSize = fMarkTranSize;
        this.fMarkTransBar = fMarkTransBar;
        this.fMarkWidth2 = fMarkWidth2;
        this.fMarkWidth4 = fMarkWidth4;
        this.fMarkWidth6 = fMarkWidth6;
        this.fMarkWidth8 = fMarkWidth8;
        this.fMarkWidthSet = fMarkWidthSet;
        this.textView36 = textView36;
        this.textView37 = textView37;
        this.textView38 = textView38;
        this.textView39 = textView39;
        this.textView44 = textView44;
        this.textView53 = textView53;
    }

    /**
     * Returns the ScrollView fixed at construction, so every call yields the same root object.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no parent to resolve the root's layout_ attributes
     * against, and nothing is attached.
     */
    @NonNull
    public static FragmentMarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is then called on it.
     */
    @NonNull
    public static FragmentMarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent; bind needs that root both as the lookup base and for the ScrollView
        // cast. parent is still passed so the root's layout params are generated for it.
        View root = inflater.inflate(R.layout.fragment_mark, parent, false);
        // Attaching happens here, after inflation, so the returned root stays the inflated
        // ScrollView whichever way the flag is set.
        if (attachToParent) {
            parent.addView(root);
        }
        // Validation of all required views happens in bind, so a layout missing an ID fails here
        // with the missing ID named.
        return bind(root);
    }

    /**
     * Usable on any existing tree whose root is a ScrollView containing all 40 IDs; the lookups
     * search beneath rootView.
     */
    @NonNull
    public static FragmentMarkBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with id holding that view's ID.
        int id;
        // Lookups run in the same order as the constructor's parameters, and the first missing
        // view ends the block, so at most one missing ID is reported even if several are absent.
        missingId: {
            id = R.id.f_mark_anquan_80;
            // findChildViewById is generic, so the result is cast to the declared local type; a
            // view found with the right ID but the wrong class causes a ClassCastException instead
            // of the NullPointerException below.
            RadioButton fMarkAnquan80 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan80 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_85;
            RadioButton fMarkAnquan85 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan85 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_88;
            RadioButton fMarkAnquan88 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan88 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_90;
            RadioButton fMarkAnquan90 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan90 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_93;
            RadioButton fMarkAnquan93 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan93 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_96;
            RadioButton fMarkAnquan96 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquan96 == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_it;
            TextView fMarkAnquanIt = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquanIt == null) {
                break missingId;
            }

            id = R.id.f_mark_anquan_off;
            RadioButton fMarkAnquanOff = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquanOff == null) {
                break missingId;
            }

            id = R.id.f_mark_anquanSet;
            RadioGroup fMarkAnquanSet = ViewBindings.findChildViewById(rootView, id);
            if (fMarkAnquanSet == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_1;
            RadioButton fMarkBi1 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi1 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_13;
            RadioButton fMarkBi13 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi13 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_14;
            RadioButton fMarkBi14 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi14 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_15;
            RadioButton fMarkBi15 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi15 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_16;
            RadioButton fMarkBi16 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi16 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_185;
            RadioButton fMarkBi185 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi185 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_235;
            RadioButton fMarkBi235 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi235 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_4;
            RadioButton fMarkBi4 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBi4 == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_it;
            TextView fMarkBiIt = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBiIt == null) {
                break missingId;
            }

            id = R.id.f_mark_bi_off;
            RadioButton fMarkBiOff = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBiOff == null) {
                break missingId;
            }

            id = R.id.f_mark_biSet;
            RadioGroup fMarkBiSet = ViewBindings.findChildViewById(rootView, id);
            if (fMarkBiSet == null) {
                break missingId;
            }

            id = R.id.f_mark_centerSwitch;
            Switch fMarkCenterSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fMarkCenterSwitch == null) {
                break missingId;
            }

            id = R.id.f_mark_color_B;
            RadioButton fMarkColorB = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorB == null) {
                break missingId;
            }

            id = R.id.f_mark_color_G;
            RadioButton fMarkColorG = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorG == null) {
                break missingId;
            }

            id = R.id.f_mark_color_H;
            RadioButton fMarkColorH = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorH == null) {
                break missingId;
            }

            id = R.id.f_mark_color_R;
            RadioButton fMarkColorR = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorR == null) {
                break missingId;
            }

            // f_mark_colorSet is looked up before f_mark_color_W, matching where fMarkColorSet
            // comes before fMarkColorW in the constructor's parameter list.
            id = R.id.f_mark_colorSet;
            RadioGroup fMarkColorSet = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorSet == null) {
                break missingId;
            }

            id = R.id.f_mark_color_W;
            RadioButton fMarkColorW = ViewBindings.findChildViewById(rootView, id);
            if (fMarkColorW == null) {
                break missingId;
            }

            id = R.id.f_mark_tranSize;
            TextView fMarkTranSize = ViewBindings.findChildViewById(rootView, id);
            if (fMarkTranSize == null) {
                break missingId;
            }

            id = R.id.f_mark_transBar;
            SeekBar fMarkTransBar = ViewBindings.findChildViewById(rootView, id);
            if (fMarkTransBar == null) {
                break missingId;
            }

            id = R.id.f_mark_width_2;
            RadioButton fMarkWidth2 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkWidth2 == null) {
                break missingId;
            }

            id = R.id.f_mark_width_4;
            RadioButton fMarkWidth4 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkWidth4 == null) {
                break missingId;
            }

            id = R.id.f_mark_width_6;
            RadioButton fMarkWidth6 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkWidth6 == null) {
                break missingId;
            }

            id = R.id.f_mark_width_8;
            RadioButton fMarkWidth8 = ViewBindings.findChildViewById(rootView, id);
            if (fMarkWidth8 == null) {
                break missingId;
            }

            id = R.id.f_mark_widthSet;
            RadioGroup fMarkWidthSet = ViewBindings.findChildViewById(rootView, id);
            if (fMarkWidthSet == null) {
                break missingId;
            }

            id = R.id.textView36;
            TextView textView36 = ViewBindings.findChildViewById(rootView, id);
            if (textView36 == null) {
                break missingId;
            }

            id = R.id.textView37;
            TextView textView37 = ViewBindings.findChildViewById(rootView, id);
            if (textView37 == null) {
                break missingId;
            }

            id = R.id.textView38;
            TextView textView38 = ViewBindings.findChildViewById(rootView, id);
            if (textView38 == null) {
                break missingId;
            }

            id = R.id.textView39;
            TextView textView39 = ViewBindings.findChildViewById(rootView, id);
            if (textView39 == null) {
                break missingId;
            }

            id = R.id.textView44;
            TextView textView44 = ViewBindings.findChildViewById(rootView, id);
            if (textView44 == null) {
                break missingId;
            }

            id = R.id.textView53;
            TextView textView53 = ViewBindings.findChildViewById(rootView, id);
            if (textView53 == null) {
                break missingId;
            }

            // Reached only after all 40 lookups succeed; the cast throws ClassCastException if
            // rootView is not a ScrollView, even though every child was found.
            return new FragmentMarkBinding((ScrollView) rootView, fMarkAnquan80, fMarkAnquan85,
                    fMarkAnquan88, fMarkAnquan90, fMarkAnquan93, fMarkAnquan96, fMarkAnquanIt,
                    fMarkAnquanOff, fMarkAnquanSet, fMarkBi1, fMarkBi13, fMarkBi14, fMarkBi15,
                    fMarkBi16, fMarkBi185, fMarkBi235, fMarkBi4, fMarkBiIt, fMarkBiOff, fMarkBiSet,
                    fMarkCenterSwitch, fMarkColorB, fMarkColorG, fMarkColorH, fMarkColorR,
                    fMarkColorSet, fMarkColorW, fMarkTranSize, fMarkTransBar, fMarkWidth2,
                    fMarkWidth4, fMarkWidth6, fMarkWidth8, fMarkWidthSet, textView36, textView37,
                    textView38, textView39, textView44, textView53);
        }
        // id still holds the ID assigned just before the break. For example, if f_mark_bi_13 is
        // absent, the nine anquan views and f_mark_bi_1 are found, id is R.id.f_mark_bi_13, and
        // getResourceName returns the full package:type/entry name ending in id/f_mark_bi_13.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull return promise, and callers never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
