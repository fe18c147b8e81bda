/*
 * Draws a coordinate-system widget with OpenGL ES 2.0. The model turns axis settings and
 * scale-label names into vertex arrays and hands them back through callbacks: the axis geometry is
 * drawn with a solid-color shader and each scale label with an RGBA texture shader. Inner and
 * background rectangles are sized to the plotting area the model reports, then drawn inside a
 * scissor box set to the widget's bounds. The texture-id arrays are sized by the setters and
 * filled by the load methods, which look names up in the render and may create missing ones
 * through the strategy. `draw` retries loading any label texture that is still unloaded.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UICoordinateSystemModel;
import com.telvobex.guiframework.ui.widget.strategy.CoordinateSystemTextureLoadStrategy;
import com.telvobex.guiframework.utils.BufferUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UICoordinateSystem extends UIRectangle {

    /**
     * Inner widgets placed in the plotting area and drawn after the backgrounds; they are split
     * side by side when separated display is on.
     */
    private final List<UIRectangle> containerObjects = new ArrayList();
    /**
     * Background widgets that always fill the whole plotting area; they are drawn before the inner
     * widgets so that the inner widgets paint over them.
     */
    private final List<UIRectangle> backgroundObjects = new ArrayList();
    /**
     * GL texture ids that match the model's X scale texture names by index, where 0 means not
     * loaded; null when no names were set.
     */
    private int[] mXScaleTextureId;
    private int[] mYScaleTextureId;
    /**
     * Optional; creates textures the render cannot find and deletes them on unload. Without it,
     * missing textures stay at id 0.
     */
    private CoordinateSystemTextureLoadStrategy strategy;
    /**
     * When true, the visible inner widgets share the plotting width equally instead of each
     * covering all of it.
     */
    private boolean mSeparatedDisplay = false;

    public UICoordinateSystem(UIWindow window, float xOffset, float yOffset) {
        // Registers with the window only after the full constructor chain has set up the model.
        this((GuiRenderCompatible) window.getRender(), xOffset, yOffset);
        window.addUIObject(this);
    }

    public UICoordinateSystem(UIGroup group, float xOffset, float yOffset) {
        this(group.getCompatibleRender(), xOffset, yOffset);
        group.addUIObject(this);
    }

    public UICoordinateSystem(UIGroup parentGroup) {
        this(parentGroup, 0, 0);
    }

    public UICoordinateSystem(GuiRenderCompatible render, float xOffset, float yOffset) {
        this(render, new UICoordinateSystemModel(xOffset, yOffset));
    }

    public UICoordinateSystem(GuiRenderCompatible render, UICoordinateSystemModel model){
        super(render, model);
        // Defaults to an axis width of 8 and opaque white (ARGB 0xFFFFFFFF).
        setAxisWidth(8);
        setAxisColor(0xFFFFFFFF);
    }

    protected UICoordinateSystemModel getCoordinateModel(){
        return (UICoordinateSystemModel) getModel();
    }

    public void enableSeparatedDisplay(boolean separatedDisplay){
        mSeparatedDisplay = separatedDisplay;
    }

    public void setAxisWidth(int width) {
        getCoordinateModel().setAxisWidth(width);
    }

    public void setAxisColor(int color) {
        getCoordinateModel().setAxisColor(color);
    }

    public void setXAxisScaleTextures(String[] textureIds) {
        // Unloads first, while the old id array and the old names still match, so the old textures
        // are deleted before the model gets the new names. The new array is zero-filled and holds
        // one slot per name; nothing is loaded until loadOwnOpenGLRes or draw runs.
        unloadXTexture();
        if (null != textureIds && textureIds.length > 0) {
            mXScaleTextureId = new int[textureIds.length];
        }else{
            mXScaleTextureId = null;
        }
        getCoordinateModel().setXAxisScaleTextures(textureIds);
    }

    public void setYAxisScaleTextures(String[] textureIds) {
        // Same sequence as the X setter; the Y textures drive the left margin instead of the
        // bottom margin.
        unloadYTexture();
        if (null != textureIds && textureIds.length > 0) {
            mYScaleTextureId = new int[textureIds.length];
        }else{
            mYScaleTextureId = null;
        }
        getCoordinateModel().setYAxisScaleTextures(textureIds);
    }

    public void setTextureLoadStrategy(CoordinateSystemTextureLoadStrategy strategy){
        this.strategy = strategy;
    }

    public void setMargin(int margin){
        getCoordinateModel().setMargin(margin);
    }

    public void addInnerUIRect(UIRectangle uiRect) {
        containerObjects.add(uiRect);
    }

    public void addBackgroundUIRect(UIRectangle uiRect) {
        backgroundObjects.add(uiRect);
    }

    /**
     * Frees each inner widget's GL resources before dropping it, and skips null entries.
     */
    public void removeAllInnerUIRect() {
        for (UIRectangle r : containerObjects) {
            if (null != r) {
                r.unloadOwnOpenGLRes();
            }
        }
        containerObjects.clear();
    }

    public void removeAllBackgroundUIRect() {
        for (UIRectangle r : backgroundObjects) {
            if (null != r) {
                r.unloadOwnOpenGLRes();
            }
        }
        backgroundObjects.clear();
    }

    public boolean isContainerEmpty() {
        return containerObjects.isEmpty();
    }

    public boolean isBackgroundEmpty() {
        return backgroundObjects.isEmpty();
    }

    @Override
    public void translate(float offsetX, float offsetY) {
        // Children are not moved by the superclass, so each is moved by the same offset here to
        // stay aligned with the axes.
        super.translate(offsetX, offsetY);
        for (UIRectangle r : containerObjects) {
            r.translate(offsetX, offsetY);
        }
        for (UIRectangle r : backgroundObjects) {
            r.translate(offsetX, offsetY);
        }
    }

    @Override
    public void scale(float containerScaleFactor, float originX, float originY) {
        // Applies the same factor and origin to every child so that they scale together with the
        // widget.
        super.scale(containerScaleFactor, originX, originY);
        for (UIRectangle r : containerObjects) {
            r.scale(containerScaleFactor, originX, originY);
        }
        for (UIRectangle r : backgroundObjects) {
            r.scale(containerScaleFactor, originX, originY);
        }
    }

    @Override
    public void loadOwnOpenGLRes() {
        // Loading the Y textures sets the left margin and loading the X textures sets the bottom
        // margin. makeDirty then comes last, so the model rebuilds its vertex data with those
        // margins.
        super.loadOwnOpenGLRes();
        loadYTexture();
        loadXTexture();
        for (UIRectangle r : containerObjects) {
            r.loadOwnOpenGLRes();
        }
        for (UIRectangle r : backgroundObjects) {
            r.loadOwnOpenGLRes();
        }

        getCoordinateModel().makeDirty();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadXTexture();
        unloadYTexture();
        for (UIRectangle r : containerObjects) {
            r.unloadOwnOpenGLRes();
        }
        for (UIRectangle r : backgroundObjects) {
            r.unloadOwnOpenGLRes();
        }
    }

    @Override
    public boolean valid() {
        // Each axis passes if it has no label textures, or if every named texture resolved to a
        // nonzero id.
        return (!xAxisTexturesNotEmpty() || validXTexture()) &&
                (!yAxisTexturesNotEmpty() || validYTexture());
    }

    @Override
    public void draw(int screenWidth, int screenHeight, final float[] matrix) {
        // The superclass draws the rectangle first. Each axis then gets one reload attempt per
        // frame if a texture is missing; on failure the method returns before enabling scissor, so
        // no scissor state leaks. An axis without labels sets its margin to 0.
        super.draw(screenWidth, screenHeight, matrix);

        if (yAxisTexturesNotEmpty()) {
            if (!validYTexture()) {
                unloadYTexture();
                loadYTexture();
            }
            if (!validYTexture()) {
                Log.e(getClass().getSimpleName(), "Load y axis scale texture failed, skip drawing.");
                return;
            }
        }else{
            getCoordinateModel().updateLeftMarginIndeedByYTexture(0);
        }

        if (xAxisTexturesNotEmpty()) {
            if (!validXTexture()) {
                unloadXTexture();
                loadXTexture();
            }
            if (!validXTexture()) {
                Log.e(getClass().getSimpleName(), "Load x axis scale texture failed, skip drawing.");
                return;
            }
        }else{
            getCoordinateModel().updateButtonMarginIndeedByXTexture(0);
        }

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // GL puts the scissor origin at the bottom left, while raw Y counts from the top. For
        // example, a screen height of 1080, rawY of 100 and a height of 400 give a scissor y of
        // 1080 - 100 - 400 = 580.
        GLES20.glScissor((int) getRawX(), (int) (screenHeight - getRawY() - getCoordinateModel().getRectHeight()),
                (int) getCoordinateModel().getRectWidth(), (int) getCoordinateModel().getRectHeight());
        final SolidColorShaderProgram solidColorShaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);
        final RgbaTextureShaderProgram rgbShaderProgram = getRender().findShaderProgram(RgbaTextureShaderProgram.class);

        // The model drives the drawing by calling these callbacks with the arrays it built. A
        // shader program the render cannot find is null, and the part that needs it is skipped.
        getCoordinateModel().loadVertexArrayData(new UICoordinateSystemModel.LoadVertexArrayCallback() {
            @Override
            public void onYAxisTextureLoaded(int yAxisCount, float[] yAxisTextureVertexArray, float[] textureVertexArray, int[] yTextureIndexArray) {
                if (null != rgbShaderProgram) {
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                    rgbShaderProgram.use();
                    // Stride 8 is two floats (x, y) per vertex. yAxisCount selects the matching
                    // texture id, and six indices make the two triangles of one label quad.
                    GLES20.glVertexAttribPointer(rgbShaderProgram.getVertexAttribLocationID(), 2,
                            GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(yAxisTextureVertexArray));
                    GLES20.glEnableVertexAttribArray(rgbShaderProgram.getVertexAttribLocationID());
                    GLES20.glVertexAttribPointer(rgbShaderProgram.getTexCoordAttribLocationID(), 2,
                            GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(textureVertexArray));
                    GLES20.glEnableVertexAttribArray(rgbShaderProgram.getTexCoordAttribLocationID());
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYScaleTextureId[yAxisCount]);
                    GLES20.glUniform1i(rgbShaderProgram.getSamplerLocationID(), 0);
                    GLES20.glUniform4fv(rgbShaderProgram.getColorMapperLocationID(), 1, new float[]{1.f, 1.f, 1.f, 1.f}, 0);
                    GLES20.glUniformMatrix4fv(rgbShaderProgram.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(yTextureIndexArray));
                    GLES20.glUseProgram(0);

                    GLES20.glDisable(GLES20.GL_BLEND);
                    int error = GLES20.glGetError();
                    if (error != GLES20.GL_NO_ERROR) {
                        Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
                    }
                }
            }

            @Override
            public void onXAxisTextureLoaded(int xAxisCount, float[] xAxisTextureVertexArray, float[] textureVertexArray, int[] xTextureIndexArray) {
                if (null != rgbShaderProgram) {
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                    rgbShaderProgram.use();
                    // Same setup as the Y label, but it binds mXScaleTextureId at index
                    // xAxisCount.
                    GLES20.glVertexAttribPointer(rgbShaderProgram.getVertexAttribLocationID(), 2,
                            GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(xAxisTextureVertexArray));
                    GLES20.glEnableVertexAttribArray(rgbShaderProgram.getVertexAttribLocationID());
                    GLES20.glVertexAttribPointer(rgbShaderProgram.getTexCoordAttribLocationID(), 2,
                            GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(textureVertexArray));
                    GLES20.glEnableVertexAttribArray(rgbShaderProgram.getTexCoordAttribLocationID());
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mXScaleTextureId[xAxisCount]);
                    GLES20.glUniform1i(rgbShaderProgram.getSamplerLocationID(), 0);
                    GLES20.glUniformMatrix4fv(rgbShaderProgram.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                    GLES20.glUniform4fv(rgbShaderProgram.getColorMapperLocationID(), 1, new float[]{1.f, 1.f, 1.f, 1.f}, 0);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(xTextureIndexArray));
                    GLES20.glUseProgram(0);

                    GLES20.glDisable(GLES20.GL_BLEND);
                    int error = GLES20.glGetError();
                    if (error != GLES20.GL_NO_ERROR) {
                        Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
                    }
                }
            }

            @Override
            public void onCoordinateSystemLoaded(float[] drawVertexArray, int[] drawVertexIndexArray) {
                if (null != solidColorShaderProgram) {
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                    solidColorShaderProgram.use();
                    GLES20.glVertexAttribPointer(solidColorShaderProgram.getVertexAttribLocationID(),
                            2, GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(drawVertexArray));
                    GLES20.glEnableVertexAttribArray(solidColorShaderProgram.getVertexAttribLocationID());
                    // Splits the ARGB axis color into RGBA floats in the range 0–1; for example,
                    // 0xFFFFFFFF becomes (1, 1, 1, 1).
                    GLES20.glUniform4fv(solidColorShaderProgram.getColorLocationID(), 1, new float[]{Color.red(getCoordinateModel().getAxisColor()) / 255.f, Color.green(getCoordinateModel().getAxisColor()) / 255.f,
                            Color.blue(getCoordinateModel().getAxisColor()) / 255.f, Color.alpha(getCoordinateModel().getAxisColor()) / 255.f}, 0);
                    GLES20.glUniformMatrix4fv(solidColorShaderProgram.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                    // Six indices per quad for 2 + X + Y quads, plus 18 more. For example, 5 X and
                    // 4 Y scales give (2+5+4)*6+18 = 84. This count must match the length of the
                    // model's index array.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, (2 + getCoordinateModel().getXScaleCount() + getCoordinateModel().getYScaleCount()) * 6 + 18
                            , GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(drawVertexIndexArray));
                    GLES20.glUseProgram(0);

                    GLES20.glDisable(GLES20.GL_BLEND);
                    int error = GLES20.glGetError();
                    if (error != GLES20.GL_NO_ERROR) {
                        Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
                    }
                }
            }

            @Override
            public void onInnerWidgetUpdate(float rectWidth, float rectHeight, float startX, float startY) {
                // The model reports the plotting area here, and the children are laid out in it
                // before they are drawn below.
                for (UIRectangle r : backgroundObjects) {
                    r.setSize(rectWidth, rectHeight);
                    r.setOffset(startX, startY);
                }
                if(!mSeparatedDisplay){
                    for (UIRectangle r : containerObjects) {
                        r.setSize(rectWidth, rectHeight);
                        r.setOffset(startX, startY);
                    }
                }else{
                    // Split the area evenly among the visible inner widgets, side by side
                    long visibleObjectCount = containerObjects.stream().filter(UIObject::isVisible).count();
                    int count = 0;
                    for (UIRectangle r : containerObjects) {
                        if(!r.isVisible()){
                            continue;
                        }
                        r.setSize(rectWidth / visibleObjectCount, rectHeight);
                        r.setOffset(count++ * rectWidth / visibleObjectCount + startX, startY);
                    }
                }
            }
        });

        // The children are drawn after the axes while scissor is still enabled, so they are
        // clipped to the widget's rectangle.
        for (UIRectangle r : backgroundObjects) {
            if(!r.isVisible()){
                continue;
            }
            r.draw(screenWidth, screenHeight, matrix);
        }
        for (UIRectangle r : containerObjects) {
            if(!r.isVisible()){
                continue;
            }
            r.draw(screenWidth, screenHeight, matrix);
        }

        // Disabled here so that widgets drawn later are not clipped to this box.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), UICoordinateSystem.this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    protected boolean xAxisTexturesNotEmpty() {
        // True only when the array length equals XScaleCount + 2; for example, 3 X scales need 5
        // entries. If the model's scale count changes so the length no longer matches, the X
        // textures are treated as absent: they are not loaded or deleted, and draw sets the bottom
        // margin to 0.
        return null != mXScaleTextureId && mXScaleTextureId.length == getCoordinateModel().getXScaleCount() + 2;
    }

    protected boolean yAxisTexturesNotEmpty() {
        return  null != mYScaleTextureId && mYScaleTextureId.length == getCoordinateModel().getYScaleCount() + 2;
    }

    protected boolean validXTexture() {
        // Absent textures count as valid. Only slots with a non-empty name must hold a nonzero id,
        // and blank names leave their slot at 0.
        if (!xAxisTexturesNotEmpty()) {
            return true;
        }

        boolean valid = true;
        for (int i = 0; i < getCoordinateModel().getXScaleCount() + 2; ++i) {
            if (getCoordinateModel().getXScaleTextureName() != null && getCoordinateModel().getXScaleTextureName()[i] != null
                    && !getCoordinateModel().getXScaleTextureName()[i].isEmpty()) {
                valid &= (mXScaleTextureId[i] != 0);
            }
        }
        return valid;
    }

    protected boolean validYTexture() {
        if (!yAxisTexturesNotEmpty()) {
            return true;
        }

        boolean valid = true;
        // Same rule as validXTexture, applied to the Y names and ids.
        for (int i = 0; i < getCoordinateModel().getYScaleCount() + 2; ++i) {
            if (getCoordinateModel().getYScaleTextureName()[i] != null && !getCoordinateModel().getYScaleTextureName()[i].isEmpty()) {
                valid &= (mYScaleTextureId[i] != 0);
            }
        }
        return valid;
    }

    protected void loadXTexture() {
        if (!xAxisTexturesNotEmpty()) {
            return;
        }
        int maxHeight = 0;
        int count = 0;
        // count advances on every entry, blank ones included, so each id stays at its name's
        // index. A texture not found in the render is created through the strategy and looked up
        // again; it may still be 0, which validXTexture then reports. The tallest label sets the
        // bottom margin; for example, heights of 20, 32 and 24 give 32.
        for (String texture : getCoordinateModel().getXScaleTextureName()) {
            if(texture != null && !texture.isEmpty()){
                int textureId = getRender().findTexture(texture);
                if(textureId == 0){
                    if(null != strategy){
                        strategy.createTexture(texture);
                    }
                    textureId = getRender().findTexture(texture);
                }
                mXScaleTextureId[count] = textureId;
                int textureHeight = getRender().getTargetTextureSize(texture).getHeight();
                maxHeight = maxHeight < textureHeight ? textureHeight : maxHeight;
            }
            ++count;
        }
        getCoordinateModel().updateButtonMarginIndeedByXTexture(maxHeight);
    }

    protected void unloadXTexture() {
        if (!xAxisTexturesNotEmpty()) {
            return;
        }

        // Zeros the ids and resets the margin before the strategy deletes the textures, so nothing
        // refers to deleted ids afterwards.
        Arrays.fill(mXScaleTextureId, 0);
        getCoordinateModel().resetButtonMarginIndeedByXTexture();

        for (String texture : getCoordinateModel().getXScaleTextureName()) {
            if(null != strategy){
                strategy.deleteTexture(texture);
            }
        }
    }

    protected void loadYTexture() {
        if (!yAxisTexturesNotEmpty()) {
            return;
        }
        int maxWidth = 0;
        int count = 0;
        // Same lookup-and-create sequence as loadXTexture, but the widest label sets the left
        // margin.
        for (String texture : getCoordinateModel().getYScaleTextureName()) {
            if(texture != null && !texture.isEmpty()){
                int textureId = getRender().findTexture(texture);
                if(textureId == 0){
                    if(null != strategy){
                        strategy.createTexture(texture);
                    }
                    textureId = getRender().findTexture(texture);
                }
                mYScaleTextureId[count] = textureId;
                int textureWidth = getRender().getTargetTextureSize(texture).getWidth();
                maxWidth = maxWidth < textureWidth ? textureWidth : maxWidth;
            }
            ++count;
        }
        getCoordinateModel().updateLeftMarginIndeedByYTexture(maxWidth);
    }

    protected void unloadYTexture() {
        if (!yAxisTexturesNotEmpty()) {
            return;
        }

        // Mirrors unloadXTexture for the Y ids and the left margin.
        Arrays.fill(mYScaleTextureId, 0);
        getCoordinateModel().resetLeftMarginIndeedByYTexture();

        for (String texture : getCoordinateModel().getYScaleTextureName()) {
            if(null != strategy){
                strategy.deleteTexture(texture);
            }
        }
    }
}
