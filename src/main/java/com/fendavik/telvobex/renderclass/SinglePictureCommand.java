/*
 * Shows a Bitmap as a texture. The image is flipped vertically and rotated by 0, 90, 180 or 270
 * degrees, then uploaded into an RGBA texture that is created once and updated afterwards. It is
 * drawn with alpha blending through a ShaderInfoPictureRenderTex2D. The empty
 * getDecodedTexIDAndLinkedCouple keeps upstream commands from replacing texID, so the picture
 * texture stays the input.
 */
package com.fendavik.telvobex.renderclass;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

public class SinglePictureCommand extends SingleTex2DCommand {

    public SinglePictureCommand() {
        super();
    }

    public SinglePictureCommand initSinglePictureWithViewPort(GLRect viewPort, ShaderInfoPictureRenderTex2D shaderInfo, Bitmap image,int degree) {
        if (shaderInfo == null) {
            shaderInfo = (new ShaderInfoPictureRenderTex2D(true)).init();
        }

        super.initTex2DWith(viewPort, 0, Tex2DCoords.Default_TexCoords, shaderInfo);
        updateUIImage(image,degree);

        ID = CommandID.PicToScreenID;
        return this;
    }

    /**
     * image must be non-null, because its size is read first. Degrees other than 90, 180 and 270
     * fall to the default case and only flip. Each case builds a new Bitmap from the whole source
     * using the same matrix.
     */
    public void updateUIImage(Bitmap image,int degree) {
        updateTexCoords(Tex2DCoords.Default_TexCoords);
        int w = image.getWidth();
        int h = image.getHeight();

        final Matrix mtx = new Matrix();
        mtx.postScale(1,-1);
        switch (degree){
            case 90:
                mtx.postRotate(90);
                image=Bitmap.createBitmap(image, 0,0,w, h, mtx, true);
                break;
            case 180:
                mtx.postRotate(180);
                image=Bitmap.createBitmap(image, 0,0,w, h, mtx, true);
                break;
            case 270:
                mtx.postRotate(270);
                image=Bitmap.createBitmap(image, 0,0,w, h, mtx, true);
                break;
            case 0:
            default:
                mtx.postRotate(0);
                image=Bitmap.createBitmap(image, 0,0,w, h, mtx, true);
                break;
        }

        if(image!=null){
            // texID is 0 after initTex2DWith, so the first call creates the texture and later
            // calls overwrite it in place.
            if(texID > 0){
                GlUtil.updateRgbaTextureBitmap(texID,image);
            }else{
                texID = GlUtil.createRgbaTextureFromBitmap(image);
            }
        }
    }
    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] renderedTextureID,RenderCouple couple){
    }
    @Override
    public void willExecuteRenderCommand(){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void updateVars(){
        super.updateVars();
        ShaderInfoPictureRenderTex2D pictureInfo = (ShaderInfoPictureRenderTex2D)shaderInfo;
        pictureInfo.setAlpha(alpha);
    }

    /**
     * alpha stays 0 until updateAlpha is called; updateVars pushes this value into the shader on
     * every update. Both casts require a ShaderInfoPictureRenderTex2D.
     */
    private float alpha;
    public void updateAlpha(float alpha){
        this.alpha =  alpha;
        ShaderInfoPictureRenderTex2D pictureInfo = (ShaderInfoPictureRenderTex2D)shaderInfo;
        pictureInfo.setAlpha(alpha);
    }

    @Override
    public void dealloc() {
        if(texID>0){
            GLES20.glDeleteTextures(1, new int[]{texID},0);
        }
    }
}
