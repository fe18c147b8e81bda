/*
 * Stand-in for libTextureHardwareAccess, the native side of
 * com.telvobex.guiframework.utils.TextureAccessProxy.
 *
 * A handle reads one texture (target, id, width x height) back as RGBA bytes. capture() runs on the
 * render thread, where the texture's context is current: it attaches the texture to a temporary
 * framebuffer and reads it with android.opengl.GLES20.glReadPixels (called back through JNI, so it
 * works wherever the Java GLES20 binding works). The pixels are handed to a worker thread started by
 * startAsyncRead, which calls the bound ITexturePixelListener.onBufferRefresh(ByteBuffer) with a
 * direct buffer of width * height * 4 bytes. While the listener is still busy with the previous
 * frame, a new capture is skipped. With no GL context (as under the JVM), glReadPixels leaves the
 * buffer as it was: zeros.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define GL_FRAMEBUFFER 0x8D40
#define GL_FRAMEBUFFER_BINDING 0x8CA6
#define GL_COLOR_ATTACHMENT0 0x8CE0
#define GL_RGBA 0x1908
#define GL_UNSIGNED_BYTE 0x1401

typedef struct {
    jint target;
    jint texture;
    jint width;
    jint height;
    size_t size;
    unsigned char *pixels;   /* what the listener gets */
    JavaVM *vm;
    jclass gles;
    jobject listener;
    jmethodID onBufferRefresh;
    pthread_t worker;
    pthread_mutex_t lock;
    pthread_cond_t cond;
    int running;
    int pending;             /* pixels hold a frame the listener has not had yet */
} Reader;

static Reader *reader(jlong handler) {
    return (Reader *) (intptr_t) handler;
}

