/*
 * For both the GLES3 and the GLES2 widget sets, a button constructed with a group as its parent
 * must follow the group's offset.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import static org.junit.Assert.assertEquals;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.GuiRenderES3Extensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A button made inside a group belongs to that group. */
@RunWith(RobolectricTestRunner.class)
public class UIButtonTest {

    @Test
    public void buttonMadeInAGroupMovesWithIt() {
        UIGroup group = new UIGroup(new GuiRenderES3Extensions(null), 0, 0);
        UIButton button = new UIButton(group, 5, 5);
        float x = button.getX();
        group.setOffset(10, 20);
        // Only the x part of the (10, 20) offset is checked, with zero tolerance, so x must move
        // by exactly 10.
        assertEquals(x + 10, button.getX(), 0f);

        com.telvobex.guiframework.ui.widget.GLES2.UIGroup group2 =
                new com.telvobex.guiframework.ui.widget.GLES2.UIGroup(new GuiRenderCompatible(null), 0, 0);
        com.telvobex.guiframework.ui.widget.GLES2.UIButton button2 =
                new com.telvobex.guiframework.ui.widget.GLES2.UIButton(group2, 5, 5);
        float x2 = button2.getX();
        group2.setOffset(10, 20);
        assertEquals(x2 + 10, button2.getX(), 0f);
    }
}
