/*
 * Gives typed access to the views of the fragment_mark2 layout: a ScrollView root plus a fixed set
 * of containers, radio buttons, radio groups, labels and one SeekBar. Callers either inflate the
 * layout through inflate or pass an existing tree to bind. Both routes end in bind, which looks up
 * each child by its ID in a fixed order and hands the results to the private constructor. If any
 * lookup finds nothing, bind throws instead of returning, so any binding a caller receives has
 * every field set to a non-null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Implements ViewBinding so code holding only the interface can still reach the root through
 * getRoot. Instances come only from bind, because the constructor is private and the static
 * inflate methods delegate to bind.
 */
public final class FragmentMark2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is ScrollView because bind casts the view
   * it is given to ScrollView, so binding any other root type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each ConstraintLayout field is required: bind throws if its ID is not found under the root,
   * even though the fields are only containers.
   */
  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  /**
   * The fMarkAnquan buttons, their label and their RadioGroup are looked up by separate IDs. The
   * binding holds no link between a button and the group field, so any grouping between them comes
   * from the layout, not from this class.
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

  @NonNull
  public final RadioGroup fMarkAnquanSet;

  /**
   * The fMarkBi fields follow the same pattern: seven numbered buttons, an off button, a label and
   * a RadioGroup, each found independently by ID.
   */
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
   * Center switch group with its two buttons. Like every other group here, the binding does not
   * check which button is inside which group.
   */
  @NonNull
  public final RadioGroup fMarkCenterSwitch;

  @NonNull
  public final RadioButton fMarkCenterSwitchOff;

  @NonNull
  public final RadioButton fMarkCenterSwitchOn;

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
   * The field names differ, Tran against Trans, because each follows its own resource ID,
   * f_mark_tranSize and f_mark_transBar. Renaming one ID in the layout renames its field.
   */
  @NonNull
  public final TextView fMarkTranSize;

  /**
   * The only SeekBar in the binding. Reading or changing its progress is left entirely to callers.
   */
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
   * Plain TextView fields named after their numeric IDs. They are still required, so removing one
   * from the layout makes bind throw.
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
   * Stores each argument unchecked. It relies on bind having null-checked all 48 views first. Many
   * parameters share a type, so swapping two RadioButton arguments in the call below would still
   * compile but bind the wrong field.
   */
  private FragmentMark2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout6, @NonNull ConstraintLayout constraintLayout7,
      @NonNull ConstraintLayout constraintLayout8, @NonNull RadioButton fMarkAnquan80,
      @NonNull RadioButton fMarkAnquan85, @NonNull RadioButton fMarkAnquan88,
      @NonNull RadioButton fMarkAnquan90, @NonNull RadioButton fMarkAnquan93,
      @NonNull RadioButton fMarkAnquan96, @NonNull TextView fMarkAnquanIt,
      @NonNull RadioButton fMarkAnquanOff, @NonNull RadioGroup fMarkAnquanSet,
      @NonNull RadioButton fMarkBi1, @NonNull RadioButton fMarkBi13, @NonNull RadioButton fMarkBi14,
      @NonNull RadioButton fMarkBi15, @NonNull RadioButton fMarkBi16,
      @NonNull RadioButton fMarkBi185, @NonNull RadioButton fMarkBi235,
      @NonNull RadioButton fMarkBi4, @NonNull TextView fMarkBiIt,
      @NonNull RadioButton fMarkBiOff, @NonNull RadioGroup fMarkBiSet,
      @NonNull RadioGroup fMarkCenterSwitch, @NonNull RadioButton fMarkCenterSwitchOff,
      @NonNull RadioButton fMarkCenterSwitchOn, @NonNull RadioButton fMarkColorB,
      @NonNull RadioButton fMarkColorG, @NonNull RadioButton fMarkColorH,
      @NonNull RadioButton fMarkColorR, @NonNull RadioGroup fMarkColorSet,
      @NonNull RadioButton fMarkColorW, @NonNull TextView fMarkTranSize,
      @NonNull SeekBar fMarkTransBar, @NonNull RadioButton fMarkWidth2,
      @NonNull RadioButton fMarkWidth4, @NonNull RadioButton fMarkWidth6,
      @NonNull RadioButton fMarkWidth8, @NonNull RadioGroup fMarkWidthSet,
      @NonNull TextView textView36, @NonNull TextView textView37, @NonNull TextView textView38,
      @NonNull TextView textView39, @NonNull TextView textView44, @NonNull TextView textView53) {
    // Every field is final and assigned exactly once, so a binding keeps pointing at the views it
    // was built with even if the tree changes later.
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.constraintLayout8 = constraintLayout8;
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
    this.fMarkCenterSwitchOff = fMarkCenterSwitchOff;
    this.fMarkCenterSwitchOn = fMarkCenterSwitchOn;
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
   * Narrows the interface's View return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attach. With no parent, the
   * inflater has no parent to build layout params for the root.
   */
  @NonNull
  public static FragmentMark2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asks to attach. With attach
    // set to true, LayoutInflater returns the parent rather than the inflated root, and bind would
    // then get the wrong view. The parent is still passed so its layout params apply to the root.
    View root = inflater.inflate(R.layout.fragment_mark2, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a lookup failure throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * The precondition is that rootView is the ScrollView root of fragment_mark2, or a ScrollView
   * that has descendants with all the IDs below.
   */
  @NonNull
  public static FragmentMark2Binding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup currently in progress. After a break, it names exactly the
    // view that was missing, and the error path uses it for that.
    int id;
    // The labeled block separates the two outcomes. The return at the end leaves the method with a
    // full binding, while any break falls through to the exception after the block.
    missingId: {
      id = R.id.constraintLayout4;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. If several views share an ID, the first match found is used.
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      // The first null stops the sequence at once, so views after it are never looked up.
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      // Lookups run in a fixed order, sorted by field name. For example, if both f_mark_anquan_80
      // and textView53 are missing, the exception names f_mark_anquan_80, because it is checked
      // first.
      id = R.id.f_mark_anquan_80;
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

      // The lookup is generic and its target type comes from the assignment. If a view under this
      // ID is not a TextView, the result is a ClassCastException at this line rather than a null
      // and the missing-ID message.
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

      // The group is looked up after its buttons only because of the sort order. The order changes
      // nothing except which ID gets reported when several are missing.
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

      // Here the group comes before its on and off buttons for the same sorting reason. The
      // relative order of a group and its buttons has no effect on the result.
      id = R.id.f_mark_centerSwitch;
      RadioGroup fMarkCenterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fMarkCenterSwitch == null) {
        break missingId;
      }

      id = R.id.f_mark_centerSwitch_off;
      RadioButton fMarkCenterSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (fMarkCenterSwitchOff == null) {
        break missingId;
      }

      id = R.id.f_mark_centerSwitch_on;
      RadioButton fMarkCenterSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (fMarkCenterSwitchOn == null) {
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

      id = R.id.f_mark_colorSet;
      RadioGroup fMarkColorSet = ViewBindings.findChildViewById(rootView, id);
      if (fMarkColorSet == null) {
        break missingId;
      }

      // Color W sorts after colorSet by field name, so it is looked up last of the color views.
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

      // Declared as SeekBar, so a view of another type under f_mark_transBar fails on the cast at
      // this assignment.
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

      // The generic TextView lookups come last. A missing view earlier in the list hides any
      // missing one here from the error message.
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

      // This point is reached only when all 48 lookups succeeded. The cast to ScrollView is the
      // only type check made on the root itself.
      return new FragmentMark2Binding((ScrollView) rootView, constraintLayout4, constraintLayout5,
          constraintLayout6, constraintLayout7, constraintLayout8, fMarkAnquan80, fMarkAnquan85,
          fMarkAnquan88, fMarkAnquan90, fMarkAnquan93, fMarkAnquan96, fMarkAnquanIt, fMarkAnquanOff,
          fMarkAnquanSet, fMarkBi1, fMarkBi13, fMarkBi14, fMarkBi15, fMarkBi16, fMarkBi185,
          fMarkBi235, fMarkBi4, fMarkBiIt, fMarkBiOff, fMarkBiSet, fMarkCenterSwitch,
          fMarkCenterSwitchOff, fMarkCenterSwitchOn, fMarkColorB, fMarkColorG, fMarkColorH,
          fMarkColorR, fMarkColorSet, fMarkColorW, fMarkTranSize, fMarkTransBar, fMarkWidth2,
          fMarkWidth4, fMarkWidth6, fMarkWidth8, fMarkWidthSet, textView36, textView37, textView38,
          textView39, textView44, textView53);
    }
    // getResourceName returns the full name in package:type/entry form. For example, a missing
    // textView53 produces a message ending in :id/textView53.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view by throwing rather than returning null. Callers of either inflate
    // method see the same exception, because both delegate here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