static void *run_worker(void *arg) {
    Reader *r = arg;
    JNIEnv *env = NULL;
    if ((*r->vm)->AttachCurrentThreadAsDaemon(r->vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    pthread_mutex_lock(&r->lock);
    while (r->running) {
        if (!r->pending) {
            pthread_cond_wait(&r->cond, &r->lock);
            continue;
        }
        jobject listener = r->listener != NULL ? (*env)->NewLocalRef(env, r->listener) : NULL;
        jmethodID method = r->onBufferRefresh;
        pthread_mutex_unlock(&r->lock);
        if (listener != NULL) {
            jobject buffer = (*env)->NewDirectByteBuffer(env, r->pixels, (jlong) r->size);
            (*env)->CallVoidMethod(env, listener, method, buffer);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, buffer);
            (*env)->DeleteLocalRef(env, listener);
        }
        pthread_mutex_lock(&r->lock);
        r->pending = 0;
    }
    pthread_mutex_unlock(&r->lock);
    (*r->vm)->DetachCurrentThread(r->vm);
    return NULL;
}

static void stop_worker(Reader *r) {
    pthread_mutex_lock(&r->lock);
    int running = r->running;
    r->running = 0;
    pthread_cond_broadcast(&r->cond);
    pthread_mutex_unlock(&r->lock);
    if (running) {
        pthread_join(r->worker, NULL);
    }
}

JNIEXPORT jlong JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_createTextureBuffer(JNIEnv *env, jclass clazz,
        jint target, jint textureId, jint width, jint height) {
    (void) clazz;
    if (width <= 0 || height <= 0) {
        return 0;
    }
    jclass gles = (*env)->FindClass(env, "android/opengl/GLES20");
    if (gles == NULL) {
        return 0;
    }
    Reader *r = calloc(1, sizeof(Reader));
    r->target = target;
    r->texture = textureId;
    r->width = width;
    r->height = height;
    r->size = (size_t) width * (size_t) height * 4;
    r->pixels = calloc(r->size, 1);
    (*env)->GetJavaVM(env, &r->vm);
    r->gles = (*env)->NewGlobalRef(env, gles);
    (*env)->DeleteLocalRef(env, gles);
    pthread_mutex_init(&r->lock, NULL);
    pthread_cond_init(&r->cond, NULL);
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_bindCallback(JNIEnv *env, jclass clazz,
        jlong handler, jobject listener) {
    (void) clazz;
    Reader *r = reader(handler);
    if (r == NULL) {
        return;
    }
    jmethodID method = NULL;
    if (listener != NULL) {
        jclass type = (*env)->GetObjectClass(env, listener);
        method = (*env)->GetMethodID(env, type, "onBufferRefresh", "(Ljava/nio/ByteBuffer;)V");
        (*env)->DeleteLocalRef(env, type);
        if (method == NULL) {
            return;
        }
    }
    pthread_mutex_lock(&r->lock);
    if (r->listener != NULL) {
        (*env)->DeleteGlobalRef(env, r->listener);
    }
    r->listener = listener != NULL ? (*env)->NewGlobalRef(env, listener) : NULL;
    r->onBufferRefresh = method;
    pthread_mutex_unlock(&r->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_startAsyncRead(JNIEnv *env, jclass clazz,
        jlong handler) {
    (void) env;
    (void) clazz;
    Reader *r = reader(handler);
    if (r == NULL) {
        return;
    }
    pthread_mutex_lock(&r->lock);
    if (!r->running) {
        r->running = 1;
        r->pending = 0;
        if (pthread_create(&r->worker, NULL, run_worker, r) != 0) {
            r->running = 0;
        }
    }
    pthread_mutex_unlock(&r->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_stopAsyncRead(JNIEnv *env, jclass clazz,
        jlong handler) {
    (void) env;
    (void) clazz;
    Reader *r = reader(handler);
    if (r != NULL) {
        stop_worker(r);
    }
}

/* Reads the texture into pixels through GLES20, restoring the framebuffer binding afterwards. */
static void read_texture(JNIEnv *env, Reader *r) {
    jclass gl = r->gles;
    jmethodID getIntegerv = (*env)->GetStaticMethodID(env, gl, "glGetIntegerv", "(I[II)V");
    jmethodID genFramebuffers = (*env)->GetStaticMethodID(env, gl, "glGenFramebuffers", "(I[II)V");
    jmethodID bindFramebuffer = (*env)->GetStaticMethodID(env, gl, "glBindFramebuffer", "(II)V");
    jmethodID framebufferTexture2D = (*env)->GetStaticMethodID(env, gl, "glFramebufferTexture2D", "(IIIII)V");
    jmethodID readPixels = (*env)->GetStaticMethodID(env, gl, "glReadPixels", "(IIIIIILjava/nio/Buffer;)V");
    jmethodID deleteFramebuffers = (*env)->GetStaticMethodID(env, gl, "glDeleteFramebuffers", "(I[II)V");
    if (getIntegerv == NULL || genFramebuffers == NULL || bindFramebuffer == NULL
            || framebufferTexture2D == NULL || readPixels == NULL || deleteFramebuffers == NULL) {
        return;
    }
    jintArray names = (*env)->NewIntArray(env, 1);
    jint previous = 0;
    (*env)->CallStaticVoidMethod(env, gl, getIntegerv, GL_FRAMEBUFFER_BINDING, names, 0);
    (*env)->GetIntArrayRegion(env, names, 0, 1, &previous);
    jint zero = 0;
    (*env)->SetIntArrayRegion(env, names, 0, 1, &zero);
    (*env)->CallStaticVoidMethod(env, gl, genFramebuffers, 1, names, 0);
    jint framebuffer = 0;
    (*env)->GetIntArrayRegion(env, names, 0, 1, &framebuffer);

    jobject buffer = (*env)->NewDirectByteBuffer(env, r->pixels, (jlong) r->size);
    (*env)->CallStaticVoidMethod(env, gl, bindFramebuffer, GL_FRAMEBUFFER, framebuffer);
    (*env)->CallStaticVoidMethod(env, gl, framebufferTexture2D, GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                                 r->target, r->texture, 0);
    (*env)->CallStaticVoidMethod(env, gl, readPixels, 0, 0, r->width, r->height, GL_RGBA,
                                 GL_UNSIGNED_BYTE, buffer);
    (*env)->CallStaticVoidMethod(env, gl, bindFramebuffer, GL_FRAMEBUFFER, previous);
    if (framebuffer != 0) {
        (*env)->CallStaticVoidMethod(env, gl, deleteFramebuffers, 1, names, 0);
    }
    (*env)->DeleteLocalRef(env, buffer);
    (*env)->DeleteLocalRef(env, names);
}

JNIEXPORT void JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_capture(JNIEnv *env, jclass clazz,
        jlong handler) {
    (void) clazz;
    Reader *r = reader(handler);
    if (r == NULL) {
        return;
    }
    pthread_mutex_lock(&r->lock);
    int busy = r->pending || !r->running;
    pthread_mutex_unlock(&r->lock);
    if (busy) {
        return;
    }
    /* The worker only touches pixels while pending is set, so they are free here. */
    read_texture(env, r);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    pthread_mutex_lock(&r->lock);
    r->pending = 1;
    pthread_cond_broadcast(&r->cond);
    pthread_mutex_unlock(&r->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_guiframework_utils_TextureAccessProxy_releaseTextureBuffer(JNIEnv *env, jclass clazz,
        jlong handler) {
    (void) clazz;
    Reader *r = reader(handler);
    if (r == NULL) {
        return;
    }
    stop_worker(r);
    if (r->listener != NULL) {
        (*env)->DeleteGlobalRef(env, r->listener);
    }
    (*env)->DeleteGlobalRef(env, r->gles);
    pthread_mutex_destroy(&r->lock);
    pthread_cond_destroy(&r->cond);
    free(r->pixels);
    free(r);
}
