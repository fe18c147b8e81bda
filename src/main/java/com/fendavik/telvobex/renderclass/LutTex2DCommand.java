/*
 * Render command that applies a lookup-table texture to a 2D texture. It builds on
 * SingleTex2DCommand, keeps the LUT texture id and the table size and tiling, and pushes them into
 * a ShaderInfoLutRenderTex2D in updateVars. getDecodedTexIDAndLinkedCouple chooses which texture
 * is the input.
 */
package com.fendavik.telvobex.renderclass;

public class LutTex2DCommand extends SingleTex2DCommand{
    public float quadXNum;
    public float quadYNum;
    public float lut3DSize;
    public int  lutID;

    public static final String Tag = "LutTex2DCommand";

    /**
     * Returns null without a shader. lut3DSize, quadXNum and quadYNum are not set here and stay 0
     * until assigned.
     */
    public LutTex2DCommand initLut2DWith(GLRect viewPort, int texId, int lutID, Tex2DCoords tex2DCoords, ShaderInfoLutRenderTex2D shader)
    {
        if (shader == null) {
            return null;
        }

        super.initTex2DWith(viewPort,texId,tex2DCoords,shader );
        this.lutID = lutID;

        return this;
    }

    @Override
    public void updateVars() {
        super.updateVars();

        // Exact class comparison, so subclasses of ShaderInfoLutRenderTex2D do not receive these
        // values.
        if (shaderInfo.getClass().equals(ShaderInfoLutRenderTex2D.class)) {
            ShaderInfoLutRenderTex2D _sInfo = (ShaderInfoLutRenderTex2D)shaderInfo;
            _sInfo.texID1 = lutID;
            _sInfo.lut3DSize = lut3DSize;
            _sInfo.quadXNum = quadXNum;
            _sInfo.quadYNum = quadYNum;
        }
    }

    /**
     * Input priority: first a linked frame buffer that is exactly RTexFrameBuffer, whose texture
     * is used and whose full size becomes the viewport; then a linked command that is exactly
     * SingleTex2DCommand, whose texture is used; then texID[0]. Otherwise a stack trace is printed
     * and texID stays unchanged.
     */
    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] texID, RenderCouple  renderCouple)
    {
        if (texID==null && renderCouple==null) {
            return;
        }
        RFrameBuffer  mframeBuffer = renderCouple!=null? renderCouple.frameBuffer : null;
        RenderCommand  command     = renderCouple!=null? renderCouple.command     : null;
        if (renderCouple!=null && mframeBuffer!=null && mframeBuffer.getClass().equals(RTexFrameBuffer.class)) {
            RTexFrameBuffer _tFboB = (RTexFrameBuffer)mframeBuffer;
            viewPort = GLRect.Make(0,0, _tFboB.width,_tFboB.height);
            this.texID = _tFboB.texId;
        }else if (renderCouple!=null && command.getClass().equals(SingleTex2DCommand.class)) {
            SingleTex2DCommand _sSgCmd = (SingleTex2DCommand)command;
            this.texID = _sSgCmd.texID;
        } else if (texID != null){
            this.texID = texID[0];
        } else {
            try {
                throw new Exception("lutTex2DCommand getInput error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
