/*
 * Sets up the GLES3 rendering path, built like the GLES2 one but with gles3 shader assets, a
 * TextureManagerExtension and an added BufferManager for shader storage buffers. createManagers
 * must run first, since loadFrameworkStaticRes and every wrapper read the managers it sets. Each
 * wrapper checks its manager for null and then forwards; with no manager, boolean results come
 * back false and ids and sizes come back 0. reloadFrameworkRes also clears the buffer records
 * before it registers the shaders again.
 */
package com.telvobex.guiframework;

import com.telvobex.guiframework.glres.buffer.BufferManager;
import com.telvobex.guiframework.glres.offscreen.FrameBufferManager;
import com.telvobex.guiframework.glres.shader.ShaderProgramManager;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.OesInverseTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.glres.texture.TextureManagerExtension;

public class GuiRenderES3Extensions extends GuiAbstractRender {

    /**
     * Stays null until createManagers runs, so each buffer wrapper checks it first.
     */
    private BufferManager mBufferManager = null;

    public GuiRenderES3Extensions(GuiExtensionView guiExtensionView) {
        super(guiExtensionView);
    }

    @Override
    public void createManagers() {
        this.mShaderProgramManager = new ShaderProgramManager();
        // The casts in createImageTexture and createLutTexture2DArray rely on the texture manager
        // being this subclass.
        this.mTextureManager = new TextureManagerExtension();
        this.mFrameBufferManager = new FrameBufferManager(this);
        this.mBufferManager = new BufferManager();
    }

    @Override
    protected void loadFrameworkStaticRes() {
        this.mShaderProgramManager.registerShaderProgram(SolidColorShaderProgram.class,
                loadAssetsFileContent("gles3/solid_color.vert"),
                loadAssetsFileContent("gles3/other/solid_color.frag"));
        this.mShaderProgramManager.registerShaderProgram(RgbaTextureShaderProgram.class,
                loadAssetsFileContent("gles3/default.vert"),
                loadAssetsFileContent("gles3/rgb/rgba_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(RgbTextureShaderProgram.class,
                loadAssetsFileContent("gles3/default.vert"),
                loadAssetsFileContent("gles3/rgb/rgb_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(OesTextureShaderProgram.class,
                loadAssetsFileContent("gles3/default.vert"),
                loadAssetsFileContent("gles3/oes/oes_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(OesInverseTextureShaderProgram.class,
                loadAssetsFileContent("gles3/default.vert"),
                loadAssetsFileContent("gles3/oes_inverse/oes_inverse_texture.frag"));
    }

    /**
     * Clears shader, framebuffer, texture and buffer records in that order, then registers the
     * static shaders again. The buffer step drops names and sizes only, so any buffer wanted
     * afterwards must be created again under its name.
     */
    @Override
    protected void reloadFrameworkRes() {
        if (this.mShaderProgramManager != null){
            this.mShaderProgramManager.cleanAllShaderPrograms();
        }
        if (this.mFrameBufferManager != null){
            this.mFrameBufferManager.clearAllFrameBuffers();
        }
        if (mTextureManager != null) {
            mTextureManager.clearAllTextures();
        }
        if (mBufferManager != null){
            mBufferManager.clearAllBuffers();
        }
        loadFrameworkStaticRes();
    }

    /**
     * The three format arguments are passed through unchanged to the extension texture manager.
     * The result is false before createManagers.
     */
    public boolean createImageTexture(String name, int width, int height, int internalFormat,
                                      int format, int type) {
        if (mTextureManager != null) {
            return ((TextureManagerExtension)mTextureManager).createImageTexture(name, width, height, internalFormat, format, type);
        }
        return false;
    }

    /**
     * Forwards float LUT data to the extension manager for a 2D array texture, and returns false
     * before createManagers.
     */
    public boolean createLutTexture2DArray(String name, int pixelQuantities, float[] lutTable) {
        if (mTextureManager != null) {
            return ((TextureManagerExtension)mTextureManager).createLutTexture2DArray(name, pixelQuantities, lutTable);
        }
        return false;
    }

    /**
     * Without a usage argument the buffer manager uses GL_STATIC_DRAW.
     */
    public boolean createBuffer(String name, int size){
        if(this.mBufferManager != null) {
            return mBufferManager.createBuffer(name, size);
        }
        return false;
    }

    public boolean createBuffer(String name, int size, int usage){
        if(this.mBufferManager != null) {
            return mBufferManager.createBuffer(name, size, usage);
        }
        return false;
    }

    /**
     * Returns 0 both when no buffer has this name and before createManagers; glGenBuffers never
     * hands out 0 as a buffer name.
     */
    public int findBuffer(String name) {
        if (mBufferManager != null) {
            return mBufferManager.findBuffer(name);
        }
        return 0;
    }

    public void deleteTargetBuffer(String name){
        if (mBufferManager != null) {
            mBufferManager.deleteTargetBuffer(name);
        }
    }

    public int getBufferSize(String name) {
        if (mBufferManager != null) {
            return mBufferManager.getBufferSize(name);
        }
        return 0;
    }

    /**
     * Looks up the byte size by GL id instead of by name, so it only finds ids created through the
     * buffer manager.
     */
    public int getBufferSize(int bufId) {
        if (mBufferManager != null) {
            return mBufferManager.getBufferSize(bufId);
        }
        return 0;
    }
}
