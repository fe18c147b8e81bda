/*
 * Wraps a shader program that draws geometry from one texture, sampled either as a plain 2D
 * texture or as an external OES image, with per-draw texture-coordinate and color matrices. The
 * constructor picks the sampler header and bind target, and initWithDefaultShader joins the base
 * ShaderInfo snippets with the texture snippets. getShaderVarLocation finds the texture uniforms
 * and the texCoord attribute, and bindShaderVarValues binds texID0 to unit 0 and uploads the
 * matrices and cached coordinates. didFinishDraw disables the attribute that binding enabled, and
 * subclasses reuse the public static snippets to build their own sources.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderInfoRenderTex2D extends ShaderInfo {
    public static final String Tag = "ShaderInfoRenderTex2D";

    /**
     * Keeps only xy of texMat*texCoord, so a texture-space transform such as a flip can be
     * supplied per draw without changing the coordinate data.
     */
    public static String ShaderInfoRenderTex2D_VCode= "     fragTexCoord = (texMat*texCoord).xy;";

    public static String ShaderInfoRenderTex2D_VDeclaration=
            "     uniform    mat4 texMat;\n" +
                    "     attribute  vec4 texCoord;"                            +"\n"+
                    "     varying    vec2 fragTexCoord;";

    /**
     * Selected when useGLTexture2D is false; sampling an external OES image needs the extension
     * directive and the samplerExternalOES type.
     */
    private static String ShaderInfoRenderTex2D_FDeclaration_HardWare =
            "    #extension GL_OES_EGL_image_external : require\n" +
                    "    precision mediump float;\n" +
                    "    uniform  samplerExternalOES texUnit;\n" +
                    "    varying  vec2 fragTexCoord;\n" +
                    "    uniform  mat4 colorMat;" ;
    private static String ShaderInfoRenderTex2D_FDeclaration_SoftWare =
            "    precision mediump float;\n" +
                    "    uniform  sampler2D texUnit;\n" +
                    "    varying  vec2 fragTexCoord;\n" +
                    "    uniform  mat4 colorMat;" ;

    /**
     * Static and shared by every instance: it holds the mode of the most recently constructed or
     * initialized instance, and initWithDefaultShader reads it when building the source.
     */
    public static String ShaderInfoRenderTex2D_FDeclaration;

    /**
     * Subclasses share this as the sampling step; colorMat multiplies the RGBA texel as a column
     * vector, so an identity matrix leaves it unchanged.
     */
    public static String Fragment_Tex_Color= "    vec4 texColor = texture2D(texUnit, fragTexCoord);\n"+
            "    texColor = colorMat*texColor;";

    public static String ShaderInfoRenderTex2D_FCode= "    gl_FragColor =  texColor;";

    public boolean isUseGLTexture2D() {
        return useGLTexture2D;
    }

    private boolean useGLTexture2D;

    private int textureTarget;

    /**
     * Sets the texture target used in bindShaderVarValues and the static fragment header, so it
     * must run before initWithDefaultShader builds the source.
     */
    public void configFragmentCode(boolean useGLTexture2D ){
        this.useGLTexture2D=useGLTexture2D;

        textureTarget=useGLTexture2D?GLES20.GL_TEXTURE_2D:GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

        ShaderInfoRenderTex2D_FDeclaration =useGLTexture2D? ShaderInfoRenderTex2D_FDeclaration_SoftWare:ShaderInfoRenderTex2D_FDeclaration_HardWare;
    }

    @Override
    public ShaderInfoRenderTex2D init()
    {
        // Applying this instance's flag again makes the shared static header match it, even if
        // another instance was constructed since.
        configFragmentCode(useGLTexture2D);
        initWithDefaultShader();
        return this;
    }

    public ShaderInfoRenderTex2D( boolean useGLTexture2D) {
        configFragmentCode(useGLTexture2D);
    }

    @Override
    public void initWithDefaultShader()
    {
        //写死顶点代码
        String vertexSource=
                ShaderInfo_VDeclaration+ShaderInfoRenderTex2D_VDeclaration+ShaderInfo_Start+
                        ShaderInfo_VCode+ShaderInfoRenderTex2D_VCode+ ShaderInfo_End;

        String fragmentSource=
                ShaderInfoRenderTex2D_FDeclaration+ShaderInfo_Start+
                        Fragment_Tex_Color+ShaderInfoRenderTex2D_FCode+ ShaderInfo_End;
        //创建代码
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    //着色器变量位置
    private int _texUnitLoc;
    private int _texCoordLoc;//顶点属性位置
    private int _texMatLoc;
    private int _colorMatLoc;

    //纹理矩阵与颜色矩阵
    private Matrix4 _texMat;
    private Matrix4 _colorMat;

    //纹理编号
    public int texID0;

    //顶点个数
    private int _vertexCnt;

    //分量个数
    private int _vertexComponent;

    //顶点属性数据
    private float[] _cacheBuffer;

    @Override
    public void getShaderVarLocation()
    {
        super.getShaderVarLocation();

        //获取统一变量位置
        _texUnitLoc = GLES20.glGetUniformLocation(programId, "texUnit");
        //获取顶点属性位置
        _texCoordLoc =  GLES20.glGetAttribLocation(programId, "texCoord");
        _texMatLoc   =  GLES20.glGetUniformLocation(programId, "texMat");
        _colorMatLoc =  GLES20.glGetUniformLocation(programId, "colorMat");

    }

    //设置着色器变量值
    @Override
    public void bindShaderVarValues() {
        super.bindShaderVarValues();

        //启动激活纹理0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定渲染目标纹理
        GLES20.glBindTexture(textureTarget, texID0);
        //关联纹理单元
        GLES20.glUniform1i(_texUnitLoc, 0);
        // _texMat, _colorMat and _cacheBuffer stay null until copyTexMatFrom, copyColorMatFrom and
        // copyTexCoordFrom succeed, so those calls must come before binding.
        FloatBuffer floatBuffer1 = GlUtil.createFloatBuffer(_texMat.data);
        GLES20.glUniformMatrix4fv(_texMatLoc, 1, false, floatBuffer1);
        FloatBuffer floatBuffer2 = GlUtil.createFloatBuffer(_colorMat.data);
        GLES20.glUniformMatrix4fv(_colorMatLoc, 1, false, floatBuffer2);
        //启动顶点属性
        GLES20.glEnableVertexAttribArray(_texCoordLoc);

        //设置顶点属性值
        FloatBuffer floatBuffer = GlUtil.createFloatBuffer(_cacheBuffer);
        //设置顶点属性值
        GLES20.glVertexAttribPointer(_texCoordLoc, _vertexComponent, GLES20.GL_FLOAT,
                false, _vertexComponent*4,floatBuffer);
    }

    @Override
    public void drawVertexs(int vertexCount) {
        super.drawVertexs(vertexCount);
    }

    @Override
    public void didFinishDraw() {
        super.didFinishDraw();
        //关闭顶点属性
        GLES20.glDisableVertexAttribArray(_texCoordLoc);
    }

    @Override
    public void dealloc() {
        super.dealloc();
        // Zeroing the count makes the next copyTexCoordFrom see a size change for any nonzero size
        // and allocate a new array.
        _cacheBuffer=null;
        _vertexCnt=0;
    }

    /**
     * component sets both the attribute size and a stride of component*4 bytes at bind time, for
     * example 8 bytes for 2 components. pRef must hold at least component*vertexCount floats or
     * arraycopy throws. Always returns true.
     */
    public boolean copyTexCoordFrom(float[] pRef, int component, int vertexCount)
    {
        //大小变化时重新分配内存
        int size = component*vertexCount;
        // Reallocates only when the total float count changes: 4 vertices of 2 components, then 2
        // vertices of 4, both need 8 floats, so the array is reused.
        if (size != _vertexCnt * _vertexComponent) {
            //内存分配
            _cacheBuffer=null;
            _cacheBuffer = new float[size];
        }

        //赋值
        _vertexCnt = vertexCount;
        _vertexComponent = component;

        //数据拷贝
        System.arraycopy(pRef,0,_cacheBuffer,0,size);

        return true;
    }


    public boolean copyTexMatFrom(Matrix4 pModelMat)
    {
        //为空判断
        if (null==pModelMat) {
            return false;
        }

        // Stores the reference rather than a copy, so later changes to the caller's matrix reach
        // the next bind.
        _texMat=pModelMat;
        return true;
    }

    public boolean copyColorMatFrom(Matrix4 pModelMat)
    {
        //为空判断
        if (null==pModelMat) {
            return false;
        }

        // Keeps the reference in the same way as copyTexMatFrom; a null argument leaves the
        // previous matrix in place.
        _colorMat=pModelMat;
        return true;
    }

}
