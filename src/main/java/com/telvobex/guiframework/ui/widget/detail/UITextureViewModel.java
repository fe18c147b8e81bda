/*
 * Models a rectangle that shows a named texture and builds the two float buffers that draw it:
 * vertex positions from getVertexBuffer and texture coordinates from getTextureCoordinateBuffer.
 * Vertex placement depends on the display mode and the picture size passed in. Texture coordinates
 * describe a square window of side textureScaleRate around a normalized centre, reordered for
 * rotation and mirroring. Depending on translateMode and scaleMode, translate and scale either act
 * on the inherited rectangle or pan and zoom that window. Panning reads texWidth and texHeight,
 * which only getVertexBuffer sets, so a vertex buffer should be built before texture-mode
 * translation.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.util.Log;
import android.util.Pair;
import android.util.Size;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;

/**
 * Both buffers list four corners in the same index order, so corner i of the vertex buffer is
 * drawn with corner i of the texture coordinate buffer.
 */
public class UITextureViewModel extends UIRectangleModel
{

    // raw data
    protected String mTexName;
    /**
     * Stored by setInputTexture and handed back by getTextureMode; nothing else in this class
     * reads it.
     */
    private int mMode;
    /**
     * Four values, all 1 by default; getColorMapper returns this array itself, so a caller writing
     * into it changes the model.
     */
    private final float[] mColorMapperAry = {1f, 1f, 1f, 1f};

    // calculated data
    private float texWidth, texHeight;

    // display mode
    // 0 -- centered at texture size,
    // 1 -- stretch to the rectangle
    // 2 -- fit inside the rectangle keeping the aspect ratio
    // 3 -- fit to the rectangle height keeping the aspect ratio
    private int mDisplayMode = 0;

    /**
     * 1 and 3 turn the picture a quarter turn and swap its width and height, 2 reverses both axes,
     * and any other value is handled like 0.
     */
    private int textureRotationMode = 0;

    /**
     * 0 passes scale to the rectangle; any other value zooms the texture window instead.
     */
    private int scaleMode = 1;

    /**
     * 0 passes translate to the rectangle; any other value pans the texture window instead.
     */
    private int translateMode = 0;

    /**
     * When true, getTextureCoordinateBuffer uses the mirrored corner order for the current
     * rotation.
     */
    private boolean mMirror;


    /**
     * Centre of the visible window in normalized texture units; translate and scale clamp it to
     * [rate/2, 1 - rate/2].
     */
    private float textureCenterX = 0.5f;

    private float textureCenterY = 0.5f;


    /**
     * Side of the visible window in normalized units: 1 covers the whole texture, 0.5 covers a
     * quarter of its area.
     */
    private float textureScaleRate = 1f;


    /**
     * Multiplies only the on-screen texture width used for vertex layout, before the display mode
     * is applied.
     */
    private float textureDeformationRate = 1f;

    /**
     * The size goes straight to UIRectangleModel; texWidth and texHeight stay 0 until
     * getVertexBuffer runs.
     */
    public UITextureViewModel(float mRawWidth, float mRawHeight) {
        super( mRawWidth, mRawHeight);

    }

    /**
     * type is stored unchanged; setting mIsDirty flags the model as changed.
     */
    public void setInputTexture(String inputTexName, int type) {
        mMode = type;
        mTexName = inputTexName;
        mIsDirty = true;
    }


    /**
     * No range check here; scale is what keeps the rate at or below 1.
     */
    public void setTextureScaleRate(float textureScaleRate) {
        this.textureScaleRate = textureScaleRate;
    }

    public float getTextureScaleRate() {
        return textureScaleRate;
    }

    /**
     * Both Pair elements are unboxed and stored without clamping, so an out-of-range centre is
     * kept until the next texture-mode translate or scale.
     */
    public void setTextureCenterPosition(Pair<Float, Float> textureCenter){
        this.textureCenterX = textureCenter.first;
        this.textureCenterY = textureCenter.second;
    }

    public Pair<Float, Float> getTextureCenterPosition(){
        return new Pair<>(textureCenterX, textureCenterY);
    }


    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    /**
     * Copies exactly four values, so mapper needs at least four elements or arraycopy throws; any
     * extra elements are ignored.
     */
    public void setColorMapper(float[] mapper) {
        System.arraycopy(mapper, 0, mColorMapperAry, 0, mColorMapperAry.length);
    }

    public float[] getColorMapper() {
        return mColorMapperAry;
    }

