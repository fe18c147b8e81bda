/*
 * Draws one texture onto a quad. The command holds the quad's vertex coordinates, texture
 * coordinates, vertex, texture and color matrices, and a texture ID; updateVars copies all of them
 * into a ShaderInfoRenderTex2D before each draw. initTex2DWith sets a full-viewport quad and
 * identity matrices. getDecodedTexIDAndLinkedCouple takes the input texture from the upstream
 * couple's frame buffer or from the given ID array. scale edits the vertex matrix in place to zoom
 * about a point.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class SingleTex2DCommand extends RenderCommand {

    public TexVertexCoords _vertexCoords;
    public GLRect _vertexRect;
    private Tex2DCoords _texCoords;
    private Matrix4 _texMat4;
    private Matrix4 _colorMat4;
    private Matrix4 _vertexMat4;
    public int texID;

    public SingleTex2DCommand initTex2DWith(GLRect viewPort, int texID, Tex2DCoords texCoords, ShaderInfoRenderTex2D shaderInfo) {
        super.init();
        this.texID = texID;
        this.viewPort = viewPort;

        this.lineType = 5;
        if (shaderInfo == null) {
            shaderInfo = (new ShaderInfoRenderTex2D(true)).init();
        }

        // The vertex matrix goes through Matrix4.Create, while the others reuse Identity_Mat4
        // directly. scale writes into the vertex matrix's data, so the object stored here is
        // mutated.
        updateVertexRect(GLRect.Make(0, 0, 1, 1));
        updateTexCoords(texCoords);
        updateTexMatrix(Matrix4.Identity_Mat4);
        updateColorMatrix(Matrix4.Identity_Mat4);
        updateVertexMatrix(Matrix4.Create(Matrix4.Identity_Mat4));

        updateShader(shaderInfo);
        return this;
    }

    public GLRect getVertexRect(){
        return  _vertexRect;
    }

    /**
     * Matrices and texture coordinates are taken by reference, so both commands share the same
     * Matrix4 objects, and a later scale on either one moves both. texID and the vertex
     * coordinates are not copied, so updateVertexRect must be called before updateVars.
     */
    public SingleTex2DCommand initWithTex2DCommand(SingleTex2DCommand tex2DCommand) {
        super.init();
        this.viewPort = tex2DCommand.viewPort;
        this.lineType = tex2DCommand.lineType;

        updateTexCoords(tex2DCommand.getTexCoords());
        updateTexMatrix(tex2DCommand.getTexMatrix());
        updateColorMatrix(tex2DCommand.getColorMatrix());
        updateVertexMatrix(tex2DCommand.getVertexMatrix());
        updateShader(tex2DCommand.shaderInfo);
        return this;
    }

    @Override
    public void updateShader(ShaderInfo shaderInfo) {
        super.updateShader(shaderInfo);
        if (ShaderInfoRenderTex2D.class.isInstance(shaderInfo) == true) {
            ShaderInfoRenderTex2D tex2DInfo = (ShaderInfoRenderTex2D) shaderInfo;
            tex2DInfo.copyVertexCoordFrom(TexVertexCoords.Default_TexVertexCoords.data,
                    TexVertexCoords.coordComponent, TexVertexCoords.coordNum);
            tex2DInfo.copyVertexMatFrom(Matrix4.Identity_Mat4);
            tex2DInfo.copyTexCoordFrom(Tex2DCoords.UpDown_TexCoords.data, Tex2DCoords.coordComponent, Tex2DCoords.coordNum);
            tex2DInfo.copyTexMatFrom(Matrix4.Identity_Mat4);
        }
    }

    /**
     * Maps a rect given in 0..1 units to clip space with v*2-1, emitting corners in the order
     * bottom-left, bottom-right, top-left, top-right. Example: (0,0,1,1) gives (-1,-1), (1,-1),
     * (-1,1), (1,1), and (0.25,0.25,0.5,0.5) spans -0.5 to 0.5. A null rect is ignored. An
     * all-zero rect stores the rect and resets the texture coordinates to the default, but keeps
     * the previous vertex coordinates.
     */
    public void updateVertexRect(GLRect vertexRect) {
        if (vertexRect != null) {
            boolean isZeroRect = true;
            for (int i = 0; i < vertexRect.data().length; i++) {
                if (vertexRect.data()[i] != GLRect.Zero.data()[i]) {
                    isZeroRect = false;
                    break;
                }
            }
            if (isZeroRect == true) {
                this._vertexRect = vertexRect;
                this._texCoords = Tex2DCoords.Default_TexCoords;
            } else {
                this._vertexRect = vertexRect;
                float x0 = vertexRect.origin.x;
                float y0 = vertexRect.origin.y;
                float x1 = vertexRect.origin.x + vertexRect.size.width;
                float y1 = vertexRect.origin.y + vertexRect.size.height;

                float[] vertexAry = new float[]{
                        (x0 * 2 - 1.0f), (y0 * 2 - 1.0f), 0.0f,
                        (x1 * 2 - 1.0f), (y0 * 2 - 1.0f), 0.0f,
                        (x0 * 2 - 1.0f), (y1 * 2 - 1.0f), 0.0f,
                        (x1 * 2 - 1.0f), (y1 * 2 - 1.0f), 0.0f
                };
                _vertexCoords = new TexVertexCoords(vertexAry);
            }
        }
    }

    public TexVertexCoords getvertexCoords(){
        return this._vertexCoords;
    }

    public void updateVertexMatrix(Matrix4 vertexMat4) {
        this._vertexMat4 = vertexMat4;
    }

    public Matrix4 getVertexMatrix() {
        return _vertexMat4;
    }

    public Tex2DCoords getTexCoords() {
        return _texCoords;
    }

    public void updateTexCoords(Tex2DCoords texCoords) {
        _texCoords = texCoords;
    }

    public Matrix4 getTexMatrix() {
        return _texMat4;
    }

    private void updateTexMatrix(Matrix4 texMat) {
        this._texMat4 = texMat;
    }

    public void updateColorMatrix(Matrix4 matrix) {
        this._colorMat4 = matrix;
    }

    public Matrix4 getColorMatrix() {
        return _colorMat4;
    }

    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] renderedTextureID, RenderCouple couple) {
        if (renderedTextureID == null && couple == null) {
            return;
        }
        RFrameBuffer frameBuffer = null;
        if (couple != null) {
            frameBuffer = couple.frameBuffer;
        }
        if (couple != null) {
            RenderCommand renderCommand = couple.command;
        }
        if (frameBuffer != null) {
            if (frameBuffer.getClass().equals(RTexFrameBuffer.class)) {
                RTexFrameBuffer frame = (RTexFrameBuffer) frameBuffer;
                texID = frame.texId;
            } else if (renderedTextureID != null) {
                texID = renderedTextureID[0];
            } else {
                try {
                    throw new Exception("singleTex2DCommand getInput error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (renderedTextureID != null) {
                texID = renderedTextureID[0];
            } else {
                try {
                    throw new Exception("singleTex2DCommand getInput error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void willExecuteRenderCommand() {

    }

    @Override
    public void finishExecuteRenderCommand() {

    }

    @Override
    public void updateVars() {
        // shaderInfo bind var value
        if (ShaderInfoRenderTex2D.class.isInstance(shaderInfo) == true) {
            // _vertexCoords must be non-null here, which requires an earlier updateVertexRect call
            // with a non-zero rect.
            ShaderInfoRenderTex2D tex2DShaderInfo = (ShaderInfoRenderTex2D) shaderInfo;
            tex2DShaderInfo.copyVertexCoordFrom(_vertexCoords.data,
                    TexVertexCoords.coordComponent, TexVertexCoords.coordNum);
            tex2DShaderInfo.copyTexCoordFrom(_texCoords.data,
                    Tex2DCoords.coordComponent, Tex2DCoords.coordNum);

            tex2DShaderInfo.copyVertexMatFrom(_vertexMat4);
            tex2DShaderInfo.copyTexMatFrom(_texMat4);
            tex2DShaderInfo.copyColorMatFrom(_colorMat4);
            tex2DShaderInfo.texID0 = texID;

        }
    }

    public static final String Tag = "SingleTex2DCommand";

    /**
     * Reads the currently bound frame buffer from (0,0) at viewport size, 4 bytes per pixel; a
     * 1920 x 1080 viewport needs 8,294,400 bytes.
     */
    public ByteBuffer readScreenPixels() {
        GLSize contentSize = viewPort.size;

        ByteBuffer pixels = ByteBuffer.allocate(Math.round(contentSize.width * contentSize.height * 4));

        GLES20.glReadPixels(0, 0, Math.round(contentSize.width), Math.round(contentSize.height), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        return pixels;
    }

    /**
     * Entries 0 and 5 hold the x and y scale, and 12 and 13 hold the translation, in OpenGL's
     * column-major layout. Translating by (1 - s) * point keeps the point fixed. Example: s = 2
     * and point.x = 0.5 give x' = 2x - 0.5, so x = 0.5 stays 0.5.
     */
    public void scale(float scaleIdx, GLPoint point) {
        _vertexMat4.data[0] = scaleIdx;  //x
        _vertexMat4.data[5] = scaleIdx;  //y

        _vertexMat4.data[12] = (1.0f - scaleIdx) * point.x;
        _vertexMat4.data[13] = (1.0f - scaleIdx) * point.y;

    }

}
