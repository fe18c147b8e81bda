/*
 * Creates shader storage buffers and keeps track of them under string names. Two maps are kept in
 * step: one from name to GL buffer id, and one from id to the byte size requested at creation. A
 * buffer is recorded only after allocation reports no GL error. A duplicate name is refused.
 * Lookups for unknown names or ids return 0.
 */
package com.telvobex.guiframework.glres.buffer;

import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BufferManager {
    private static final String TAG = BufferManager.class.getSimpleName();

    private final Map<String, Integer> mMap = new HashMap<String, Integer>();
    /**
     * Keys are the ids held in mMap; the values are sizes in bytes, as given to glBufferData.
     */
    private final Map<Integer, Integer>mByteSizeMap = new HashMap<Integer, Integer>();

    public boolean createBuffer(String name, int buffer_size) {
        return createBuffer(name, buffer_size, GLES31.GL_STATIC_DRAW);
    }

    public boolean createBuffer(String name, int buffer_size, int usage) {
        // A name that already exists is refused and logged with its id and size, and the existing
        // buffer is left as it is. The size is not compared.
        Integer oldBufId = mMap.get(name);
        if (oldBufId != null) {
            Integer oldBufSize = mByteSizeMap.get(oldBufId);
            Log.w(TAG, "Buffer-" + name + " with id-" + oldBufId + " has already been created, size: " + oldBufSize);
            return false;
        }

        int[] glIds = new int[] {0};
        GLES31.glGenBuffers(1, glIds, 0);
        // glGenBuffers leaves the slot at 0 when it fails, because 0 is never a valid buffer name.
        if (glIds[0] == 0) {
            int error = GLES31.glGetError();
            Log.e(TAG, "Create buffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
            return false;
        }
        // The new buffer stays bound to GL_SHADER_STORAGE_BUFFER after this method returns.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, glIds[0]);
        // Null data reserves buffer_size bytes with undefined contents; for example, 4096 reserves
        // 4096 bytes for the shader to fill.
        GLES31.glBufferData(GLES31.GL_SHADER_STORAGE_BUFFER, buffer_size, null, usage);
        // A single check covers both the bind and the allocation; for example, a negative size
        // makes glBufferData raise GL_INVALID_VALUE. The id is then freed so that nothing is
        // recorded.
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(TAG, "bind buffer failed, error code: " + error + ", msg: " + GLU.gluErrorString(error));
            GLES31.glDeleteBuffers(1, glIds, 0);
            return false;
        }
        Log.d(getClass().getSimpleName(), "create buffer-" + name + " size-"+buffer_size+" id-" + glIds[0]);
        mMap.put(name, glIds[0]);
        mByteSizeMap.put(glIds[0], buffer_size);
        return true;
    }

    public int findBuffer(String name) {
        Integer found = mMap.get(name);
        if (found != null) {
            return found;
        }
        return 0;
    }

    public void deleteTargetBuffer(String name) {
        // remove returns null for an unknown name, so nothing is deleted, but the log line still
        // runs and shows a null id.
        Integer bufId = mMap.remove(name);
        if (bufId != null) {
            GLES31.glDeleteBuffers(1, new int[] {bufId}, 0);
            mByteSizeMap.remove(bufId);
        }
        Log.v(getClass().getSimpleName(), "Buffer delete for " + name +" with id-"+bufId);
    }

    public int getBufferSize(String name) {
        Integer bufId = mMap.get(name);
        if (bufId != null) {
            return getBufferSize(bufId);
        }
        return 0;
    }

    public int getBufferSize(int bufId) {
        Integer size = mByteSizeMap.get(bufId);
        if (size != null) {
            return size;
        }
        return 0;
    }

    /**
     * Only the two maps are emptied; no glDeleteBuffers call is made here.
     */
    public void clearAllBuffers() {
        mMap.clear();
        mByteSizeMap.clear();
        Log.d(TAG, "Clear all Buffers.");
    }
}
