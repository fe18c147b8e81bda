/*
 * Holds one GL shader program together with the data it draws: source strings, a compiled program
 * id, a copy of the vertex coordinates and a vertex matrix. The expected order is to set the
 * sources first, either with initWithVertexSourceFragmentSource or a subclass's init. Then call
 * compileProgram, getShaderVarLocation, copyVertexCoordFrom and copyVertexMatFrom. RenderEngine
 * then makes the program current and calls bindShaderVarValues, drawVertexs and didFinishDraw.
 * Subclasses build sources as declarations + ShaderInfo_Start + code + ShaderInfo_End and extend
 * the location and binding steps for their own uniforms.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderInfo implements ShaderInfoProtcol {
    public static String    ShaderInfo_VDeclaration = "uniform mat4   vertexMat;\nattribute vec4 vertexCoord;";
    public static String    ShaderInfo_Start        = "void main(){\n";
    public static String    ShaderInfo_VCode        = "gl_Position = vertexMat * vertexCoord;";
    public static String    ShaderInfo_End          = "}\n";
    public static final String Tag = "ShaderInfo";

    public int     programId;
    private int    _vertexMatLoc;
    private int    _vertexCoordLoc;

    private String _vertexSource;
    private String _fragmentSource;
    private float[] _cacheBuffer;
    private int    _vertexCnt;
    private int    _vertexComponent;
    private Matrix4 _vertexMat;

    public ShaderInfo init() {
        programId        = 0;
        _vertexSource    = null;
        _fragmentSource  = null;
        _cacheBuffer     = null;
        _vertexCnt       = 0;
        _vertexComponent = 0;
        return this;
    }

    public void initWithDefaultShader(){
        try {
            // The base version only prints a stack trace tagged with Tag and sets no sources;
            // subclasses override it to supply their own.
            throw new Exception(Tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWithVertexSourceFragmentSource(String vertexSource,String fragmentSource) {
        // Null sources only log a stack trace. The fields are still assigned, so compileProgram
        // later skips compiling while either source is null.
        if(vertexSource==null || fragmentSource==null) {
            try {
                throw new Exception("shader error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        programId        = 0;
        _vertexSource    = vertexSource;
        _fragmentSource  = fragmentSource;
        _cacheBuffer     = null;
        _vertexCnt       = 0;
        _vertexComponent = 0;
    }

    public boolean isCompiled() {
        return programId > 0;
    }

    public int compileProgram() {
        String  vertexSource  = _vertexSource;
        String  fragmentSource= _fragmentSource;

        // Compiles only once: a nonzero programId is returned as is. A 0 result from createProgram
        // leaves programId at 0, so the next call tries again.
        if(programId==0 && vertexSource!=null && fragmentSource!=null){
            programId = GlUtil.createProgram(vertexSource, fragmentSource);
            if (programId == 0) {
                try {
                    throw new Exception("initWithVertexSource");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return programId;
    }

    public boolean copyVertexCoordFrom(float[] vertexCoord, int vertexLen, int vertexCnt) {
        if(vertexCoord==null) { return false; }

        int size = vertexLen * vertexCnt;

        // The buffer is reallocated only when the float count changes. For example, 4 vertices of
        // 2 floats (8) followed by 4 vertices of 3 (12) reallocates, while 8 followed by 8 reuses
        // it. vertexCoord must hold at least vertexLen*vertexCnt floats, or arraycopy throws.
        if(size!=_vertexCnt*_vertexComponent) {
            _cacheBuffer = null;
            _cacheBuffer = new float[size];
        }

        _vertexCnt       = vertexCnt;
        _vertexComponent = vertexLen;

        System.arraycopy(vertexCoord, 0, _cacheBuffer, 0, size);
        return true;
    }

    public boolean copyVertexMatFrom(Matrix4 vertexMat) {
        if(vertexMat==null) { return false; }
        // Keeps the reference, so changes made to that matrix later show up in the next bind.
        _vertexMat = vertexMat;
        return true;
    }
    public void getShaderVarLocation() {
        _vertexCoordLoc = GLES20.glGetAttribLocation( programId, "vertexCoord");
        GlUtil.checkLocation(_vertexCoordLoc,"_vertexCoordLoc");

        _vertexMatLoc = GLES20.glGetUniformLocation(programId, "vertexMat");
        GlUtil.checkLocation(_vertexMatLoc,"_vertexMatLoc");
        Log.d(Tag,"_vertexCoordLoc:"+_vertexCoordLoc+"\n_vertexMatLoc:"+_vertexMatLoc);
    }

    public void bindShaderVarValues(){
        GLES20.glEnableVertexAttribArray(_vertexCoordLoc);
        FloatBuffer pBuffer = GlUtil.createFloatBuffer(_cacheBuffer);
        // The stride is the component count times 4 bytes per float, e.g. 8 bytes for 2D
        // coordinates. _vertexMat must already be set, or the next line throws a
        // NullPointerException.
        GLES20.glVertexAttribPointer(_vertexCoordLoc, _vertexComponent, GLES20.GL_FLOAT, false, _vertexComponent*4, pBuffer);

        pBuffer = GlUtil.createFloatBuffer(_vertexMat.data);
        GLES20.glUniformMatrix4fv(_vertexMatLoc,1,false, pBuffer);
    }

    public void drawVertexs(int lineType){
        GLES20.glDrawArrays(lineType,0, _vertexCnt);
    }

    public void didFinishDraw(){
        GLES20.glDisableVertexAttribArray(_vertexCoordLoc);
    }

    public void dealloc(){
        // Resetting programId to 0 stops repeated dealloc calls, including the one from finalize,
        // from deleting the program twice.
        if(programId>0){
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        Log.d(Tag,this.getClass().getName()+"  dealloc");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dealloc();
    }
}
