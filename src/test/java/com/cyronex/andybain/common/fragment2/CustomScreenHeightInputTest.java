/*
 * Drives the custom screen-height and ratio-mark dialogs on a bare Robolectric activity, editing
 * their fields the way a keyboard would and pressing the confirm button. In each callback, confirm
 * dismisses the dialog, and hide passes the fields' text through the view's convertInput. The
 * result goes into a list that the test reads once the main looper has run the dismissal. The
 * third test only checks what the width field keeps after an insert at its front.
 */
package com.cyronex.andybain.common.fragment2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fendavik.activity.UIView.fragment1.CustomRatioMarkView;
import com.fendavik.activity.UIView.fragment1.CustomScreenHeightView;
import com.telvobex.uvctransmission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The custom screen-height and ratio-mark dialogs of the monitor's render panel. */
@RunWith(RobolectricTestRunner.class)
public class CustomScreenHeightInputTest {

    /** "1." typed, then the 1 deleted: the point left alone is no height, and closing does not crash. */
    @Test
    public void lonePointLeftInTheFieldGivesNoHeight() {
        // Robolectric builds and resumes a plain Activity to host the dialog; the height view is
        // given nothing but this context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heights = new ArrayList<>();
        // The chain shows the dialog, sets up its child views and then sets the callback, so the
        // dialog exists before the test fetches it as the newest AlertDialog Robolectric recorded.
        new CustomScreenHeightView(activity).show().initChildView()
                .setCustomScreenHeightCallback(new CustomScreenHeightView.CustomScreenHeightCallback() {
                    @Override
                    public void onClickConfirm(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogHide(DialogInterface dialog, CustomScreenHeightView view, EditText et) {
                        // Converts the text at hide time, so the recorded value is what the field
                        // held when the dialog closed.
                        heights.add(view.convertInput(et.getText().toString()));
                    }
                });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.heightset_input);
        field.append("1");
        field.append(".");
        // Removes the leading 1 from "1.", leaving a lone "."; the assertion that follows shows
        // the field accepts this deletion.
        field.getText().delete(0, 1);
        assertEquals(".", field.getText().toString());

        dialog.findViewById(R.id.screen_ok_btn).performClick();
        // Idling the main looper lets any posted dismissal work run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heights.size());
        // Exactly one hide call, and convertInput gave null for ".".
        assertNull(heights.get(0));
    }

    /** Width "1." with the 1 deleted: the point left alone counts as empty, and closing does not crash. */
    @Test
    public void lonePointInTheRatioMarkCountsAsEmpty() {
        List<String[]> ratios = new ArrayList<>();
        // The helper shows the ratio-mark dialog with callbacks that collect each converted pair
        // into ratios.
        AlertDialog dialog = showRatioMark(ratios);
        EditText width = dialog.findViewById(R.id.bimark_input1);
        width.append("1");
        width.append(".");
        // Leaves only "." in the width field, while the height field gets a plain "9".
        width.getText().delete(0, 1);
        ((EditText) dialog.findViewById(R.id.bimark_input2)).append("9");

        dialog.findViewById(R.id.bimark_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ratios.size());
        // The lone point in the width became "0", and the height kept its "9".
        assertArrayEquals(new String[]{"0", "9"}, ratios.get(0));
    }

    /** "1.55" typed, then a 2 put in front: "21.55" is in range and is taken. */
    @Test
    public void digitTypedInFrontOfTheRatioIsCheckedWhereItGoes() {
        AlertDialog dialog = showRatioMark(new ArrayList<>());
        EditText width = dialog.findViewById(R.id.bimark_input1);
        width.append("1.55");
        // Inserting at index 0 puts the 2 before the existing "1.55", so the field holds "21.55"
        // only if it accepts the change where it goes.
        width.getText().insert(0, "2");
        assertEquals("21.55", width.getText().toString());
    }

    /**
     * Hosts a ratio-mark dialog on a new activity, with confirm dismissing it and hide appending
     * convertInput of both fields to the given list, and returns the newest AlertDialog, which is
     * the one just shown.
     */
    private static AlertDialog showRatioMark(List<String[]> ratios) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomRatioMarkView(activity).show().initChildView()
                .setCustomMarkCallback(new CustomRatioMarkView.CustomMarkCallback() {
                    @Override
                    public void onClickConfirm(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogHide(DialogInterface dialog, CustomRatioMarkView view, EditText et1, EditText et2) {
                        ratios.add(view.convertInput(et1.getText().toString(), et2.getText().toString()));
                    }
                });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
