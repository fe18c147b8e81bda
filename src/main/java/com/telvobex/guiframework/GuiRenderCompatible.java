/*
 * Sets up the GLES2 rendering path. createManagers builds the shader, texture and framebuffer
 * managers, and loadFrameworkStaticRes then registers five shader program classes, each paired
 * with a vertex and a fragment source read from the gles2 assets. The framebuffer manager is
 * handed this render, so its texture lookups, creation, resizing and deletion all go through the
 * same texture manager. reloadFrameworkRes uses the same loader to rebuild the shader set after
 * clearing the managers, and createLutTexture forwards to the texture manager.
 */
package com.telvobex.guiframework;

import com.telvobex.guiframework.glres.offscreen.FrameBufferManager;
import com.telvobex.guiframework.glres.shader.ShaderProgramManager;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.OesInverseTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.glres.texture.TextureManager;

public class GuiRenderCompatible extends GuiAbstractRender {

    public GuiRenderCompatible(GuiExtensionView guiExtensionView) {
        super(guiExtensionView);
    }

    /**
     * Must run before loadFrameworkStaticRes or reloadFrameworkRes, because both read the shader
     * manager set here.
     */
    @Override
    public void createManagers() {
        // Each call replaces all three managers with new, empty ones.
        this.mShaderProgramManager = new ShaderProgramManager();
        this.mTextureManager = new TextureManager();
        // Passing this lets the framebuffer manager reach findTexture, createTexture,
        // resizeTexture and deleteTargetTexture on this render.
        this.mFrameBufferManager = new FrameBufferManager(this);
    }

    /**
     * The four texture programs share gles2/default.vert and differ only in their fragment shader,
     * while the solid colour program has its own vertex shader.
     */
    @Override
    protected void loadFrameworkStaticRes() {
        this.mShaderProgramManager.registerShaderProgram(SolidColorShaderProgram.class,
                loadAssetsFileContent("gles2/solid_color.vert"),
                loadAssetsFileContent("gles2/other/solid_color.frag"));
        this.mShaderProgramManager.registerShaderProgram(RgbaTextureShaderProgram.class,
                loadAssetsFileContent("gles2/default.vert"),
                loadAssetsFileContent("gles2/rgb/rgba_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(RgbTextureShaderProgram.class,
                loadAssetsFileContent("gles2/default.vert"),
                loadAssetsFileContent("gles2/rgb/rgb_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(OesTextureShaderProgram.class,
                loadAssetsFileContent("gles2/default.vert"),
                loadAssetsFileContent("gles2/oes/oes_texture.frag"));
        this.mShaderProgramManager.registerShaderProgram(OesInverseTextureShaderProgram.class,
                loadAssetsFileContent("gles2/default.vert"),
                loadAssetsFileContent("gles2/oes_inverse/oes_inverse_texture.frag"));
    }

    /**
     * Forgets all shader records and deletes all framebuffers and textures, then registers the
     * static shaders again. Framebuffer records hold texture names, and both are cleared before
     * re-registration.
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
        // Runs even when the checks above found no managers, so the shader manager must already
        // exist by this point.
        loadFrameworkStaticRes();
    }

    /**
     * Returns false when createManagers has not run yet; otherwise returns whatever the texture
     * manager reports for the LUT bytes.
     */
    public boolean createLutTexture(String name, int pixelQuantities, byte[] lutTable) {
        if (mTextureManager != null) {
            return mTextureManager.createLutTexture(name, pixelQuantities, lutTable);
        }
        return false;
    }
}
