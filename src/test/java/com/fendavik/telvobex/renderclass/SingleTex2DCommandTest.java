/*
 * Scales a single-texture command by 2 about (0.5, 0.5) and checks that its own vertex matrix
 * changes while the shared Matrix4.Identity_Mat4 keeps entry 0 at 1 and entry 12 at 0.
 */
package com.fendavik.telvobex.renderclass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scaling the picture of one command. */
@RunWith(RobolectricTestRunner.class)
public class SingleTex2DCommandTest {

    @Test
    public void scaleLeavesTheSharedIdentityAlone() {
        SingleTex2DCommand command = new SingleTex2DCommand()
                .initTex2DWith(GLRect.Make(0, 0, 1, 1), 0, Tex2DCoords.Default_TexCoords, null);
        command.scale(2f, GLPoint.Make(0.5f, 0.5f));
        assertEquals(2f, command.getVertexMatrix().data[0], 0f);
        assertEquals(1f, Matrix4.Identity_Mat4.data[0], 0f);
        assertEquals(0f, Matrix4.Identity_Mat4.data[12], 0f);
    }
}