    /**
     * Changes the corner order of both buffers and how translate maps deltas onto the centre.
     */
    public void setTextureRotationMode(int rotationMode) {
        this.textureRotationMode = rotationMode;
        mIsDirty = true;
    }

    public void setTranslateMode(int translateMode) {
        this.translateMode = translateMode;
        mIsDirty = true;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        mIsDirty = true;
    }

    public void setWidthDeformationRate(float widthDeformationRate) {
        this.textureDeformationRate = widthDeformationRate;
    }

    public void enableMirror(boolean mirror) {
        this.mMirror = mirror;
    }

    public String getInputTextureName() {
        return mTexName;
    }

    /**
     * 返回模型的纹理模式
     * @return 模型纹理模式
     */
    public int getTextureMode() {
        return mMode;
    }

    @Override
    public void translate(float dx, float dy) {
        // Mode 0 moves the rectangle itself; otherwise the deltas pan the sampled window and the
        // rectangle stays put.
        if (translateMode == 0) {
            super.translate(dx, dy);
        } else {
            if (textureRotationMode == 1) {
                // Converts the screen delta into normalized texture units: at rate 0.5 and
                // texWidth 1000, dx 100 becomes 0.05.
                dx = dx * textureScaleRate / texWidth;
                dy = dy * textureScaleRate / texHeight;

                // Under rotation 1 the texture axes are swapped, so horizontal motion moves the Y
                // centre and vertical motion moves X.
                textureCenterY += dx;
                textureCenterX -= dy;

            } else if (textureRotationMode == 2) {
                dx = dx * textureScaleRate / texWidth;
                dy = dy * textureScaleRate / texHeight;

                // Rotation 2 reverses both axes, so the deltas are added rather than subtracted as
                // in the default branch.
                textureCenterX += dx;
                textureCenterY += dy;

            } else if (textureRotationMode == 3){
                dx = dx * textureScaleRate / texWidth;
                dy = dy * textureScaleRate / texHeight;

                // Rotation 3 swaps axes like rotation 1 but with the opposite signs.
                textureCenterX += dy;
                textureCenterY -= dx;
            } else {
                dx = dx * textureScaleRate / texWidth;
                dy = dy * textureScaleRate / texHeight;

                // Rotation 0 and any unrecognized value subtract both deltas, so the sampled
                // window moves against the motion and the content follows it.
                textureCenterX -= dx;
                textureCenterY -= dy;
            }

            // Keeps the window inside [0, 1]: at rate 0.5 the centre stays in [0.25, 0.75], and at
            // rate 1 it is pinned to 0.5.
            textureCenterX = Math.max(textureScaleRate / 2, Math.min(textureCenterX, 1 - textureScaleRate / 2));
            textureCenterY = Math.max(textureScaleRate / 2, Math.min(textureCenterY, 1 - textureScaleRate / 2));

            mIsDirty = true;
        }
    }

    @Override
    public void scale(float scale, float x, float y) {
        // Example: rate 1 with scale 2 gives 0.5, a zoom in; scale 0.5 on rate 0.5 gives 1, and
        // further zooming out stays at 1.
        if (scaleMode == 0) {
            super.scale(scale, x, y);
        } else {
            // 缩放作用于纹理坐标，最大不超过整张纹理
            textureScaleRate = Math.min(1, textureScaleRate / scale);

            // 因为scale可能未作用过，对中心点作用一下confine
            textureCenterX = Math.max(textureScaleRate/2, Math.min(textureCenterX, 1 -textureScaleRate/2));
            textureCenterY = Math.max(textureScaleRate/2, Math.min(textureCenterY, 1 -textureScaleRate/2));

            Log.d("UITextureView", getInputTextureName()+ " texture center: " + this.textureCenterX + ", " + this.textureCenterY + " scalerateL textureScaleRate " + this.textureScaleRate);
            mIsDirty = true;
        }
    }

