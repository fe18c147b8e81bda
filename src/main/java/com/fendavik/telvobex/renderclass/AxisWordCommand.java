/*
 * Renders axis labels as a single texture. The strings are drawn onto a bitmap at their given
 * positions, uploaded as an RGBA texture and shown through the textured-quad base class with alpha
 * blending. initWithAxisWords returns null, leaving the object unset, when no shader info is given
 * or when the word and position arrays are null, empty or of different lengths.
 */
package com.fendavik.telvobex.renderclass;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

public class AxisWordCommand extends SingleTex2DCommand {
    private String[] wordsAry;
    private GLSize bitmapSize;
    private GLPoint[] wordsPosAry;
    private byte[] pixelData;
    private Bitmap bitmap;

    public AxisWordCommand initWithAxisWords(String[] wordsAry, GLPoint[] wordsPosAry,// 这里是字符和它的位置
                                             GLSize bitmapSize,
                                             GLRect rect,
                                             float fontSize,
                                             int fontColor,
                                             ShaderInfoRenderTex2D infoRenderTex2D) {
        if (infoRenderTex2D == null)
            return null;
        if (wordsAry == null || wordsPosAry == null || wordsAry.length != wordsPosAry.length || wordsAry.length == 0) {
            return null;
        }
        super.initTex2DWith(rect, 0, Tex2DCoords.Default_TexCoords, infoRenderTex2D);
        this.wordsAry = wordsAry;
        this.wordsPosAry = wordsPosAry;
        this.bitmapSize = bitmapSize;
        Bitmap bitmap = WaveformCoordinateHelpUtil.createCoordinateBitmap(wordsAry,wordsPosAry,bitmapSize,fontColor,fontSize);
         // The bitmap is recycled right after upload, so only the texture id is kept; dealloc
         // deletes that texture when the id is positive.
         texID = GlUtil.createRgbaTextureFromBitmap(bitmap);
         bitmap.recycle();
        return this;
    }


    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] changedTextureId, RenderCouple preCouple) {

    }


    @Override
    public void willExecuteRenderCommand() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }


    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void dealloc() {
        if (texID > 0)
            GLES20.glDeleteTextures(1, new int[]{texID}, 0);
    }


}
