package com.cyronex.andybain.common.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fendavik.activity.UIView.fragment1.CustomScreenHeightView;
import com.telvobex.uvctransmission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The custom screen-height dialog of the monitor's render panel. */
@RunWith(RobolectricTestRunner.class)
public class CustomScreenHeightInputTest {

    /** "1." typed, then the 1 deleted: the point left alone is no height, and closing does not crash. */
    @Test
    public void lonePointLeftInTheFieldGivesNoHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heights = new ArrayList<>();
        new CustomScreenHeightView(activity).show().initChildView()
                .setCustomScreenHeightCallback(new CustomScreenHeightView.CustomScreenHeightCallback() {
                    @Override
                    public void onClickConfirm(AlertDialog dialog, View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogHide(DialogInterface dialog, CustomScreenHeightView view, EditText et) {
                        heights.add(view.convertInput(et.getText().toString()));
                    }
                });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = dialog.findViewById(R.id.heightset_input);
        field.append("1");
        field.append(".");
        field.getText().delete(0, 1);
        assertEquals(".", field.getText().toString());

        dialog.findViewById(R.id.screen_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heights.size());
        assertNull(heights.get(0));
    }
}
