/*
 * Draws a safe-zone overlay on top of its parent rectangle: a translucent black layer and a
 * colored line layer, both clipped to the rectangle's bounds. UISafeZoneModel supplies both
 * layers' vertices and indices as ready-made buffers, which this class uploads into two extra VAOs
 * next to the parent's. Loading and unloading handle the parent's buffers first, then the
 * background set, then the line set, and valid() requires all three. Setters that change geometry
 * mark the model dirty so draw re-uploads vertex data, while color and alpha go to shader uniforms
 * on every draw.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UISafeZoneModel;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class UISafeZone extends UIRectangle {
    /**
     * Background layer: one VAO name, plus a vertex buffer at index 0 and an element buffer at
     * index 1; all are 0 while unloaded.
     */
    private final int[] mBackgroundVaoId = new int[] { 0 };
    private final int[] mBackgroundVboIds = new int[] { 0, 0 };
    /**
     * Same layout for the line layer, which is drawn after the background.
     */
    private final int[] mLineVaoId = new int[] { 0 };
    private final int[] mLineVboIds = new int[] { 0, 0 };

    public UISafeZone(GuiAbstractRender render, UISafeZoneModel model) {
        super(render, model);
    }

    public UISafeZone(UIWindow window) {
        this(window, 0, 0);
    }

    public UISafeZone(UIWindow window, float width, float height) {
        this(window.getRender(), width, height);
        window.addUIObject(this);
    }

    public UISafeZone(UIGroup group, float width, float height) {
        this(group.getRender(), width, height);
        group.addUIObject(this);
    }

    public UISafeZone(UIGroup group) {
        this(group, 0, 0);
    }

    public UISafeZone(GuiAbstractRender render, float width, float height) {
        this(render, new UISafeZoneModel(width, height));
    }

    protected UISafeZoneModel getSafeZoneModel() {
        // The cast holds for every constructor, since each passes a UISafeZoneModel up to the
        // parent.
        return (UISafeZoneModel) getModel();
    }

    public void setLineWidth(final float width) {
        getSafeZoneModel().setLineWidth(width);
        // Marking the model dirty makes the next draw re-upload both layers' vertex buffers, and
        // the parent's quad on its blended path.
        getSafeZoneModel().makeDirty();
    }

    public void setInnerSize(final float width, final float height) {
        getSafeZoneModel().setInnerSize(width, height);
        getSafeZoneModel().makeDirty();
    }

    public void setColor(int color) {
        // Color and alpha need no dirty mark, because draw reads them into uniforms every frame.
        getSafeZoneModel().setColor(color);
    }

    public void setAlpha(float alpha) {
        getSafeZoneModel().setAlpha(alpha);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // The parent loads first, then each layer; every load ends with VAO 0 bound.
        super.loadOwnOpenGLRes();
        loadBackgroundVao();
        loadLineVao();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadBackgroundVao();
        unloadLineVao();
    }

    @Override
    public void draw(int width, int height, float[] projectionMatrix) {
        // The parent rectangle is drawn first, so both layers blend over its background.
        super.draw(width, height, projectionMatrix);

        // Each layer is rebuilt on its own; unloading first releases a partial set before new
        // names are generated.
        if (!validBackgroundVao()) {
            unloadBackgroundVao();
            loadBackgroundVao();
        }
        if (!validLineVao()) {
            unloadLineVao();
            loadLineVao();
        }
        // valid() also covers the parent's quad buffers, which the parent recreates only on its
        // blended path; with an opaque background they must come from loadOwnOpenGLRes.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        // The parent turns its scissor off before returning, so it is enabled again here with the
        // same bottom-left y flip to clip both layers to the rectangle.
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        GLES31.glScissor(
                (int)getRawX(),
                (int)(height - getRawY() - getSafeZoneModel().getRectHeight()),
                (int) getSafeZoneModel().getRectWidth(),
                (int) getSafeZoneModel().getRectHeight()
        );

        SolidColorShaderProgram shaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);
        if (shaderProgram != null) {
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            // Vertex data is re-uploaded only while the model is dirty; otherwise the buffers from
            // load are reused.
            refreshBackgroundVbo();
            shaderProgram.use();
            GLES31.glBindVertexArray(mBackgroundVaoId[0]);
            // The background is pure black with the model's alpha, so blending darkens what lies
            // under it by that fraction; e.g. alpha 0.5 halves the brightness.
            GLES31.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[] {
                    0,
                    0,
                    0,
                    getSafeZoneModel().getAlpha(),
            }, 0);
            GLES31.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1,false, projectionMatrix, 0);
            // 24 indices make eight triangles, matching the 96-byte element buffer of 4-byte ints.
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 24, GLES31.GL_UNSIGNED_INT, 0);
            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);

            refreshLineVbo();
            shaderProgram.use();
            GLES31.glBindVertexArray(mLineVaoId[0]);
            // The line color is an ARGB int scaled to 0-1 per channel, and its own alpha drives
            // the blend.
            GLES31.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[] {
                    Color.red(getSafeZoneModel().getColor()) / 255.0f,
                    Color.green(getSafeZoneModel().getColor()) / 255.0f,
                    Color.blue(getSafeZoneModel().getColor()) / 255.0f,
                    Color.alpha(getSafeZoneModel().getColor()) / 255.0f,
            }, 0);
            GLES31.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1,false, projectionMatrix, 0);
            // Same 24-index count as the background; the line element buffer is also 96 bytes.
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 24, GLES31.GL_UNSIGNED_INT, 0);
            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);
        }
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        // Any error raised by the parent's draw or earlier GL calls is reported here too.
        int errorCode = GLES31.glGetError();
        if (errorCode != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + errorCode + ", msg: " + GLU.gluErrorString(errorCode));
        }
    }

    @Override
    public boolean valid() {
        // The widget counts as loaded only when the parent quad and both layer sets are all
        // present.
        return super.valid() &&
                validBackgroundVao() &&
                validLineVao();
    }

    protected boolean validBackgroundVao() {
        return mBackgroundVaoId[0] != 0 &&
                mBackgroundVboIds[0] != 0 &&
                mBackgroundVboIds[1] != 0;
    }

    protected boolean validLineVao() {
        return mLineVaoId[0] != 0 &&
                mLineVboIds[0] != 0 &&
                mLineVboIds[1] != 0;
    }

    protected void loadBackgroundVao() {
        // Both model buffers must hold the fixed 96 bytes uploaded below, i.e. 24 floats (12
        // two-float vertices) and 24 ints.
        FloatBuffer backgroundVertices = getSafeZoneModel().getBackgroundVertices();
        IntBuffer backgroundIndices = getSafeZoneModel().getBackgroundIndices();

        GLES31.glGenBuffers(2, mBackgroundVboIds, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mBackgroundVboIds[0]);
        // GL_DYNAMIC_DRAW is used because refreshBackgroundVbo overwrites this buffer whenever the
        // model is dirty.
        GLES31.glBufferData(
                GLES31.GL_ARRAY_BUFFER,
                96,
                backgroundVertices,
                GLES31.GL_DYNAMIC_DRAW
        );

        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mBackgroundVboIds[1]);
        // Indices are never refreshed after load, so they are uploaded once as GL_STATIC_DRAW.
        GLES31.glBufferData(
                GLES31.GL_ELEMENT_ARRAY_BUFFER,
                96,
                backgroundIndices,
                GLES31.GL_STATIC_DRAW
        );

        GLES31.glGenVertexArrays(1, mBackgroundVaoId, 0);
        GLES31.glBindVertexArray(mBackgroundVaoId[0]);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mBackgroundVboIds[0]);
        GLES31.glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
        GLES31.glVertexAttribPointer(
                SolidColorShaderProgram.getVertexAttribLocationID(),
                2,
                GLES31.GL_FLOAT,
                false,
                8,
                0
        );
        // Rebinding the element buffer while the VAO is bound records it in the VAO for
        // glDrawElements.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mBackgroundVboIds[1]);
        GLES31.glBindVertexArray(0);
    }

    protected void refreshBackgroundVbo() {
        // Skipped when the model is clean; all 96 bytes are replaced in place, so the model must
        // keep the same vertex count.
        if (getSafeZoneModel().isDirty()) {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mBackgroundVboIds[0]);
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 96, getSafeZoneModel().getBackgroundVertices());
        }
    }

    protected void unloadBackgroundVao() {
        // GL ignores the name 0 in deletes, so draw may call this before the first load.
        GLES31.glDeleteBuffers(2, mBackgroundVboIds, 0);
        GLES31.glDeleteVertexArrays(1, mBackgroundVaoId, 0);
        Arrays.fill(mBackgroundVaoId, 0);
        Arrays.fill(mBackgroundVboIds, 0);
    }

    protected void loadLineVao() {
        // Built the same way as the background set: 96 bytes of two-float vertices and 96 bytes of
        // int indices from the model.
        FloatBuffer lineVertices = getSafeZoneModel().getLineVertices();
        IntBuffer lineIndices = getSafeZoneModel().getLineIndices();
        GLES31.glGenBuffers(2, mLineVboIds, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mLineVboIds[0]);
        GLES31.glBufferData(
                GLES31.GL_ARRAY_BUFFER,
                96,
                lineVertices,
                GLES31.GL_DYNAMIC_DRAW
        );

        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mLineVboIds[1]);
        GLES31.glBufferData(
                GLES31.GL_ELEMENT_ARRAY_BUFFER,
                96,
                lineIndices,
                GLES31.GL_STATIC_DRAW
        );

        GLES31.glGenVertexArrays(1, mLineVaoId, 0);
        GLES31.glBindVertexArray(mLineVaoId[0]);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mLineVboIds[0]);
        GLES31.glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
        GLES31.glVertexAttribPointer(
                SolidColorShaderProgram.getVertexAttribLocationID(),
                2,
                GLES31.GL_FLOAT,
                false,
                8,
                0
        );

        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mLineVboIds[1]);
        GLES31.glBindVertexArray(0);
    }

    protected void refreshLineVbo() {
        // Same dirty check as the background refresh, which runs just before this one in the same
        // draw.
        if (getSafeZoneModel().isDirty()) {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mLineVboIds[0]);
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 96, getSafeZoneModel().getLineVertices());
        }
    }

    protected void unloadLineVao() {
        // The ids are zeroed afterwards so validLineVao() turns false and draw reloads the set.
        GLES31.glDeleteBuffers(2, mLineVboIds, 0);
        GLES31.glDeleteVertexArrays(1 , mLineVaoId, 0);
        Arrays.fill(mLineVboIds, 0);
        Arrays.fill(mLineVaoId, 0);
    }
}
