/*
 * Builds direct, native-ordered NIO buffers from Java arrays for passing vertex, index and matrix
 * data to OpenGL, and reports buffer sizes in bytes. Each allocate overload returns a buffer
 * rewound to position 0 with its limit equal to the array length, or null for a null array.
 */
package com.telvobex.guiframework.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {
    public final static int BYTES_PER_FLOAT = 4;
    public final static int BYTES_PER_INT = 4;
    public final static int BYTES_PER_BYTE = 1;

    /**
     * Reports the limit, not the remaining count, in bytes, but returns 0 once nothing remains;
     * e.g. an IntBuffer with limit 6 at position 2 gives 24, and the same buffer at position 6
     * gives 0.
     */
    public static int getLimitBytes(IntBuffer buffer){
        if (null == buffer || 0 == buffer.limit() || 0 == buffer.remaining())
            return 0;
        return buffer.limit() * BYTES_PER_INT;
    }
    public static int getLimitBytes(FloatBuffer buffer){
        if (null == buffer || 0 == buffer.limit() || 0 == buffer.remaining()) {
            return 0;
        }
        return buffer.limit() * BYTES_PER_FLOAT;
    }
    public static int getLimitBytes(ByteBuffer buffer){
        if (null == buffer || 0 == buffer.limit() || 0 == buffer.remaining()) {
            return 0;
        }
        return buffer.limit() * BYTES_PER_BYTE;
    }

    /**
     * The put leaves the position at 16; unlike allocate, this method does not rewind the buffer.
     */
    public static java.nio.FloatBuffer identityMat4(){
        return (ByteBuffer.allocateDirect(16 * BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[]{
                1.0F,0.0F,0.0F,0.0F,
                0.0F,1.0F,0.0F,0.0F,
                0.0F,0.0F,1.0F,0.0F,
                0.0F,0.0F,0.0F,1.0F
        }));
    }

    public static FloatBuffer allocate(float[] buffer){
        if (buffer == null) return null;
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect( buffer.length * BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer().put(buffer);
        floatBuffer.position(0);
        return floatBuffer;
    }

    public static ShortBuffer allocate(short[] buffer){
        if (buffer == null) return null;
        // Short.SIZE / Byte.SIZE is 16 / 8, i.e. 2 bytes per element.
        ShortBuffer shortBuffer = ByteBuffer.allocateDirect( buffer.length * (Short.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asShortBuffer().put(buffer);
        shortBuffer.position(0);
        return shortBuffer;
    }

    /** Indices for GL_UNSIGNED_SHORT draws (ES 2.0 takes 32-bit indices only with OES_element_index_uint). */
    public static ShortBuffer toShortIndices(int[] indices){
        short[] shorts = new short[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // The cast keeps the low 16 bits, so 65535 becomes -1, which an unsigned-short draw
            // reads back as 65535, while 65536 becomes 0.
            shorts[i] = (short) indices[i];
        }
        return allocate(shorts);
    }

    public static ShortBuffer toShortIndices(IntBuffer indices){
        // Copies from the current position to the limit through a duplicate, so the source
        // buffer's position is left unchanged.
        int[] ints = new int[indices.remaining()];
        indices.duplicate().get(ints);
        return toShortIndices(ints);
    }

    public static IntBuffer allocate(int[] buffer){
        if (buffer == null) return null;
        IntBuffer intBuffer = ByteBuffer.allocateDirect(buffer.length * BYTES_PER_INT).order(ByteOrder.nativeOrder()).asIntBuffer().put(buffer);
        intBuffer.position(0);
        return intBuffer;
    }

    public static ByteBuffer allocate(byte[] buffer){
        if (buffer == null) return null;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length * BYTES_PER_BYTE).order(ByteOrder.nativeOrder()).put(buffer);
        byteBuffer.position(0);
        return byteBuffer;
    }


}
