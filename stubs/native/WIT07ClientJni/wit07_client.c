/*
 * Stand-in for libWIT07ClientJni, the WIT07 client behind com.telvobex.rtmsclient.wit07.Wit07Client.
 * startClient connects over TCP to the stand-in device (com.telvobex.standin.device.Wit07Device) at
 * System properties telvobex.wit07.host (default 10.0.0.1) and telvobex.wit07.port (default 28201),
 * read at each start, reports the station (onStationChange), hands the media the device sends to
 * the Callback (unless the config sets KEY_ENABLE_MEDIA_STREAM_CONNECT to false), carries
 * sendExtTransCmd to the device and its replies back through onTransRX. A config with
 * KEY_DEFAULT_VIDEO_RESOLUTION asks the device for that stream on each connection (an 'R' frame:
 * u32 resolution id). It reconnects until stopClient. Link format:
 * ../WitClientJni/devlink.h.
 */
#include "../WitClientJni/devlink.h"

#include <time.h>

typedef struct {
    JavaVM *vm;
    jobject callback;
    pthread_mutex_t lock;
    pthread_mutex_t send_lock;
    pthread_t thread;
    int thread_started;
    volatile int running;
    volatile int fd;
    int media;
    int resolution;
    char host[256];
    int port;
} Wit07Client;

static jobject take_callback(JNIEnv *env, Wit07Client *c) {
    pthread_mutex_lock(&c->lock);
    jobject cb = c->callback ? (*env)->NewLocalRef(env, c->callback) : NULL;
    pthread_mutex_unlock(&c->lock);
    return cb;
}

static void station(JNIEnv *env, Wit07Client *c, jlong uuid, jboolean up) {
    jobject cb = take_callback(env, c);
    if (cb == NULL) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "onStationChange", "(JZ)V");
    (*env)->CallVoidMethod(env, cb, m, uuid, up);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cb);
}

typedef struct {
    int codec, width, height, fps;
    int sample_rate, channels, bits, audio_codec;
} Formats;

