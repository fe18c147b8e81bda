/*
 * Draws a constant-color, alpha-blended mask over the parts of the viewport outside a rectangle,
 * using four triangles in clip space. initShadowWith builds the vertex array from the rect, stores
 * the color and binds a ShaderInfoConstColor, creating one when none is given. updateVars then
 * pushes the vertices and color into that shader. The shader's vertex matrix is forced to
 * identity, so the coordinates are used directly as clip-space positions.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShadowCommand extends RenderCommand {

    private float[] _vertexCoordAry;
    public GLColor color;

    /**
     * The corners lie at origin ± size, because the doubled size is halved again, so origin is the
     * centre. Example: origin (0,0) and size (0.5,0.5) give x from -0.5 to 0.5; leftTopX is -0.5,
     * so the strips to the left and right of the rect are built. With width 1.0, leftTopX reaches
     * -1, and the strips between the rect and y = -1 and y = 1 are built instead.
     */
    public void setRect(GLRect rect) {
        GLPoint origin = rect.origin;
        float shadowWidth = 2.0f * rect.size.width;
        float shadowHeight = 2.0f * rect.size.height;

        float leftTopX = -(shadowWidth / 2.0f) + origin.x;
        float leftTopY = -(shadowHeight / 2.0f) + origin.y;

        float rightTopX = (shadowWidth / 2.0f) + origin.x;
        float rightTopY = -(shadowHeight / 2.0f) + origin.y;

        float rightBottomX = (shadowWidth / 2.0f) + origin.x;
        float rightBottomY = (shadowHeight / 2.0f) + origin.y;

        float leftBottomX = -(shadowWidth / 2.0f) + origin.x;
        float leftBottomY = (shadowHeight / 2.0f) + origin.y;

        // four triangles at z = 0.8, chosen by whether the rect reaches past the left edge
        boolean beyondLeftSide = leftTopX <= -1.0;
        if(beyondLeftSide == true){
            _vertexCoordAry = new float[]{
                    leftBottomX, leftBottomY, 0.8f,
                    rightBottomX, rightBottomY, 0.8f,
                    -1.0f, 1.0f, 0.8f,

                    -1.0f, 1.0f, 0.8f,
                    rightBottomX, rightBottomY, 0.8f,
                    1.0f, 1.0f, 0.8f,

                    -1.0f, -1.0f, 0.8f,
                    1.0f, -1.0f, 0.8f,
                    leftTopX, leftTopY, 0.8f,

                    leftTopX, leftTopY, 0.8f,
                    1.0f, -1.0f, 0.8f,
                    rightTopX, rightTopY, 0.8f,
            };

        }else{
            _vertexCoordAry = new float[]{
                    -1.0f, -1.0f, 0.8f,
                    leftTopX, leftTopY, 0.8f,
                    -1.0f, 1.0f, 0.8f,

                    -1.0f, 1.0f, 0.8f,
                    leftTopX, leftTopY, 0.8f,
                    leftBottomX, leftBottomY, 0.8f,

                    rightTopX, rightTopY, 0.8f,
                    1.0f, -1.0f, 0.8f,
                    rightBottomX, rightBottomY, 0.8f,

                    rightBottomX, rightBottomY, 0.8f,
                    1.0f, -1.0f, 0.8f,
                    1.0f, 1.0f, 0.8f,
            };
        }
    }

    public ShadowCommand initShadowWith(GLRect viewPort, GLRect rect, GLColor color, ShaderInfoConstColor shaderInfo) {
        super.init();
        _vertexCoordAry = null;
        this.viewPort = viewPort;
        this.lineType = 4;

        // setRect must run before updateVars, which copies _vertexCoordAry as 12 vertices of 3
        // components each.
        setRect(rect);

        this.color = color;

        if (shaderInfo == null) {
            shaderInfo = (new ShaderInfoConstColor()).init();
        }

        updateShader(shaderInfo);
        updateVars();
        return this;
    }

    @Override
    public void updateShader(ShaderInfo shaderInfo){
        super.updateShader(shaderInfo);
        if(ShaderInfoConstColor.class.isInstance(shaderInfo)){
            ShaderInfoConstColor constInfo = (ShaderInfoConstColor) shaderInfo;
            constInfo.copyVertexMatFrom(Matrix4.Identity_Mat4);
        }
    }

    @Override
    public void willExecuteRenderCommand(){
        // Blending by source alpha lets the color's alpha decide how much of the scene shows
        // through the mask.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void updateVars(){
        if(ShaderInfoConstColor.class.isInstance(shaderInfo)){
            ShaderInfoConstColor constInfo = (ShaderInfoConstColor) shaderInfo;
            constInfo.copyVertexCoordFrom(_vertexCoordAry, 3, 12);
            constInfo.constColor = color;
        }
    }

    public static final String Tag = "ShadowCommand";
    @Override
    public void dealloc() {
        _vertexCoordAry = null;
    }
}
