package com.telvobex.uvctransmission.baseproject.update;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The firmware update as a user reaches it: from the launcher to the Devices tab, the product's
 * card, its more button and MoreActivity; then the dialogs the update shows, found by their text
 * and answered by tapping their buttons.
 */
public final class UpdateScreens {
    private UpdateScreens() {
    }

    /** MoreActivity of the product chosen on the Devices tab, after a start from the launcher. */
    public static ActivityController<MoreActivity> openMore(PtypeEnum ptype) {
        NavigationActivity navigation = AppFromStart.openNavigation();
        Intent more = AppFromStart.clickDevicesCard(navigation, product -> product.projectName.equals(ptype.name()), R.id.more_btn);
        assertEquals(ptype.name(), ProductManager.getInstance().getFocusProduct().projectName);
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        ActivityController<MoreActivity> activity = Robolectric.buildActivity(MoreActivity.class, more).setup();
        idle();
        return activity;
    }

    /** Taps the firmware-update row, with the developer switch on or off. */
    public static void startUpdate(MoreActivity more, boolean developer) {
        ((android.widget.CompoundButton) more.findViewById(R.id.sw_upgrade_debug)).setChecked(developer);
        more.findViewById(R.id.firmware_update_root_layout).performClick();
        idle();
    }

    /** The newest showing dialog with a text that holds {@code text}, waiting for it (10 s at most) while the main looper's clock runs. */
    public static Dialog dialogWith(String text) throws InterruptedException {
        Dialog found = null;
        long end = System.currentTimeMillis() + 10_000;
        while ((found = findDialog(text)) == null) {
            assertTrue("timed out waiting for a dialog with \"" + text + "\"", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // the update's dialogs follow each other with delays on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return found;
    }

    /** How many dialogs with a text that holds {@code text} are showing. */
    public static long countDialogs(String text) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), text, false) != null).count();
    }

    public static Dialog findDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text, false) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the shown view of the dialog whose text is {@code label}. */
    public static void click(Dialog dialog, String label) {
        View view = find(dialog.getWindow().getDecorView(), label, true);
        if (view == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        view.performClick();
        idle();
    }

    /** Types into the dialog's text field. */
    public static void type(Dialog dialog, String text) {
        EditText field = findField(dialog.getWindow().getDecorView());
        if (field == null) {
            throw new AssertionError("no text field in the dialog");
        }
        field.setText(text);
    }

    private static EditText findField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = findField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean exact) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1000, 2000);
        }
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View match = find(group.getChildAt(i), text, exact);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }
}
