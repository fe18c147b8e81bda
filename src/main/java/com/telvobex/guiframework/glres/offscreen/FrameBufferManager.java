/*
 * Builds offscreen framebuffers whose colour attachments are named textures owned by the render's
 * texture manager, which it reaches through a weak reference. mMap maps a framebuffer name to its
 * GL id, and mBindingTexMap maps that id to the texture names attached to it. createFrameBuffer
 * finds or creates each texture, resizes it, sets clamp and linear filtering, attaches texture i
 * as colour attachment i, allocates RGBA storage and checks completeness. On failure it deletes
 * those textures by name, together with the framebuffer. Deleting one framebuffer also deletes its
 * textures, while clearing all of them leaves the textures alone.
 */
package com.telvobex.guiframework.glres.offscreen;

import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiAbstractRender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameBufferManager {
    private static final String TAG = FrameBufferManager.class.getSimpleName();

    private final Map<String, Integer> mMap = new HashMap<String, Integer>();
    /**
     * The caller's list object is stored as it is, so later changes made to that list show up
     * here.
     */
    private final Map<Integer, List<String>> mBindingTexMap = new HashMap<Integer, List<String>>();
    /**
     * Held weakly so that this manager does not keep the render alive; every texture operation
     * goes through get().
     */
    private final WeakReference<GuiAbstractRender> mRenderRef;

    public FrameBufferManager(GuiAbstractRender render) {
        this.mRenderRef = new WeakReference<GuiAbstractRender>(render);
    }

    /**
     * The lists are indexed together: texture i takes sizes.get(i) and becomes
     * GL_COLOR_ATTACHMENT0 + i. If fboName already exists, no GL work is done and the method only
     * reports whether the stored names match the requested ones.
     */
    public boolean createFrameBuffer(String fboName, List<String> texNames, List<Size> sizes) {
        boolean result = true;
        Integer oldFboId = mMap.get(fboName);
        if (oldFboId != null) {
            List<String> olds = mBindingTexMap.get(oldFboId);
            if (olds != null) {
                for (String tex : texNames) {
                    // Uses a non-short-circuit & and a membership test, so order is ignored:
                    // stored [a, b] against requested [b, a] gives true. Sizes are not compared on
                    // this path.
                    result = result & olds.contains(tex);
                }
                // == binds tighter than &, so this ANDs in the count check. Stored [a, b] against
                // requested [a, a] still passes, since both entries are contained and both counts
                // are 2.
                result = result & olds.size() == texNames.size();
                return result;
            }
            return false;
        }
        int[] glIds = new int[]{0};
        GLES31.glGenFramebuffers(1, glIds, 0);
        if (glIds[0] == 0) {
            int error = GLES31.glGetError();
            Log.e(TAG, "create framebuffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
            return false;
        }

        List<Integer> texIds = new ArrayList<Integer>();
        for (int i = 0; i < texNames.size(); ++i) {
            String texName = texNames.get(i);
            int texId = mRenderRef.get().findTexture(texName);
            // findTexture returns 0 for an unknown name, so the texture is created and then looked
            // up again. If creation fails, texId stays 0.
            if (texId == 0 && mRenderRef.get().createTexture(texName)) {
                texId = mRenderRef.get().findTexture(texName);
            }
            mRenderRef.get().resizeTexture(texName, sizes.get(i).getWidth(), sizes.get(i).getHeight());
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, texId);
            GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
            GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
            texIds.add(texId);
        }
        // Errors from the texture setup loop are only logged here and do not stop creation.
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(TAG, "create frame buffer's texture failed, error code: "
                    + error + ", msg: " + GLU.gluErrorString(error));
        }
        if (texIds.size() != texNames.size()) {
            deleteTextures(texNames);
            GLES31.glDeleteFramebuffers(1, glIds, 0);
            return false;
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, glIds[0]);
        for (int i = 0; i < texNames.size(); ++i) {
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, texIds.get(i));
            // The attachment point follows list order; for example, the third texture goes to
            // GL_COLOR_ATTACHMENT0 + 2.
            GLES31.glFramebufferTexture2D(GLES31.GL_FRAMEBUFFER, GLES31.GL_COLOR_ATTACHMENT0 + i, GLES31.GL_TEXTURE_2D, texIds.get(i), 0);
            // Gives the attached texture RGBA unsigned-byte storage at the requested size with no
            // data; for example, 1280x720 gives 1280 * 720 * 4 = 3,686,400 bytes.
            GLES31.glTexImage2D(GLES31.GL_TEXTURE_2D, 0, GLES31.GL_RGBA, sizes.get(i).getWidth(), sizes.get(i).getHeight(), 0, GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE, null);
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        }
        // Checked while the new framebuffer is still bound; after the unbind it would test the
        // default one.
        int status = GLES31.glCheckFramebufferStatus(GLES31.GL_FRAMEBUFFER);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(TAG, "create frame buffer's texture failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }

        if (status != GLES31.GL_FRAMEBUFFER_COMPLETE) {
            int errorStatus = GLES31.glGetError();
            if (errorStatus != GLES31.GL_NO_ERROR) {
                Log.e(TAG, "create frame buffer's texture failed, error code: " + errorStatus + ", msg: " + GLU.gluErrorString(errorStatus));
            }
            // deleteTextures takes every requested name, so textures that already existed before
            // this call are deleted too.
            deleteTextures(texNames);
            GLES31.glDeleteFramebuffers(1, glIds, 0);
            return false;
        }

        mMap.put(fboName, glIds[0]);
        // Stored only once the framebuffer is complete, so every id in mMap has an entry here.
        mBindingTexMap.put(glIds[0], texNames);
        return true;
    }

    /**
     * texTypes sets only the target used for wrap and filter parameters. Attachment and storage
     * below still use GL_TEXTURE_2D. texTypes and sizes need at least as many entries as texNames.
     */
    public boolean createFrameBuffer(String fboName, List<String> texNames, List<Size> sizes, List<Integer> texTypes) {
        boolean result = true;
        Integer oldFboId = mMap.get(fboName);
        if (oldFboId != null) {
            List<String> olds = mBindingTexMap.get(oldFboId);
            if (olds != null) {
                for (String tex : texNames) {
                    result = result & olds.contains(tex);
                }
                result = result & olds.size() == texNames.size();
                return result;
            }
            return false;
        }
        int[] glIds = new int[]{0};
        GLES31.glGenFramebuffers(1, glIds, 0);
        if (glIds[0] == 0) {
            int error = GLES31.glGetError();
            Log.e(TAG, "create framebuffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
            return false;
        }

        List<Integer> texIds = new ArrayList<Integer>();
        for (int i = 0; i < texNames.size(); ++i) {
            String texName = texNames.get(i);
            int texId = mRenderRef.get().findTexture(texName);
            if (texId == 0 && mRenderRef.get().createTexture(texName)) {
                texId = mRenderRef.get().findTexture(texName);
            }
            mRenderRef.get().resizeTexture(texName, sizes.get(i).getWidth(), sizes.get(i).getHeight());
            GLES31.glBindTexture(texTypes.get(i), texId);
            GLES31.glTexParameterf(texTypes.get(i), GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
            GLES31.glTexParameterf(texTypes.get(i), GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
            GLES31.glTexParameteri(texTypes.get(i), GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
            GLES31.glTexParameteri(texTypes.get(i), GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
            GLES31.glBindTexture(texTypes.get(i), 0);
            texIds.add(texId);
        }
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(TAG, "create frame buffer's texture failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }

        if (texIds.size() != texNames.size()) {
            deleteTextures(texNames);
            GLES31.glDeleteFramebuffers(1, glIds, 0);
            return false;
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, glIds[0]);
        for (int i = 0; i < texNames.size(); ++i) {
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, texIds.get(i));
            GLES31.glFramebufferTexture2D(GLES31.GL_FRAMEBUFFER, GLES31.GL_COLOR_ATTACHMENT0 + i, GLES31.GL_TEXTURE_2D, texIds.get(i), 0);
            GLES31.glTexImage2D(GLES31.GL_TEXTURE_2D, 0, GLES31.GL_RGBA, sizes.get(i).getWidth(), sizes.get(i).getHeight(), 0, GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE, null);
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        }
        int status = GLES31.glCheckFramebufferStatus(GLES31.GL_FRAMEBUFFER);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(TAG, "create frame buffer's texture failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }

        if (status != GLES31.GL_FRAMEBUFFER_COMPLETE) {
            int errorStatus = GLES31.glGetError();
            if (errorStatus != GLES31.GL_NO_ERROR) {
                Log.e(TAG, "create frame buffer's texture failed, error code: " + errorStatus + ", msg: " + GLU.gluErrorString(errorStatus));
            }
            deleteTextures(texNames);
            GLES31.glDeleteFramebuffers(1, glIds, 0);
            return false;
        }

        mMap.put(fboName, glIds[0]);
        mBindingTexMap.put(glIds[0], texNames);
        return true;
    }

    public int findFrameBuffer(String fboName) {
        Integer fboId = mMap.get(fboName);
        if (fboId != null) {
            return fboId;
        }
        return 0;
    }

    /**
     * Returns the stored list itself rather than a copy, or null when the name is unknown.
     */
    public List<String> getFrameBufferBindingTextures(String fboName) {
        Integer fboId = mMap.get(fboName);
        if (fboId != null) {
            return mBindingTexMap.get(fboId);
        }
        return null;
    }

    public void deleteTargetFrameBuffer(String fboName) {
        Integer frameId = mMap.remove(fboName);
        // An unknown name gives a null id; HashMap accepts null in remove and returns null here,
        // so both steps below are skipped.
        List<String> texNames = mBindingTexMap.remove(frameId);
        if (texNames != null) {
            // Textures are deleted by name through the render before the framebuffer itself is
            // deleted.
            deleteTextures(texNames);
        }
        if (frameId != null) {
            int[] fboIds = new int[]{frameId};
            GLES31.glDeleteFramebuffers(1, fboIds, 0);
        }
    }

    /**
     * Each name is passed to the render's deleteTargetTexture, whether or not that texture still
     * exists.
     */
    protected void deleteTextures(List<String> texNames) {
        for (String name : texNames) {
            mRenderRef.get().deleteTargetTexture(name);
        }
    }

    /**
     * Deletes every GL framebuffer and forgets the records; the textures are left to the texture
     * manager, which deletes them when it is cleared.
     */
    public void clearAllFrameBuffers() {
        for (Integer fboId : mMap.values()) {
            GLES31.glDeleteFramebuffers(1, new int[]{fboId}, 0);
        }
        // The records are cleared only after the loop, because the loop iterates over mMap's
        // values.
        this.mMap.clear();
        this.mBindingTexMap.clear();
        Log.d(TAG, "Clear all FrameBuffers.");
    }
}
