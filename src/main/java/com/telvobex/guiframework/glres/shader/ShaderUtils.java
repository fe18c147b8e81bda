/*
 * Static GLES 3.1 helpers that compile shaders and query shader and program status. Each call goes
 * straight to GLES31, so it needs a current GL context on the calling thread, and failures come
 * back as 0 or false, never as exceptions.
 */
package com.telvobex.guiframework.glres.shader;

import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

public class ShaderUtils {
    /**
     * Returns a compiled shader id, or 0 if the code is null or empty, glCreateShader fails, or
     * compilation fails; after a failed compile the shader is deleted first, so no object is left
     * behind.
     */
    public static int createShader(String code, int shaderType) {
        if (code == null || code.isEmpty()) {
            Log.w("ShaderProgram", "create shader failed, file not exists or empty code.");
            return 0;
        }

        int shaderID = GLES31.glCreateShader(shaderType);
        if (shaderID == 0) {
            // Read right after the failed create so the logged code belongs to that call.
            int errorCode = GLES31.glGetError();
            Log.w("ShaderProgram", "create shader failed, error code: " + errorCode + ", msg: " + GLU.gluErrorString(errorCode));
            return shaderID;
        }
        GLES31.glShaderSource(shaderID, code);
        GLES31.glCompileShader(shaderID);
        if (!checkShaderCompiled(shaderID)) {
            Log.w("ShaderProgram", "check shader status failed with " + code);
            GLES31.glDeleteShader(shaderID);
            shaderID = 0;
        }
        return shaderID;
    }

    public static void deleteShader(int id) {
        // 0 is the failure value from createShader, so callers can pass its result here without
        // checking it first.
        if (id == 0) {
            return;
        }
        GLES31.glDeleteShader(id);
    }

    public static boolean checkProgramLinked(int programID) {
        int[] linked = new int[1];
        GLES31.glGetProgramiv(programID, GLES31.GL_LINK_STATUS, linked, 0);
        // GL_TRUE is 1; any other status counts as not linked.
        if (linked[0] != 1) {
            return false;
        }
        return true;
    }

    public static boolean checkShaderCompiled(int shader) {
        int[] compiled = new int[1];
        GLES31.glGetShaderiv(shader, GLES31.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 1) {
            return true;
        }
        return false;
    }

    public static boolean checkShaderExist(int shaderId) {
        int[] deleteStatus = new int[1];
        GLES31.glGetShaderiv(shaderId, GLES31.GL_DELETE_STATUS, deleteStatus, 0);
        // A delete status of 0 (GL_FALSE) means glDeleteShader has not yet flagged this shader.
        if (deleteStatus[0] == 0) {
            return true;
        }
        return false;
    }

    public static boolean checkProgramExist(int programID) {
        int[] deleteStatus = new int[1];
        GLES31.glGetProgramiv(programID, GLES31.GL_DELETE_STATUS, deleteStatus, 0);
        // Same test for programs: 0 means not flagged for deletion.
        if (deleteStatus[0] == 0) {
            return true;
        }
        return false;
    }
}
