/*
 * Stand-in for libUitClientJni, the UIT04 client behind com.telvobex.rtmsclient.uit.UitClient. It
 * speaks to the stand-in device (com.telvobex.standin.device.Uit04Device) over the USB link the
 * Java side drives: the bytes read from USB come in through usbRxHandle and are cut into frames
 * (format: ../WitClientJni/devlink.h; bytes that come before startClient wait for it). A station
 * frame reports the station (onStationChange), media frames go to onVideoFormatChange /
 * onReceiveVideoData and onAudioFormatChange / onReceiveAudioData (the device's time of the frame
 * as the duration argument, which UitClient takes as the frame's time stamp), command replies to
 * onRxCmdMessage. sendCmdMessage hands the framed command to onTX, which writes it to USB.
 */
#include "../WitClientJni/devlink.h"

typedef struct {
    jobject callback;
    pthread_mutex_t lock;
    int started;
    int station;
    jlong uuid;
    uint8_t *rx;
    size_t rx_len, rx_cap;
    int width, height, fps, bitrate;
    int sample_rate, channels, bits;
    jlong video_seq, audio_seq;
} UitClient;

static void station(JNIEnv *env, UitClient *c, jboolean up) {
    if (c->callback == NULL) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, c->callback), "onStationChange", "(JZ)V");
    (*env)->CallVoidMethod(env, c->callback, m, c->uuid, up);
}

