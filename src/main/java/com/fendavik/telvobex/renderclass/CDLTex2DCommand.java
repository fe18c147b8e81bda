/*
 * Texture pass that applies CDL slope, offset, power and saturation through a CDL shader info.
 * updateVars copies these public fields into the shader only when its class is exactly
 * ShaderInfoCDLRenderTex2D. The fields must therefore be set before updateVars runs.
 */
package com.fendavik.telvobex.renderclass;

import android.util.Log;

public class CDLTex2DCommand extends SingleTex2DCommand {
    public Vertex3DCoord slope, offset, power;
    public float saturation;
    public static final String Tag = "CDLTex2DCommand";

    public CDLTex2DCommand initCDL2DWith(GLRect viewPort, int tex2DID, Tex2DCoords _Coords, ShaderInfoCDLRenderTex2D infoRenderTex2D) {
        if (infoRenderTex2D == null)
            return null;
        super.initTex2DWith(viewPort, tex2DID, _Coords, infoRenderTex2D);
        return this;
    }

    @Override
    public void updateVars() {
        super.updateVars();
        if (this.shaderInfo.getClass().equals(ShaderInfoCDLRenderTex2D.class)) {
            ShaderInfoCDLRenderTex2D m = (ShaderInfoCDLRenderTex2D) this.shaderInfo;
            m.slope = this.slope;
            m.offset = this.offset;
            m.power = this.power;
            m.saturation = this.saturation;
        }
    }


    /**
     * Picks the input texture in order of preference. A texture frame buffer from the previous
     * couple comes first and also resets the viewport to that buffer's size. Next comes a plain
     * SingleTex2DCommand's texture, then changedTextureId[0]. With none of these, a stack trace is
     * printed and texID keeps its value.
     */
    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] changedTextureId, RenderCouple preCouple) {
        if (changedTextureId == null && preCouple == null)
            return;
        RFrameBuffer fb = null;
        RenderCommand command = null;
        if (preCouple != null) {
            fb = preCouple.frameBuffer;
        }
        if (preCouple != null) {
            command = preCouple.command;
        }
        Log.d(Tag, "resouce[0]=" + (changedTextureId != null ? String.valueOf(changedTextureId[0]) : "null") + " preCouple=" + preCouple);
        if (preCouple != null && fb != null && fb.getClass().equals(RTexFrameBuffer.class)) {
            RTexFrameBuffer mFb = (RTexFrameBuffer) fb;
            this.viewPort = GLRect.Make(0, 0, mFb.width, mFb.height);
            this.texID = mFb.texId;
        } else if (preCouple != null && command.getClass().equals(SingleTex2DCommand.class)) {
            this.texID = ((SingleTex2DCommand) command).texID;
        } else if (changedTextureId != null) {
            this.texID = changedTextureId[0];
        } else {
            try {
                throw new Exception("lutTex2DCommand getInput error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
