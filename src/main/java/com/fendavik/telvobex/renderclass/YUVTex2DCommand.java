/*
 * Draws a planar YUV frame from three textures. The base command holds the Y id, and this command
 * keeps the U and V ids and passes all three to the YUV shader before drawing.
 */
package com.fendavik.telvobex.renderclass;

public class YUVTex2DCommand extends SingleTex2DCommand {

	public static final String Tag="YUVTex2DCommand";
	public int uTexID;
	public int vTexID;
	
	public YUVTex2DCommand initYuvTex2DWith(GLRect rect,int[]texIDs, Tex2DCoords coordinates,ShaderInfoYuv420pRenderTex2D shader){
		// Exactly three ids are required, in Y, U, V order; any other count, or a null shader,
		// returns null.
		if (texIDs.length!=3) {
			return null;
		}
		
		if(shader==null)return null;
		
		super.initTex2DWith(rect, texIDs[0], coordinates, shader);
		this.uTexID=texIDs[1];
		this.vTexID=texIDs[2];
		return this;
	}
	
	@Override
	public void updateVars() {
		super.updateVars();
		// The class must match exactly, so a subclass of the YUV shader does not receive the ids.
		if (this.shaderInfo.getClass().equals(ShaderInfoYuv420pRenderTex2D.class)) {
			ShaderInfoYuv420pRenderTex2D shaderInfo0=(ShaderInfoYuv420pRenderTex2D) this.shaderInfo;
			shaderInfo0.texID0=this.texID;
			shaderInfo0.uTexID=this.uTexID;
			shaderInfo0.vTexID=this.vTexID;
		}
	}
	
	@Override
	public void getDecodedTexIDAndLinkedCouple(int[] decodedTextureIds,
			RenderCouple connRenderCouple) {

		if (decodedTextureIds==null) {
			return;
		}
		
		// An array of any other length keeps the previous ids and only prints a stack trace.
		if (decodedTextureIds!=null&&decodedTextureIds.length==3) {
			texID = decodedTextureIds[0];
			uTexID = decodedTextureIds[1];
			vTexID = decodedTextureIds[2];
		}else {
			String msgStr="YUVTex2DCommand getInput error";
			try {
				throw new Exception(msgStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