    /**
     * Recomputes texWidth and texHeight from picDimension, then lays out four corners relative to
     * the rectangle's raw position according to mDisplayMode.
     */
    public FloatBuffer getVertexBuffer(Size picDimension) {
        float[] v;

        // 这里根据纹理的旋转方式，给定最初的位置。
        // TODO 这里可能需要修改为带有默认旋转的
        if (textureRotationMode == 1 || textureRotationMode == 3) {
            // After a quarter turn the picture's height becomes the on-screen width; the
            // deformation rate always scales that on-screen width.
            texWidth = picDimension.getHeight() * textureDeformationRate;
            texHeight = picDimension.getWidth();
        } else {
            texWidth = picDimension.getWidth() * textureDeformationRate;
            texHeight = picDimension.getHeight();
        }
        // Mode 1 fills the rectangle exactly and ignores the texture's aspect ratio.
        if (mDisplayMode == 1) {
            v = new float[] {
                    getRawX(), getRawY(),
                    getRawX() + rectWidth, getRawY(),
                    getRawX(), getRawY() + rectHeight,
                    getRawX() + rectWidth, getRawY() + rectHeight
            };
        } else if (mDisplayMode == 2 || mDisplayMode == 3) {
            // Cross-multiplying compares aspect ratios without dividing: rect 400x400 and texture
            // 800x400 give 320000 > 160000, so the width fits, scale 0.5, height 200, marginY 100.
            // Mode 3 always takes the else branch.
            if (texWidth * rectHeight > rectWidth * texHeight && mDisplayMode == 2) {
                float scaleRate = rectWidth / texWidth;
                float scaledHeight = texHeight * scaleRate;
                float marginY = (rectHeight - scaledHeight) / 2f;
                v = new float[] {
                        getRawX(), getRawY() + marginY,
                        getRawX() + rectWidth, getRawY() + marginY,
                        getRawX(), getRawY() + marginY + scaledHeight,
                        getRawX() + rectWidth, getRawY() + marginY + scaledHeight
                };
            } else {
                // Fits the height; in mode 3 a texture wider than the rectangle gives a negative
                // marginX and extends past both sides.
                float scaleRate = rectHeight / texHeight;
                float scaledWidth = texWidth * scaleRate;
                float marginX = (rectWidth - scaledWidth) / 2f;
                v = new float[]{
                        getRawX() + marginX, getRawY(),
                        getRawX() + marginX + scaledWidth, getRawY(),
                        getRawX() + marginX, getRawY() + rectHeight,
                        getRawX() + marginX + scaledWidth, getRawY() + rectHeight
                };
            }
        }
        else {
            // Mode 0 and any other value draw at texture size centred on the rectangle; a larger
            // texture overflows each side by half the difference.
            v = new float[]{
                    getRawX() + (rectWidth - texWidth) / 2f, getRawY() + (rectHeight - texHeight) / 2f,
                    getRawX() + (rectWidth + texWidth) / 2f, getRawY() + (rectHeight - texHeight) / 2f,
                    getRawX() + (rectWidth - texWidth) / 2f, getRawY() + (rectHeight + texHeight) / 2f,
                    getRawX() + (rectWidth + texWidth) / 2f, getRawY() + (rectHeight + texHeight) / 2f
            };
        }

        return BufferUtils.allocate(v);
    }

    /**
     * Each pair is a corner of the window cx ± rate/2, cy ± rate/2, listed in the vertex order
     * (low x low y, high x low y, low x high y, high x high y) and permuted for rotation and
     * mirror.
     */
    public FloatBuffer getTextureCoordinateBuffer() {
        float arr[];

        // In every rotation the mirrored variant reverses only the texture direction that runs
        // along the vertex x axis.
        if (textureRotationMode == 1) {
            // Along vertex x the texture y decreases, and along vertex y the texture x increases:
            // a quarter turn.
            if (!mMirror) {
                arr = new float[]{
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2
                };
            } else {
                arr = new float[]{
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2
                };
            }
        } else if (textureRotationMode == 2) {
            // Both texture directions run backwards against the vertices, giving a half turn.
            if (!mMirror) {
                arr = new float[]{
                        textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2
                };
            } else {
                arr = new float[]{
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY +textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2
                };
            }
        } else if (textureRotationMode == 3) {
            // Along vertex x the texture y increases, and along vertex y the texture x decreases:
            // the opposite quarter turn.
            if (!mMirror) {
                arr = new float[]{
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2
                };
            } else {
                arr = new float[]{
                        textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                        textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2
                };
            }
        } else {
            // Corners match the vertex order directly, so the texture is unrotated.
            if (!mMirror) {
                arr = new float[]{
                    textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                    textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                    textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                    textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2
                };
            } else {
                arr = new float[]{
                    textureCenterX + textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                    textureCenterX - textureScaleRate / 2, textureCenterY - textureScaleRate / 2,
                    textureCenterX + textureScaleRate / 2, textureCenterY + textureScaleRate / 2,
                    textureCenterX - textureScaleRate / 2, textureCenterY + textureScaleRate / 2
                };
            }
        }

        // Built from the current centre, rate, rotation and mirror values on each call.
        return BufferUtils.allocate(arr);
    }


}
