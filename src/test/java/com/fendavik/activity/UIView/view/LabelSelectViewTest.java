/*
 * Builds a LabelSelectView with ten labels inside a 400-pixel-wide activity and clicks the sixth
 * label, which starts beyond the visible width. After the scroll has had time to run, it checks
 * that the label lies fully inside the visible range.
 */
package com.fendavik.activity.UIView.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The label strip as a screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class LabelSelectViewTest {

    @Test
    public void aLabelSelectedOffTheStripIsScrolledIntoView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelSelectView strip = new LabelSelectView(activity);
        // The adapter allows selection, gives ten titles from "Label 0" to "Label 9", and marks
        // none as selected by default.
        strip.setAdapter(new LabelSelectView.LabelAdapter() {
            @Override public boolean isSetSelected() { return true; }
            @Override public int getCount() { return 10; }
            @Override public String getTitle(int position) { return "Label " + position; }
            @Override public boolean isDefaultSelected(int position) { return false; }
        });
        strip.setmOnLabelSelectlistener((view, position) -> { });
        // A 400-pixel width keeps later labels past the right edge; idling lays the strip out so
        // child positions are known.
        activity.setContentView(strip, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        // Labels are children of the strip's first child, so index 5 is the sixth label.
        View label = ((ViewGroup) strip.getChildAt(0)).getChildAt(5);
        assertTrue("starts off the strip", label.getLeft() >= strip.getScrollX() + strip.getWidth());
        label.performClick();
        // One second of looper time runs whatever the click posted; computeScroll is then called
        // directly so the scroll offset is current before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        assertTrue(label.getLeft() >= strip.getScrollX() && label.getRight() <= strip.getScrollX() + strip.getWidth());
    }
}