static void handle_frame(JNIEnv *env, Wit07Client *c, int type, const uint8_t *b, uint32_t len, Formats *f) {
    jobject cb = take_callback(env, c);
    if (cb == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    if (type == 'C' && len >= 4) {
        jbyteArray data = dl_bytes(env, b + 4, len - 4);
        jmethodID m = (*env)->GetMethodID(env, cls, "onTransRX", "(I[BI)V");
        (*env)->CallVoidMethod(env, cb, m, (jint) dl_u32(b), data, (jint) (len - 4));
        (*env)->DeleteLocalRef(env, data);
    } else if (type == 'V' && len >= DL_VIDEO_HEAD && c->media) {
        int codec = dl_u32(b), w = dl_u32(b + 4), h = dl_u32(b + 8), fps = dl_u32(b + 12);
        jlong ms = (jlong) dl_u64(b + 20);
        if (codec != f->codec || w != f->width || h != f->height || fps != f->fps) {
            f->codec = codec; f->width = w; f->height = h; f->fps = fps;
            jmethodID m = (*env)->GetMethodID(env, cls, "onVideoFormatChange", "(IIIF)V");
            (*env)->CallVoidMethod(env, cb, m, codec, w, h, (jfloat) fps);
        }
        jbyteArray data = dl_bytes(env, b + DL_VIDEO_HEAD, len - DL_VIDEO_HEAD);
        jstring token = (*env)->NewStringUTF(env, "");
        jmethodID m = (*env)->GetMethodID(env, cls, "onReceiveVideoData", "([BILjava/lang/String;FIIJZJI)V");
        (*env)->CallVoidMethod(env, cb, m, data, (jint) (len - DL_VIDEO_HEAD), token, (jfloat) fps, w, h,
                               ms, (jboolean) (b[28] != 0), ms, 0);
        (*env)->DeleteLocalRef(env, token);
        (*env)->DeleteLocalRef(env, data);
    } else if (type == 'A' && len >= DL_AUDIO_HEAD && c->media) {
        int codec = dl_u32(b), rate = dl_u32(b + 4), channels = dl_u32(b + 8), bits = dl_u32(b + 12);
        if (codec != f->audio_codec || rate != f->sample_rate || channels != f->channels || bits != f->bits) {
            f->audio_codec = codec; f->sample_rate = rate; f->channels = channels; f->bits = bits;
            jmethodID m = (*env)->GetMethodID(env, cls, "onAudioFormatChange", "(IIIBI)V");
            (*env)->CallVoidMethod(env, cb, m, rate, channels, bits, (jbyte) codec, 0);
        }
        jbyteArray data = dl_bytes(env, b + DL_AUDIO_HEAD, len - DL_AUDIO_HEAD);
        jmethodID m = (*env)->GetMethodID(env, cls, "onReceiveAudioData", "([BIJI)V");
        (*env)->CallVoidMethod(env, cb, m, data, (jint) (len - DL_AUDIO_HEAD), (jlong) dl_u64(b + 16), 0);
        (*env)->DeleteLocalRef(env, data);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, cb);
}

static void *client_thread(void *arg) {
    Wit07Client *c = arg;
    JNIEnv *env;
    (*c->vm)->AttachCurrentThreadAsDaemon(c->vm, (void **) &env, NULL);
    while (c->running) {
        int fd = dl_connect_running(c->host, c->port, &c->running, &c->send_lock, &c->fd);
        if (fd < 0) break;
        if (c->resolution >= 0) {
            uint8_t request[9] = {'R', 4, 0, 0, 0};
            dl_put32(request + 5, (uint32_t) c->resolution);
            pthread_mutex_lock(&c->send_lock);
            dl_write_full(fd, request, sizeof(request));
            pthread_mutex_unlock(&c->send_lock);
        }
        Formats formats = {0};
        jlong uuid = 0;
        int up = 0, type;
        uint8_t *body;
        uint32_t len;
        while (c->running && (type = dl_read_frame(fd, &body, &len)) >= 0) {
            if (type == 'S' && len >= 8) {
                uuid = (jlong) dl_u64(body);
                up = 1;
                station(env, c, uuid, JNI_TRUE);
            } else {
                handle_frame(env, c, type, body, len, &formats);
            }
            free(body);
        }
        dl_disconnect(&c->send_lock, &c->fd, fd);
        if (up) station(env, c, uuid, JNI_FALSE);
    }
    (*c->vm)->DetachCurrentThread(c->vm);
    return NULL;
}

static void read_config(JNIEnv *env, Wit07Client *c, jstring json) {
    c->media = 1;
    c->resolution = -1;
    if (json == NULL) return;
    const char *s = (*env)->GetStringUTFChars(env, json, NULL);
    const char *resolution = strstr(s, "\"KEY_DEFAULT_VIDEO_RESOLUTION\":");
    if (resolution != NULL) c->resolution = atoi(resolution + 31);
    const char *key = strstr(s, "\"KEY_ENABLE_MEDIA_STREAM_CONNECT\"");
    if (key != NULL) {
        const char *value = strchr(key + 33, ':');
        while (value != NULL && (*++value == ' ')) {}
        if (value != NULL && strncmp(value, "false", 5) == 0) c->media = 0;
    }
    (*env)->ReleaseStringUTFChars(env, json, s);
}

JNIEXPORT jlong JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_createClient(JNIEnv *env, jobject self) {
    Wit07Client *c = calloc(1, sizeof(Wit07Client));
    (*env)->GetJavaVM(env, &c->vm);
    pthread_mutex_init(&c->lock, NULL);
    pthread_mutex_init(&c->send_lock, NULL);
    c->fd = -1;
    c->media = 1;
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_registerCallback(JNIEnv *env, jobject self, jlong handle, jobject callback) {
    Wit07Client *c = (Wit07Client *) (intptr_t) handle;
    pthread_mutex_lock(&c->lock);
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    c->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    pthread_mutex_unlock(&c->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_unregisterCallback(JNIEnv *env, jobject self, jlong handle) {
    Java_com_telvobex_rtmsclient_wit07_Wit07Client_registerCallback(env, self, handle, NULL);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_updateConfig(JNIEnv *env, jobject self, jlong handle, jstring json) {
    read_config(env, (Wit07Client *) (intptr_t) handle, json);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_startClient(JNIEnv *env, jobject self, jlong handle, jstring json) {
    Wit07Client *c = (Wit07Client *) (intptr_t) handle;
    char port[16];
    if (c->running) return JNI_FALSE;
    /* the device's address as set when this start is made */
    dl_property(env, "telvobex.wit07.host", "10.0.0.1", c->host, sizeof(c->host));
    dl_property(env, "telvobex.wit07.port", "28201", port, sizeof(port));
    c->port = atoi(port);
    read_config(env, c, json);
    /* the device's address as the settings give it when the client starts */
    dl_property(env, "telvobex.wit07.host", "10.0.0.1", c->host, sizeof(c->host));
    dl_property(env, "telvobex.wit07.port", "28201", port, sizeof(port));
    c->port = atoi(port);
    c->running = 1;
    c->thread_started = pthread_create(&c->thread, NULL, client_thread, c) == 0;
    return c->thread_started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_stopClient(JNIEnv *env, jobject self, jlong handle) {
    Wit07Client *c = (Wit07Client *) (intptr_t) handle;
    if (!c->running) return JNI_FALSE;
    pthread_mutex_lock(&c->send_lock);
    c->running = 0;
    if (c->fd >= 0) shutdown(c->fd, SHUT_RDWR);
    pthread_mutex_unlock(&c->send_lock);
    if (c->thread_started) {
        pthread_join(c->thread, NULL);
        c->thread_started = 0;
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_sendExtTransCmd(JNIEnv *env, jobject self, jlong handle, jint msgid, jbyteArray data, jint size) {
    Wit07Client *c = (Wit07Client *) (intptr_t) handle;
    jbyte *bytes = size > 0 ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    uint32_t total;
    uint8_t *frame = dl_command_frame((uint32_t) msgid, (const uint8_t *) bytes, (uint32_t) size, &total);
    if (bytes != NULL) (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    int ok = 0;
    pthread_mutex_lock(&c->send_lock);
    if (frame != NULL && c->fd >= 0) ok = dl_write_full(c->fd, frame, total) == 0;
    pthread_mutex_unlock(&c->send_lock);
    free(frame);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_wit07_Wit07Client_deleteClient(JNIEnv *env, jobject self, jlong handle) {
    Wit07Client *c = (Wit07Client *) (intptr_t) handle;
    Java_com_telvobex_rtmsclient_wit07_Wit07Client_stopClient(env, self, handle);
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    free(c);
}
