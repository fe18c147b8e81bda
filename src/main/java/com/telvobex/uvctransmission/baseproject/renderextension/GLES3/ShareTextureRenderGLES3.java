/*
 * Draws one full-screen quad into the currently bound framebuffer with OpenGL ES 3.1 and GLSL ES
 * 3.10 shaders, sampling a caller-supplied external OES or 2D texture. init builds the program
 * directly into mShaderProgram, then records the vertex buffer, index buffer and attribute layout
 * in a vertex array object. draw only binds that VAO, clears to red, draws six indices and waits
 * for GL to finish. destroy deletes the VAO, buffers and program and zeroes their names. The
 * vertex table is uploaded once at init, so setRotation must come before it.
 */
package com.telvobex.uvctransmission.baseproject.renderextension.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES31;
import android.util.Log;

import com.telvobex.uvctransmission.baseproject.renderextension.IShareTextureRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

public class ShareTextureRenderGLES3 implements IShareTextureRender {
    private final static String TAG = ShareTextureRenderGLES3.class.getSimpleName();
    /**
     * Each trailing backslash joins the next line, so only the #version line keeps its line break,
     * as the directive must stand alone on the first line. Locations 0 and 1 are fixed by layout
     * qualifiers, so no glBindAttribLocation is needed.
     */
    private static final String VERTEX_SHADER_CODE ="""
            #version 310 es
            layout(location = 0) in vec2 a_Position;\
            layout(location = 1) in vec2 a_TexCoord;\
            out vec2 v_TexCoord;\
            void main() {\
                gl_Position = vec4(a_Position, 0.0, 1.0);\
                v_TexCoord = a_TexCoord;\
            }""";

    /**
     * The essl3 form of the external-image extension is required to use samplerExternalOES from a
     * #version 310 es shader.
     */
    private static final String FRAGMENT_SHADER_CODE_OES =
            """
            #version 310 es
            #extension GL_OES_EGL_image_external_essl3 : require
            precision mediump float;
            uniform samplerExternalOES u_Texture;
            in vec2 v_TexCoord;
            layout(location = 0) out vec4 FragColor;
            void main() {
                FragColor = texture(u_Texture, v_TexCoord);
            }""";


    /**
     * Everything after the #version line is packed onto one line; the directive itself still ends
     * with a line break.
     */
    private static final String FRAGMENT_SHADER_CODE = """
            #version 310 es
            precision mediump float;uniform sampler2D u_Texture;in vec2 v_TexCoord;layout(location = 0) out vec4 FragColor;void main() {\
                FragColor = texture(u_Texture, v_TexCoord);\
            }""";

    /**
     * Each vertex is x, y, u, v; the top of the screen samples v = 0 and the bottom samples v = 1,
     * reversing the y axis.
     */
    private static final float [] DEFAULT_VERTEX_DATA = {
            // Positions  // Texture Coords
            -1.0f, -1.0f,   0.0f, 1.0f,  // Bottom-left
            1.0f, -1.0f,   1.0f, 1.0f,  // Bottom-right
            -1.0f, 1.0f,   0.0f, 0.0f,  // Top-left
            1.0f, 1.0f,   1.0f, 0.0f   // Top-right
    };

    // x, y, u, v格式，分别对应屏幕上的四个点，与aPosition, aTextureCoord的对应关系。
    private static final float [] ROTATED_90_VERTEX_DATA = {
            -1.0f, -1.0f,   1.0f, 1.0f,  // Bottom-left
            1.0f, -1.0f,   1.0f, 0.0f,  // Bottom-right
            -1.0f, 1.0f,   0.0f, 1.0f,  // Top-left
            1.0f, 1.0f,   0.0f, 0.0f   // Top-right
    };

    /**
     * Both axes are reversed versus the default: bottom-left samples (1, 0) and top-right (0, 1);
     * the trailing comma adds no element.
     */
    private static final float [] ROTATED_180_VERTEX_DATA = {
            -1.0f, -1.0f,   1.0f, 0.0f,  // Bottom-left
            1.0f, -1.0f,   0.0f, 0.0f,  // Bottom-right
            -1.0f, 1.0f,   1.0f, 1.0f,  // Top-left
            1.0f, 1.0f,   0.0f, 1.0f,   // Top-right
    };

