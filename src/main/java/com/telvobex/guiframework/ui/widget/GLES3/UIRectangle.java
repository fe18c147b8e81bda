/*
 * Draws a rectangular widget with OpenGL ES 3.1 and hands its geometry, style and input to a
 * UIRectangleModel, which holds all of its state. Constructors that take a window or group build
 * the widget from that container's renderer and then register it with the container.
 * loadOwnOpenGLRes creates one vertex buffer, one element buffer and a VAO. unloadOwnOpenGLRes
 * frees them and zeroes the ids, and valid() reports whether all three ids are set. draw either
 * clears the scissored rectangle with the background color, or rebuilds any missing GL objects and
 * renders the quad with the solid-color shader under alpha blending.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import androidx.core.util.Pair;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIObjectModel;
import com.telvobex.guiframework.ui.widget.detail.UIRectangleModel;
import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class UIRectangle extends UIObjectExtension {
    /**
     * Holds the single vertex array object name; 0 means not loaded, and valid() relies on that.
     */
    private final int[] mRectVaoId = new int[]{0};
    /**
     * Index 0 is the vertex buffer with the four corners and index 1 is the element buffer; both
     * are 0 while unloaded.
     */
    private final int[] mRectVboId = new int[]{0, 0};

    public UIRectangle(GuiAbstractRender render, UIObjectModel model) {
        super(render, model);
    }

    /**
     * Zero-size; added to the window like the sized overload.
     */
    public UIRectangle(UIWindow window) {
        this(window, 0, 0);
    }

    public UIRectangle(UIWindow window, float width, float height) {
        this(window.getRender(), width, height);
        // The widget is added only after the delegated constructor has built it and its model; the
        // group overload below follows the same order.
        window.addUIObject(this);
    }

    public UIRectangle(UIGroup group, float width, float height) {
        this(group.getRender(), width, height);
        group.addUIObject(this);
    }

    public UIRectangle(UIGroup group) {
        this(group, 0, 0);
    }

    public UIRectangle(GuiAbstractRender render, float width, float height) {
        // Each of the window, group and size constructors ends here, so each of those widgets owns
        // a fresh UIRectangleModel of the given size.
        this(render, new UIRectangleModel(width, height));
    }

    protected UIRectangleModel getRectModel() {
        // The first constructor accepts any UIObjectModel, so a caller of that constructor must
        // pass a UIRectangleModel or this cast throws ClassCastException.
        return (UIRectangleModel) getModel();
    }

    public void setSize(float width, float height) {
        getRectModel().setSize(width, height);
        // The GPU buffer still holds the old corners, so the model is marked dirty and the next
        // blended draw re-uploads them.
        getRectModel().makeDirty();
    }

    public void enableBackgroundAlpha(boolean alpha) {
        getRectModel().enableBackgroundAlpha(alpha);
    }

    public void setBackgroundColor(int color) {
        getRectModel().setBackgroundColor(color);
    }

    public void setMovable(boolean movable) {
        getRectModel().setMovable(movable);
    }

    public void setScalable(boolean scalable) {
        getRectModel().setScalable(scalable);
    }

    public Pair<Float, Float> getTopLeft() {
        return getRectModel().getTopLeft();
    }

    public Pair<Float, Float> getButtonLeft() {
        return getRectModel().getButtonLeft();
    }

    public void translate(float x, float y) {
        getRectModel().translate(x, y);
    }

    public void scale(float scale, float pivotX, float pivotY) {
        getRectModel().scale(scale, pivotX, pivotY);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // Corners in raw pixel coordinates, two floats each, in the order top-left, top-right,
        // bottom-left, bottom-right; e.g. x=10, y=20 and a 100x50 size give (10,20), (110,20),
        // (10,70), (110,70).
        FloatBuffer rectBuffer = BufferUtils.allocate(new float[] {
                getRawX(), getRawY(),
                getRawX() + getRectModel().getRectWidth(), getRawY(),
                getRawX(), getRawY() + getRectModel().getRectHeight(),
                getRawX() + getRectModel().getRectWidth(), getRawY() + getRectModel().getRectHeight()
        });
        IntBuffer indexBuffer = BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES);
        GLES31.glGenBuffers(2, mRectVboId, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mRectVboId[0]);
        // The 32 bytes are the eight floats above; GL_DYNAMIC_DRAW is used because draw rewrites
        // this buffer while the model is dirty.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, rectBuffer, GLES31.GL_DYNAMIC_DRAW);
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mRectVboId[1]);
        // The 24 bytes cover six 4-byte indices, which is the count draw passes to glDrawElements
        // with GL_UNSIGNED_INT.
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 24, indexBuffer, GLES31.GL_STATIC_DRAW);

        GLES31.glGenVertexArrays(1, mRectVaoId, 0);
        GLES31.glBindVertexArray(mRectVaoId[0]);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mRectVboId[0]);
        // Attribute state is recorded in the VAO bound just above, so draw only has to bind the
        // VAO.
        GLES31.glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
        // Two floats per vertex, tightly packed with an 8-byte stride starting at offset 0.
        GLES31.glVertexAttribPointer(
                SolidColorShaderProgram.getVertexAttribLocationID(),
                2,
                GLES31.GL_FLOAT,
                false,
                8,
                0
        );
        // The element buffer is stored in the VAO only when it is bound while the VAO is bound, so
        // glDrawElements needs this rebind to find the indices.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mRectVboId[1]);
        // Unbinding the VAO stops later buffer binds elsewhere from changing it.
        GLES31.glBindVertexArray(0);
    }

    @Override
    public void unloadOwnOpenGLRes() {
        // GL ignores the name 0 in deletes, so this does nothing harmful when nothing was loaded;
        // draw relies on this when it unloads before reloading.
        GLES31.glDeleteBuffers(2, mRectVboId, 0);
        GLES31.glDeleteVertexArrays(1, mRectVaoId, 0);
        // Zeroing the ids makes valid() return false until the next load.
        Arrays.fill(mRectVboId, 0);
        Arrays.fill(mRectVaoId, 0);
    }

    @Override
    public void draw(int width, int height, float[] projectionMatrix) {
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // The GL scissor origin is bottom-left while raw y counts from the top, so y is flipped;
        // e.g. a 1080-pixel-high surface with rawY 100 and height 200 gives a scissor y of 780.
        // The int casts drop fractional pixels.
        GLES31.glScissor(
                (int) (getRawX()),
                (int) (height - getRawY() - getRectModel().getRectHeight()),
                (int) (getRectModel().getRectWidth()),
                (int) (getRectModel().getRectHeight())
        );
        // When background alpha is off, or the color is fully opaque, a scissored glClear paints
        // the rectangle with no geometry or shader.
        if (!getRectModel().isBackgroundAlpha() || Color.alpha(getRectModel().getBackgroundColor()) == 255) {
            GLES31.glClearColor(
                    Color.red(getRectModel().getBackgroundColor()) / 255.0f,
                    Color.green(getRectModel().getBackgroundColor()) / 255.0f,
                    Color.blue(getRectModel().getBackgroundColor()) / 255.0f,
                    Color.alpha(getRectModel().getBackgroundColor()) / 255.0f
            );
            // The enabled scissor limits this clear to the rectangle, and depth and stencil are
            // reset only inside it.
            GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT | GLES31.GL_STENCIL_BUFFER_BIT);
        } else {
            // Only the blended path uses the buffers, so a missing or partial set is released and
            // recreated here before use.
            if (!valid()) {
                unloadOwnOpenGLRes();
                loadOwnOpenGLRes();
            }
            GLES31.glEnable(GLES31.GL_BLEND);
            // Standard alpha blending: each pixel becomes src*alpha + dst*(1-alpha).
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
            SolidColorShaderProgram solidColorShaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);
            // If the renderer has no solid-color shader nothing is drawn, but blending and scissor
            // are still turned off below.
            if (solidColorShaderProgram != null) {
                if (getRectModel().isDirty()) {
                    FloatBuffer rectBuffer = BufferUtils.allocate(new float[]{
                            getRawX(), getRawY(),
                            getRawX() + getRectModel().getRectWidth(), getRawY(),
                            getRawX(), getRawY() + getRectModel().getRectHeight(),
                            getRawX() + getRectModel().getRectWidth(), getRawY() + getRectModel().getRectHeight()
                    });
                    GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mRectVboId[0]);
                    // capacity()*4 is 8 floats, i.e. 32 bytes, the full size allocated in
                    // loadOwnOpenGLRes, so the whole quad is replaced in place.
                    GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, rectBuffer.capacity() * 4, rectBuffer);
                }
                solidColorShaderProgram.use();
                GLES31.glBindVertexArray(mRectVaoId[0]);
                // Channels are scaled from 0-255 to 0-1; e.g. 0x80FF0000 becomes (1, 0, 0, about
                // 0.502).
                GLES31.glUniform4fv(solidColorShaderProgram.getColorLocationID(), 1, new float[] {
                        Color.red(getRectModel().getBackgroundColor()) / 255.0f,
                        Color.green(getRectModel().getBackgroundColor()) / 255.0f,
                        Color.blue(getRectModel().getBackgroundColor()) / 255.0f,
                        Color.alpha(getRectModel().getBackgroundColor()) / 255.0f
                }, 0);
                GLES31.glUniformMatrix4fv(solidColorShaderProgram.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
                // Six indices make the quad's two triangles, read from the element buffer recorded
                // in the VAO.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);
            }
            GLES31.glDisable(GLES31.GL_BLEND);
        }
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        // glGetError returns an error flag that may have been raised by any earlier GL call, not
        // only by this draw.
        int errorCode = GLES31.glGetError();
        if (errorCode != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + errorCode + ", msg: " + GLU.gluErrorString(errorCode));
        }
    }

    @Override
    public boolean valid() {
        // All three names must be non-zero; a partial set counts as invalid.
        return mRectVaoId[0] != 0 &&
                mRectVboId[0] != 0 &&
                mRectVboId[1] != 0;
    }

    @Override
    protected boolean pointInDetect(float x, float y) {
        return getRectModel().pointInDetect(x, y);
    }

    /**
     * The key and touch handlers below pass events straight to the model and return its result
     * unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(int code, int action) {
        return getRectModel().handleKeyEvent(code, action);
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        return getRectModel().handleTouchDownEvent(id, x, y);
    }

    @Override
    public boolean onTouchUp(int id, float x, float y) {
        return getRectModel().handleTouchUpEvent(id, x, y);
    }

    @Override
    public void onTouchMove(int id, float x, float y) {
        getRectModel().handleTouchMoveEvent(id, x, y);
    }

    @Override
    public void onTouchCancel(int id) {
        getRectModel().handleTouchCancelEvent(id);
    }
}
