/*
 * Stand-in for libWitClientJni, the WIT04/WIT08 media client behind
 * com.telvobex.rtmsclient.wit.WitRtmsClient. When started it connects over TCP to the stand-in
 * device (com.telvobex.standin.device.WitDevice) at System properties telvobex.wit.host
 * (default 10.0.0.1) and telvobex.wit.media.port (default 28102), reports the station
 * (onNewStaUpLine / onDisconnected) and hands the video and audio frames the device sends to the
 * IStatusCallback. It reconnects until stopped. Link format: devlink.h.
 */
#include "devlink.h"

#include <time.h>

typedef struct {
    JavaVM *vm;
    jobject callback;
    pthread_mutex_t lock;
    pthread_mutex_t fd_lock;
    pthread_t thread;
    int thread_started;
    volatile int running;
    volatile int fd;
    char host[256];
    int port;
} WitClient;

static jobject take_callback(JNIEnv *env, WitClient *c) {
    pthread_mutex_lock(&c->lock);
    jobject cb = c->callback ? (*env)->NewLocalRef(env, c->callback) : NULL;
    pthread_mutex_unlock(&c->lock);
    return cb;
}

static void call_status(JNIEnv *env, WitClient *c, const char *name) {
    jobject cb = take_callback(env, c);
    if (cb == NULL) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), name, "(I)V");
    (*env)->CallVoidMethod(env, cb, m, 0);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cb);
}

static void handle_frame(JNIEnv *env, WitClient *c, int type, const uint8_t *b, uint32_t len,
                         int *video_codec, int *audio_codec, int *serial) {
    jobject cb = take_callback(env, c);
    if (cb == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    if (type == 'V' && len >= DL_VIDEO_HEAD) {
        int codec = (int) dl_u32(b);
        if (codec != *video_codec) {
            *video_codec = codec;
            jmethodID m = (*env)->GetMethodID(env, cls, "onVideoFormatChanged", "(III)V");
            (*env)->CallVoidMethod(env, cb, m, codec, 0, 0);
        }
        jbyteArray data = dl_bytes(env, b + DL_VIDEO_HEAD, len - DL_VIDEO_HEAD);
        jmethodID m = (*env)->GetMethodID(env, cls, "onRecvVideoData", "([BIIIIIJZ)V");
        (*env)->CallVoidMethod(env, cb, m, data, (jint) (len - DL_VIDEO_HEAD), (*serial)++,
                               (jint) dl_u32(b + 4), (jint) dl_u32(b + 8), (jint) dl_u32(b + 12),
                               (jlong) dl_u64(b + 20), (jboolean) (b[28] != 0));
        (*env)->DeleteLocalRef(env, data);
    } else if (type == 'A' && len >= DL_AUDIO_HEAD) {
        int codec = (int) dl_u32(b);
        if (codec != *audio_codec) {
            *audio_codec = codec;
            jmethodID m = (*env)->GetMethodID(env, cls, "onAudioFormatChanged", "(IIBB)V");
            (*env)->CallVoidMethod(env, cb, m, codec, 0, (jbyte) dl_u32(b + 8), (jbyte) 1);
        }
        jbyteArray data = dl_bytes(env, b + DL_AUDIO_HEAD, len - DL_AUDIO_HEAD);
        jmethodID m = (*env)->GetMethodID(env, cls, "onRecvAudioData", "([BIIIIJ)V");
        (*env)->CallVoidMethod(env, cb, m, data, (jint) (len - DL_AUDIO_HEAD), (jint) dl_u32(b + 4),
                               (jint) dl_u32(b + 12), (jint) dl_u32(b + 8), (jlong) dl_u64(b + 16));
        (*env)->DeleteLocalRef(env, data);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, cb);
}

static void *client_thread(void *arg) {
    WitClient *c = arg;
    JNIEnv *env;
    (*c->vm)->AttachCurrentThreadAsDaemon(c->vm, (void **) &env, NULL);
    while (c->running) {
        int fd = dl_connect_running(c->host, c->port, &c->running, &c->fd_lock, &c->fd);
        if (fd < 0) break;
        int video_codec = 0, audio_codec = 0, serial = 0, up = 0;
        uint8_t *body;
        uint32_t len;
        int type;
        while (c->running && (type = dl_read_frame(fd, &body, &len)) >= 0) {
            if (type == 'S') {
                up = 1;
                call_status(env, c, "onNewStaUpLine");
            } else {
                handle_frame(env, c, type, body, len, &video_codec, &audio_codec, &serial);
            }
            free(body);
        }
        dl_disconnect(&c->fd_lock, &c->fd, fd);
        if (up) call_status(env, c, "onDisconnected");
    }
    (*c->vm)->DetachCurrentThread(c->vm);
    return NULL;
}

JNIEXPORT jlong JNICALL
Java_com_telvobex_rtmsclient_wit_WitRtmsClient_createNativeHandle(JNIEnv *env, jclass cls) {
    WitClient *c = calloc(1, sizeof(WitClient));
    (*env)->GetJavaVM(env, &c->vm);
    pthread_mutex_init(&c->lock, NULL);
    pthread_mutex_init(&c->fd_lock, NULL);
    c->fd = -1;
    return (jlong) (intptr_t) c;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_wit_WitRtmsClient_start(JNIEnv *env, jclass cls, jlong handle) {
    WitClient *c = (WitClient *) (intptr_t) handle;
    char port[16];
    if (c->running) return JNI_TRUE;
    /* the address is read at each start: the client outlives a change of the settings */
    dl_property(env, "telvobex.wit.host", "10.0.0.1", c->host, sizeof(c->host));
    dl_property(env, "telvobex.wit.media.port", "28102", port, sizeof(port));
    c->port = atoi(port);
    c->running = 1;
    c->thread_started = pthread_create(&c->thread, NULL, client_thread, c) == 0;
    return c->thread_started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit_WitRtmsClient_stop(JNIEnv *env, jclass cls, jlong handle) {
    WitClient *c = (WitClient *) (intptr_t) handle;
    pthread_mutex_lock(&c->fd_lock);
    c->running = 0;
    if (c->fd >= 0) shutdown(c->fd, SHUT_RDWR);
    pthread_mutex_unlock(&c->fd_lock);
    if (c->thread_started) {
        pthread_join(c->thread, NULL);
        c->thread_started = 0;
    }
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit_WitRtmsClient_bindCallback(JNIEnv *env, jclass cls, jlong handle, jobject callback) {
    WitClient *c = (WitClient *) (intptr_t) handle;
    pthread_mutex_lock(&c->lock);
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    c->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    pthread_mutex_unlock(&c->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit_WitRtmsClient_release(JNIEnv *env, jclass cls, jlong handle) {
    WitClient *c = (WitClient *) (intptr_t) handle;
    Java_com_telvobex_rtmsclient_wit_WitRtmsClient_stop(env, cls, handle);
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    pthread_mutex_destroy(&c->lock);
    pthread_mutex_destroy(&c->fd_lock);
    free(c);
}