    /**
     * u follows screen y and v follows screen x: bottom-right samples (0, 1) and top-left (1, 0).
     */
    private static final float [] ROTATED_270_VERTEX_DATA = {
            -1.0f, -1.0f,   0.0f, 0.0f,  // Bottom-left
            1.0f, -1.0f,   0.0f, 1.0f,  // Bottom-right
            -1.0f, 1.0f,   1.0f, 0.0f,  // Top-left
            1.0f, 1.0f,   1.0f, 1.0f   // Top-right
    };

    /**
     * Triangles 0-1-2 and 2-1-3 share the bottom-right to top-left diagonal, so six indices cover
     * the quad.
     */
    private static final short[] INDEX_DATA = {
            0, 1, 2, 2, 1, 3
    };

    /**
     * Records the attribute pointers and the index buffer binding in loadResource; 0 before init
     * and after destroy.
     */
    private int vao;
    private int vbo;
    private int ebo;
    /**
     * Reset to 0 on link failure and by destroy; draw does nothing while it is 0.
     */
    private int mShaderProgram = 0;
    private int mTextureUniform = 0;
    private int mInputTextId;
    private int mWidth;
    private int mHeight;
    private TextureSampleMode mMode;

    /**
     * Only uploaded by loadResource, so a later change leaves the GPU buffer as it was.
     */
    private float[] vertexData = DEFAULT_VERTEX_DATA;

    public ShareTextureRenderGLES3(int inputTextId, TextureSampleMode mode, int width, int height){
        mInputTextId = inputTextId;
        mMode = mode;

        mWidth = width;
        mHeight = height;
    }

    @Override
    public void init(){
        // Writes mShaderProgram itself instead of returning it, which is why the field is checked
        // right after.
        createShaderProgram();
        if(mShaderProgram == 0) {
            android.util.Log.e(TAG, "init: fail");
            return;
        }

        loadResource();
        Log.d(TAG, String.format(Locale.getDefault(),
                "init textureId=%d shaderprogram=%d", mInputTextId, mShaderProgram));
    }

