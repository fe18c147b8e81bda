/*
 * Renders a bar histogram from an int array, which is either set directly or read on each frame
 * from a named GL shader storage buffer found through the extension render. When bound to a
 * buffer, draw looks up the buffer id on first use and takes the bin count from the buffer's byte
 * size. It then maps the buffer read-only and copies the values into the model. The model turns
 * the bins into vertex and index arrays, which are written into fixed-size GL buffers and drawn
 * with the solid-color shader, clipped to the widget rectangle.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import static android.opengl.GLES31.*;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIHistogramChartModel;
import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public class UIHistogramChart extends UIRectangle {

    /**
     * Set only by setInputBufferName; once true, each draw reloads the display array from the
     * named GL buffer.
     */
    private boolean mBindGLESBuffer = false;
    private String mTargetBufferName;
    /**
     * Cached id of the named buffer; GL_NONE means draw must look it up again.
     */
    private int mTargetBufferID = GL_NONE;
    private final int[] mVaoId = {GL_NONE};
    /**
     * Index 0 holds the vertex buffer and index 1 the index buffer.
     */
    private final int[] mVboId = {GL_NONE, GL_NONE};

    public UIHistogramChart(GuiRenderES3Extensions render, UIHistogramChartModel model) {
        super(render, model);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public UIHistogramChart(GuiRenderES3Extensions render, float originX, float originY) {
        this(render, new UIHistogramChartModel(originX, originY));
    }

    public UIHistogramChart(UIWindow window, float originX, float originY) {
        this((GuiRenderES3Extensions)window.getRender(), originX, originY);
        window.addUIObject(this);
    }

    public UIHistogramChart(UIWindow window) {
        this(window, 0, 0);
    }

    public UIHistogramChart(UIGroup group, float originX, float originY) {
        this((GuiRenderES3Extensions) group.getRender(), originX, originY);
        group.addUIObject(this);
    }

    public UIHistogramChart(UIGroup group) {
        this(group, 0, 0);
    }

    protected UIHistogramChartModel getHistogramModel() { return (UIHistogramChartModel) getModel();}

    public void setInputBufferName(String bufferName) {
        mBindGLESBuffer = true;
        mTargetBufferName = bufferName;
        // Clearing the cached id makes the next draw look up the new name.
        mTargetBufferID = GL_NONE;
    }

    public void setDisplayArray(int[] displayArray) {
        getHistogramModel().setDisplayArray(displayArray);
    }

    public void setColor(int color) {
        getHistogramModel().setHistogramColor(color);
    }

    public String getBindingBufferName() {
        return mTargetBufferName;
    }

    protected void loadVertexArray() {
        glGenBuffers(2, mVboId, 0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        // Storage is allocated without data: 6152 bytes for vertices and 6144 for indices (1536
        // ints, enough for 256 bars at six indices each). Each draw's arrays must fit these sizes.
        glBufferData(GL_ARRAY_BUFFER, 6152, null, GL_DYNAMIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[1]);
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 6144, null, GL_DYNAMIC_DRAW);

        glGenVertexArrays(1, mVaoId, 0);
        glBindVertexArray(mVaoId[0]);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
        glVertexAttribPointer(SolidColorShaderProgram.getVertexAttribLocationID(), 2, GL_FLOAT, false, 2 * Float.BYTES, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[1]);
        glBindVertexArray(GL_NONE);
    }

    protected void unloadVertexArray() {
        glDeleteBuffers(2, mVboId, 0);
        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVboId, 0);
        Arrays.fill(mVaoId, 0);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // Unlike the base order used elsewhere, the vertex array is built before the rectangle's
        // own resources.
        loadVertexArray();
        super.loadOwnOpenGLRes();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadVertexArray();
        // The cached id is cleared so the buffer name is looked up again after resources are
        // reloaded.
        mTargetBufferID = GL_NONE;
    }

    @Override
    public void draw(int screenWidth, int screenHeight, float[] projectionMatrix) {
        super.draw(screenWidth, screenHeight, projectionMatrix);

        if (mBindGLESBuffer) {
            if (mTargetBufferID == GL_NONE) {
                // The lookup returns GL_NONE when the name is unknown. Drawing is then skipped,
                // and the lookup is retried on the next frame.
                mTargetBufferID = getExtensionRender().findBuffer(mTargetBufferName);
                if (mTargetBufferID == GL_NONE) {
                    Log.e(getClass().getSimpleName(), "Fail to find target bind buffer, skip drawing.");
                    return;
                }
                int bufferSize = getExtensionRender().getBufferSize(mTargetBufferID);
                // One bin per 4-byte value: a 1024-byte buffer gives 256 bins.
                getHistogramModel().setHistogramCount( bufferSize / Float.BYTES);
            }
            glBindBuffer(GL_SHADER_STORAGE_BUFFER, mTargetBufferID);
            // Only the first 1024 bytes (256 ints) are mapped, so the bin count must not exceed
            // 256, or intBuf.get below throws BufferUnderflowException.
            ByteBuffer mappedBuffer = (ByteBuffer) glMapBufferRange(GL_SHADER_STORAGE_BUFFER,0, 1024,  GLES31.GL_MAP_READ_BIT);
            if (mappedBuffer != null) {
                IntBuffer intBuf = mappedBuffer.asIntBuffer();
                int[] displayData = new int[getHistogramModel().getHistogramCount()];
                int error = glGetError();
                if (error != GL_NO_ERROR) {
                    Log.e("histogram", "mmap ByteBuffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
                    glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
                    return;
                }
                intBuf.rewind();
                intBuf.get(displayData);
                // In a big-endian view, bytes 01 00 00 00 read as 16777216; reversing them gives
                // 1, which matches reading the data as little-endian.
                if (intBuf.order() == ByteOrder.BIG_ENDIAN) {
                    for (int i = 0; i < getHistogramModel().getHistogramCount(); i++) {
                        displayData[i] = Integer.reverseBytes(displayData[i]);
                    }
                }
                setDisplayArray(displayData);
            }
            // Unmap runs even when mapping returned null. Errors from both steps are logged but do
            // not stop drawing, so the previous display array is still used.
            glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
            int error = glGetError();
            if (error != GL_NO_ERROR) {
                Log.e("histogram", "unmap ByteBuffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
            }
        }

        // Rebuilds the buffers if any handle is zero, for example after unloadVertexArray ran.
        if (!validVAO()) {
            unloadVertexArray();
            loadVertexArray();
        }
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Vertex array dismiss, skip drawing.");
            return;
        }

        // The model passes its arrays to this callback, which overwrites the start of each buffer;
        // the arrays must fit within 6152 and 6144 bytes.
        getHistogramModel().generateVertexArray((vertexes, indices) -> {
            glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
            glBufferSubData(GL_ARRAY_BUFFER, 0, vertexes.length * Float.BYTES, BufferUtils.allocate(vertexes));
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[1]);
            glBufferSubData(GL_ELEMENT_ARRAY_BUFFER, 0, indices.length * Integer.BYTES, BufferUtils.allocate(indices));
        });

        glEnable(GL_SCISSOR_TEST);
        // glScissor measures y from the bottom, so the widget's top-based y is flipped:
        // screenHeight 1000, rawY 100 and height 50 give 850.
        glScissor(
                (int)getRawX(),
                (int)(screenHeight - getRawY() - getHistogramModel().getRectHeight()),
                (int)(getHistogramModel().getRectWidth()),
                (int)(getHistogramModel().getRectHeight()));

        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        if (program != null) {
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            program.use();
            glBindVertexArray(mVaoId[0]);
            // The 0–255 color channels are scaled to 0–1 floats for the shader uniform.
            glUniform4fv(program.getColorLocationID(), 1, new float[]{
                    Color.red(getHistogramModel().getHistogramColor()) / 255.0f,
                    Color.green(getHistogramModel().getHistogramColor()) / 255.0f,
                    Color.blue(getHistogramModel().getHistogramColor()) / 255.0f,
                    Color.alpha(getHistogramModel().getHistogramColor()) / 255.0f },
                    0);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
            // Six indices (two triangles) per bar; 256 bars draw 1536 indices, which fills the
            // whole index buffer.
            glDrawElements(GL_TRIANGLES, getHistogramModel().getHistogramCount() * 6, GL_UNSIGNED_INT, 0);
            glBindVertexArray(0);
            glUseProgram(0);

            glDisable(GL_BLEND);
        }

        glDisable(GL_SCISSOR_TEST);

        int error = glGetError();
        if (error != GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    @Override
    public boolean valid() {
        // Drawing requires both the rectangle's resources and all three handles here.
        return super.valid() && validVAO();
    }

    protected boolean validVAO() {
        return mVaoId[0] != 0 && mVboId[0] != 0 && mVboId[1] != 0;
    }
}
