/*
 * Stand-in for libMatUtil, the native side of com.telvobex.guiframework.utils.MatrixUtil.
 * Only getNormalizedMatrix is called by the project: the orthographic projection that maps pixel
 * coordinates (origin at the top-left, y down, 0..totalWidth x 0..totalHeight) onto GL's
 * normalized device coordinates (-1..1, y up), as a column-major 4x4 float matrix.
 */
#include <jni.h>

JNIEXPORT jfloatArray JNICALL
Java_com_telvobex_guiframework_utils_MatrixUtil_getNormalizedMatrix(JNIEnv *env, jclass clazz,
                                                                    jint totalWidth, jint totalHeight) {
    (void) clazz;
    jfloat m[16] = {0};
    /* glOrtho(0, w, h, 0, -1, 1) */
    m[0] = totalWidth != 0 ? 2.0f / (jfloat) totalWidth : 0.0f;
    m[5] = totalHeight != 0 ? -2.0f / (jfloat) totalHeight : 0.0f;
    m[10] = -1.0f;
    m[12] = -1.0f;
    m[13] = 1.0f;
    m[15] = 1.0f;
    jfloatArray result = (*env)->NewFloatArray(env, 16);
    if (result != NULL) {
        (*env)->SetFloatArrayRegion(env, result, 0, 16, m);
    }
    return result;
}
