/*
 * Draws one full-screen quad into the currently bound framebuffer with OpenGL ES 2.0, sampling a
 * caller-supplied texture that is either external OES or regular 2D. init compiles the program for
 * the chosen sample mode and uploads the vertex and index buffers. draw sets the viewport and
 * attribute pointers on every call and issues six indices. destroy deletes the buffers and program
 * but not the input texture. Rotation is baked into the vertex buffer at init, so setRotation only
 * takes effect if called before init, and every GL call needs the caller's context current.
 */
package com.telvobex.uvctransmission.baseproject.renderextension.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.telvobex.uvctransmission.baseproject.renderextension.IShareTextureRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShareTextureRenderGLES2 implements IShareTextureRender {
    private static final String TAG = ShareTextureRenderGLES2.class.getSimpleName();
    /**
     * The position passes through with no matrix, so corners at plus or minus 1 fill the whole
     * viewport.
     */
    private static final String VERTEX_SHADER_CODE = """
            attribute vec2 a_Position;
            attribute vec2 a_TexCoord;
            varying vec2 v_TexCoord;
            void main() {
                gl_Position = vec4(a_Position, 0.0, 1.0);
                v_TexCoord = a_TexCoord;
            }""";

    /**
     * samplerExternalOES, enabled by this extension, is needed to read a GL_TEXTURE_EXTERNAL_OES
     * texture; a sampler2D cannot read one.
     */
    private static final String FRAGMENT_SHADER_CODE_OES = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            uniform samplerExternalOES u_Texture;
            varying vec2 v_TexCoord;
            void main() {
                gl_FragColor = texture2D(u_Texture, v_TexCoord);
            }""";

    private static final String FRAGMENT_SHADER_CODE = """
            precision mediump float;
            uniform sampler2D u_Texture;
            varying vec2 v_TexCoord;
            void main() {
                gl_FragColor = texture2D(u_Texture, v_TexCoord);
            }""";

    /**
     * Stays 0 if init failed, and draw then does nothing.
     */
    private int mShaderProgram;
    private int mTextureUniform;
    private int mWidth;
    private int mHeight;
    /**
     * Texture name supplied by the caller; it is only bound here, never created or deleted.
     */
    private final int mInputTextId;
    private final TextureSampleMode mMode;
    private int vbo;
    private int ebo;

    /**
     * Each vertex is x, y, u, v; the top of the screen (y = 1) samples v = 0 and the bottom
     * samples v = 1, the reverse of the y axis.
     */
    private static final float[] DEFAULT_VERTEX_DATA = {
            // Positions  // Texture Coords
            -1.0f, -1.0f,   0.0f, 1.0f,  // Bottom-left
            1.0f, -1.0f,   1.0f, 1.0f,  // Bottom-right
            -1.0f, 1.0f,   0.0f, 0.0f,  // Top-left
            1.0f, 1.0f,   1.0f, 0.0f   // Top-right
    };

    // x, y, u, v格式，分别对应屏幕上的四个点，与aPosition, aTextureCoord的对应关系。
    private static final float[] ROTATED_90_VERTEX_DATA = {
            -1.0f, -1.0f,   1.0f, 1.0f,  // Bottom-left
            1.0f, -1.0f,   1.0f, 0.0f,  // Bottom-right
            -1.0f, 1.0f,   0.0f, 1.0f,  // Top-left
            1.0f, 1.0f,   0.0f, 0.0f   // Top-right
    };

    /**
     * Both texture axes are reversed against the default: bottom-left samples (1, 0) and top-right
     * samples (0, 1).
     */
    private static final float[] ROTATED_180_VERTEX_DATA = {
            -1.0f, -1.0f,   1.0f, 0.0f,  // Bottom-left
            1.0f, -1.0f,   0.0f, 0.0f,  // Bottom-right
            -1.0f, 1.0f,   1.0f, 1.0f,  // Top-left
            1.0f, 1.0f,   0.0f, 1.0f   // Top-right
    };

    /**
     * Here u rises with screen y and v with screen x: bottom-right samples (0, 1) and top-left (1,
     * 0), the mirror of the 90 degree table where bottom-right samples (1, 0).
     */
    private static final float[] ROTATED_270_VERTEX_DATA = {
            -1.0f, -1.0f,   0.0f, 0.0f,  // Bottom-left
            1.0f, -1.0f,   0.0f, 1.0f,  // Bottom-right
            -1.0f, 1.0f,   1.0f, 0.0f,  // Top-left
            1.0f, 1.0f,   1.0f, 1.0f   // Top-right
    };

    /**
     * Two triangles, 0-1-2 and 2-1-3, share the bottom-right to top-left diagonal and together
     * cover the quad.
     */
    private static final short[] INDEX_DATA = {
            0, 1, 2, 2, 1, 3
    };

    /**
     * Only read by loadResource during init; changing it afterwards leaves the GPU buffer
     * unchanged.
     */
    private float[] vertexData = DEFAULT_VERTEX_DATA;

    public ShareTextureRenderGLES2(
            int inputTextId, TextureSampleMode mode, int width, int height) {
        mInputTextId = inputTextId;
        mMode = mode;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void init() {
        // Returns 0 on link failure; init then stops before loadResource, so vbo and ebo stay 0.
        mShaderProgram = createShaderProgram();
        if (mShaderProgram == 0) {
            android.util.Log.e(TAG, "init: fail");
            return;
        }

        loadResource();
    }

    @Override
    public void draw() {
        if (mShaderProgram == 0) {
            return;
        }

        // Set viewport
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Use shader program
        GLES20.glUseProgram(mShaderProgram);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        // Stride is 16 bytes (x, y, u, v): the position reads the first two floats and the texture
        // coordinates start 8 bytes in. ES 2.0 has no VAO here, so these pointers are set again on
        // every draw, using locations 0 and 1 bound before linking.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 4 * Float.BYTES, 0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 4 * Float.BYTES, 2 * Float.BYTES);
        GLES20.glEnableVertexAttribArray(1);
        // With an index buffer bound, the last argument of glDrawElements is a byte offset into it
        // rather than a client pointer.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ebo);

        // Activate texture unit and bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The bind target must match the sampler compiled at init: external OES for OES_SAMPLE, 2D
        // for both RGB modes.
        if (mMode == TextureSampleMode.OES_SAMPLE){
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextId);
        } else { // RGB_SAMPLER, RGBA_SAMPLER
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTextId);
        }
        // Points u_Texture at unit 0, where the texture was just bound.
        GLES20.glUniform1i(mTextureUniform, 0);

        // Draw the quad
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDEX_DATA.length, GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void destroy(){
        // Both names come from one glGenBuffers call, so they are deleted together in one array.
        if(vbo != 0 || this.ebo != 0){
            int [] buffers = new int[]{vbo, this.ebo};
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
        }
        if(mShaderProgram != 0){
            GLES20.glDeleteProgram(mShaderProgram);
        }
        android.util.Log.d(TAG, "Resources destroyed successfully");
    }

    @Override
    public void setRotation(RotationAngle rotation)
    {
        switch (rotation){
            case DEGREE_90:
                vertexData = ROTATED_90_VERTEX_DATA;
                break;
            case DEGREE_270:
                vertexData = ROTATED_270_VERTEX_DATA;
                break;
            case DEGREE_180:
                vertexData = ROTATED_180_VERTEX_DATA;
                break;
            default:
                vertexData = DEFAULT_VERTEX_DATA;
                break;
        }
    }

    /**
     * Returns the compiled shader name, or 0 after logging the info log and deleting the shader.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String error = GLES20.glGetShaderInfoLog(shader);
            android.util.Log.e(TAG, "Shader compilation failed: " + error);
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    private int createShaderProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader;
        if(mMode == TextureSampleMode.OES_SAMPLE){
            fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE_OES);
        } else {
            fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        }

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Attribute locations only take effect if bound before glLinkProgram; draw hard-codes 0
        // and 1 for these names.
        GLES20.glBindAttribLocation(program, 0, "a_Position");
        GLES20.glBindAttribLocation(program, 1, "a_TexCoord");
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged for deletion and are freed together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String error = GLES20.glGetProgramInfoLog(program);
            android.util.Log.e(TAG, "Program linking failed: " + error);
            GLES20.glDeleteProgram(program);
            return 0;
        }

        // Looked up once after a successful link and reused by every draw.
        mTextureUniform = GLES20.glGetUniformLocation(program, "u_Texture");

        return program;
    }

    private void loadResource()
    {
        // Initialize vertex data
        //2个float表示坐标,2float表示贴图的位置，所以每一个顶点占用4个float
        int[] vbo = new int[2];
        GLES20.glGenBuffers(2, vbo, 0);
        this.vbo = vbo[0];
        this.ebo = vbo[1];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vbo);
        // GL reads from a direct buffer in native byte order; 16 floats x 4 bytes = 64 bytes, and
        // position(0) rewinds after put so glBufferData copies from the start.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexData).position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.ebo);
        // 6 indices x 2 bytes = 12 bytes, matching GL_UNSIGNED_SHORT in draw.
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(INDEX_DATA.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indexBuffer.put(INDEX_DATA).position(0);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, INDEX_DATA.length * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
    }
}