static void handle_frame(JNIEnv *env, UitClient *c, int type, const uint8_t *b, uint32_t len) {
    jclass cls = (*env)->GetObjectClass(env, c->callback);
    if (type == 'S' && len >= 8) {
        c->uuid = (jlong) dl_u64(b);
        c->station = 1;
        station(env, c, JNI_TRUE);
    } else if (type == 'C' && len >= 4) {
        jbyteArray data = dl_bytes(env, b + 4, len - 4);
        jmethodID m = (*env)->GetMethodID(env, cls, "onRxCmdMessage", "(S[BI)V");
        (*env)->CallVoidMethod(env, c->callback, m, (jshort) dl_u32(b), data, (jint) (len - 4));
        (*env)->DeleteLocalRef(env, data);
    } else if (type == 'V' && len >= DL_VIDEO_HEAD) {
        int codec = dl_u32(b), w = dl_u32(b + 4), h = dl_u32(b + 8), fps = dl_u32(b + 12), rate = dl_u32(b + 16);
        if (w != c->width || h != c->height || fps != c->fps || rate != c->bitrate) {
            c->width = w; c->height = h; c->fps = fps; c->bitrate = rate;
            jmethodID m = (*env)->GetMethodID(env, cls, "onVideoFormatChange", "(IIII)V");
            (*env)->CallVoidMethod(env, c->callback, m, w, h, fps, rate);
        }
        jbyteArray data = dl_bytes(env, b + DL_VIDEO_HEAD, len - DL_VIDEO_HEAD);
        jstring mime = (*env)->NewStringUTF(env, codec == 265 ? "video/hevc" : "video/avc");
        jmethodID m = (*env)->GetMethodID(env, cls, "onReceiveVideoData", "([BILjava/lang/String;IIIJZJI)V");
        (*env)->CallVoidMethod(env, c->callback, m, data, (jint) (len - DL_VIDEO_HEAD), mime, 0, w, h,
                               c->video_seq++, (jboolean) (b[28] != 0), (jlong) dl_u64(b + 20), 0);
        (*env)->DeleteLocalRef(env, mime);
        (*env)->DeleteLocalRef(env, data);
    } else if (type == 'A' && len >= DL_AUDIO_HEAD) {
        int rate = dl_u32(b + 4), channels = dl_u32(b + 8), bits = dl_u32(b + 12);
        if (rate != c->sample_rate || channels != c->channels || bits != c->bits) {
            c->sample_rate = rate; c->channels = channels; c->bits = bits;
            jmethodID m = (*env)->GetMethodID(env, cls, "onAudioFormatChange", "(IIBB)V");
            (*env)->CallVoidMethod(env, c->callback, m, rate, channels, (jbyte) bits, (jbyte) (channels == 1 ? 1 : 3));
        }
        jbyteArray data = dl_bytes(env, b + DL_AUDIO_HEAD, len - DL_AUDIO_HEAD);
        jmethodID m = (*env)->GetMethodID(env, cls, "onReceiveAudioData", "([BIJJ)V");
        (*env)->CallVoidMethod(env, c->callback, m, data, (jint) (len - DL_AUDIO_HEAD), c->audio_seq++,
                               (jlong) dl_u64(b + 16));
        (*env)->DeleteLocalRef(env, data);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
}

/* Hands every complete frame in the receive buffer to the callbacks (lock held). */
static void drain(JNIEnv *env, UitClient *c) {
    size_t pos = 0;
    while (c->rx_len - pos >= 5) {
        uint32_t len = dl_u32(c->rx + pos + 1);
        if (c->rx_len - pos - 5 < len) break;
        if (c->callback != NULL) handle_frame(env, c, c->rx[pos], c->rx + pos + 5, len);
        pos += 5 + len;
    }
    memmove(c->rx, c->rx + pos, c->rx_len - pos);
    c->rx_len -= pos;
}

JNIEXPORT jlong JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_createNativeHandle(JNIEnv *env, jclass cls) {
    UitClient *c = calloc(1, sizeof(UitClient));
    pthread_mutex_init(&c->lock, NULL);
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_releaseNativeHandle(JNIEnv *env, jclass cls, jlong handle) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    pthread_mutex_destroy(&c->lock);
    free(c->rx);
    free(c);
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_registerCallback(JNIEnv *env, jobject self, jlong handle, jobject callback) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    pthread_mutex_lock(&c->lock);
    if (c->callback) (*env)->DeleteGlobalRef(env, c->callback);
    c->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    pthread_mutex_unlock(&c->lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_unregisterCallback(JNIEnv *env, jobject self, jlong handle) {
    Java_com_telvobex_rtmsclient_uit_UitClient_registerCallback(env, self, handle, NULL);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_startClient(JNIEnv *env, jobject self, jlong handle) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    pthread_mutex_lock(&c->lock);
    c->started = 1;
    drain(env, c);
    pthread_mutex_unlock(&c->lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_stopClient(JNIEnv *env, jobject self, jlong handle) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    pthread_mutex_lock(&c->lock);
    c->started = 0;
    if (c->station) {
        c->station = 0;
        station(env, c, JNI_FALSE);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    c->rx_len = 0;
    c->width = c->height = c->fps = c->bitrate = 0;
    c->sample_rate = c->channels = c->bits = 0;
    pthread_mutex_unlock(&c->lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_usbRxHandle(JNIEnv *env, jobject self, jlong handle, jbyteArray bytes, jint size) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    if (size <= 0) return JNI_FALSE;
    pthread_mutex_lock(&c->lock);
    if (c->rx_len + (size_t) size > c->rx_cap) {
        c->rx_cap = (c->rx_len + (size_t) size) * 2;
        c->rx = realloc(c->rx, c->rx_cap);
    }
    (*env)->GetByteArrayRegion(env, bytes, 0, size, (jbyte *) c->rx + c->rx_len);
    c->rx_len += (size_t) size;
    jboolean started = c->started ? JNI_TRUE : JNI_FALSE;
    if (started) drain(env, c);
    pthread_mutex_unlock(&c->lock);
    return started;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_rtmsclient_uit_UitClient_sendCmdMessage(JNIEnv *env, jobject self, jlong handle, jshort cmd, jbyteArray payload, jint size) {
    UitClient *c = (UitClient *) (intptr_t) handle;
    jboolean ok = JNI_FALSE;
    jbyte *bytes = size > 0 ? (*env)->GetByteArrayElements(env, payload, NULL) : NULL;
    uint32_t total;
    uint8_t *frame = dl_command_frame((uint16_t) cmd, (const uint8_t *) bytes, (uint32_t) size, &total);
    if (bytes != NULL) (*env)->ReleaseByteArrayElements(env, payload, bytes, JNI_ABORT);
    pthread_mutex_lock(&c->lock);
    jobject cb = c->callback ? (*env)->NewLocalRef(env, c->callback) : NULL;
    pthread_mutex_unlock(&c->lock);
    if (frame != NULL && cb != NULL) {
        jbyteArray data = dl_bytes(env, frame, total);
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "onTX", "([BI)Z");
        ok = (*env)->CallBooleanMethod(env, cb, m, data, (jint) total);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); ok = JNI_FALSE; }
        (*env)->DeleteLocalRef(env, data);
    }
    if (cb != NULL) (*env)->DeleteLocalRef(env, cb);
    free(frame);
    return ok;
}