    @Override
    public void draw(){
        if (mShaderProgram == 0) {
            return;
        }

        // Set viewport
        GLES31.glViewport(0, 0, mWidth, mHeight);
        // glClear is not limited by the viewport, so framebuffer area beyond mWidth x mHeight
        // stays red; inside the viewport the quad covers everything.
        GLES31.glClearColor( 1.0f, 0.0f, 0.0f, 1.0f );  // Red background
        GLES31.glClear( GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT );

        GLES31.glUseProgram(mShaderProgram);
        // Binding the VAO restores both attribute pointers and the index buffer in one call.
        GLES31.glBindVertexArray(vao);

        GLES31.glActiveTexture(GLES20.GL_TEXTURE0);
        // The bind target must match the sampler compiled at init: external OES for OES_SAMPLE, 2D
        // for both RGB modes.
        if (mMode == TextureSampleMode.OES_SAMPLE){
            GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextId);
        } else { // RGB_SAMPLER, RGBA_SAMPLER
            GLES31.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTextId);
        }
        GLES31.glUniform1i(mTextureUniform, /* texture unit */ 0);

        // Draw the quad
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, INDEX_DATA.length, GLES31.GL_UNSIGNED_SHORT, 0);

        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        // Leaving the VAO unbound keeps later buffer binds elsewhere from being recorded into it.
        GLES31.glBindVertexArray(0);
        // Blocks until every queued GL command has executed, so the frame is complete when draw
        // returns.
        GLES31.glFinish();
    }

    @Override
    public void destroy(){
        if(vao != 0) {
            // Delete VAO
            int[] vaos = new int[] { vao };
            GLES31.glDeleteVertexArrays(vaos.length, vaos, 0);
            // Names are zeroed here and below, so a second destroy deletes nothing and only logs.
            vao = 0;
        }
        if(vbo != 0 || ebo != 0){
            // Delete buffers
            int[] buffers =  new int[] { vbo, ebo };
            GLES31.glDeleteBuffers(buffers.length, buffers, 0);
            vbo = 0;
            ebo = 0;
        }
        if(mShaderProgram != 0){
            GLES31.glDeleteProgram(mShaderProgram);
            mShaderProgram = 0;
        }
        android.util.Log.d(TAG, "Resources destroyed successfully");
    }

    @Override
    public void setRotation(RotationAngle rotation){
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
     * Returns the shader name, or 0 after logging the info log and deleting the failed shader.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES31.glCreateShader(type);
        GLES31.glShaderSource(shader, shaderCode);
        GLES31.glCompileShader(shader);

        int[] compileStatus = new int[1];
        GLES31.glGetShaderiv(shader, GLES31.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String error = GLES31.glGetShaderInfoLog(shader);
            android.util.Log.e("Shader", "Shader compilation failed: " + error);
            GLES31.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    private void createShaderProgram() {
        int vertexShader = compileShader(GLES31.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader;
        if(mMode == TextureSampleMode.OES_SAMPLE){
            fragmentShader = compileShader(GLES31.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE_OES);
        } else {
            fragmentShader = compileShader(GLES31.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        }

        // If linking fails, this program is deleted and the field set back to 0 below.
        mShaderProgram = GLES31.glCreateProgram();
        GLES31.glAttachShader(mShaderProgram, vertexShader);
        GLES31.glAttachShader(mShaderProgram, fragmentShader);
        GLES31.glLinkProgram(mShaderProgram);
        // Attached shaders are only flagged for deletion and are freed with the program.
        GLES31.glDeleteShader(vertexShader);
        GLES31.glDeleteShader(fragmentShader);

        int[] linkStatus = new int[1];
        GLES31.glGetProgramiv(mShaderProgram, GLES31.GL_LINK_STATUS, linkStatus, 0);
        mTextureUniform = GLES31.glGetUniformLocation(mShaderProgram, "u_Texture");
        if (linkStatus[0] == 0) {
            String error = GLES31.glGetProgramInfoLog(mShaderProgram);
            android.util.Log.e("Shader", "Program linking failed: " + error);
            GLES31.glDeleteProgram(mShaderProgram);
            mShaderProgram = 0;
        }
    }

    private void loadResource() {
        // Create buffers
        int[] buffers = new int[2];
        GLES31.glGenBuffers(2, buffers, 0);
        vbo = buffers[0];
        ebo = buffers[1];

        int[] vertexArrays = new int[1];
        GLES31.glGenVertexArrays(1, vertexArrays, 0);
        vao = vertexArrays[0];
        // The VAO is bound before the index buffer so that the element buffer binding is stored in
        // it.
        GLES31.glBindVertexArray(vao);

        // Bind vertex buffer and upload data
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, vbo);
        // Direct buffer in native byte order for GL; 16 floats x 4 bytes = 64 bytes, rewound by
        // position(0) before upload.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexData).position(0);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, vertexData.length * 4, vertexBuffer, GLES31.GL_STATIC_DRAW);

        // Bind index buffer and upload data
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, ebo);
        // 6 shorts x 2 bytes = 12 bytes, matching GL_UNSIGNED_SHORT in draw.
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(INDEX_DATA.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indexBuffer.put(INDEX_DATA).position(0);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, INDEX_DATA.length * 2, indexBuffer, GLES31.GL_STATIC_DRAW);

        // Set vertex attribute pointers
        int stride = 4 * Float.BYTES; // 2 position + 2 tex COORD
        GLES31.glEnableVertexAttribArray(0); // layout(location = 0)
        // Each pointer captures the VBO bound at that moment; with a 16-byte stride, texture
        // coordinates start 8 bytes into each vertex.
        GLES31.glVertexAttribPointer(0, 2, GLES31.GL_FLOAT, false, stride, 0);

        GLES31.glEnableVertexAttribArray(1); // layout(location = 1)
        GLES31.glVertexAttribPointer(1, 2, GLES31.GL_FLOAT, false, stride, 2 * Float.BYTES);

        // Unbind VAO
        GLES31.glBindVertexArray(0);
    }
}
