/*
 * Stand-in for liblivepush's RTMP muxer, behind com.telvobex.livepush.RtmpMuxer. It does not speak
 * RTMP: connect() opens a TCP connection to the host and port of the rtmp:// URL (port 1935 when
 * the URL names none) and every call after that sends what it is given to the stand-in ingest
 * (com.telvobex.standin.ingest.RtmpIngest) as one frame [u8 type][u32 LE length][body]:
 *   'H' hello:        the URL
 *   'M' metadata:     text "key=value;..." of the video and audio stream parameters
 *   'X' / 'Y':        video (SPS+PPS) / audio (AudioSpecificConfig) extra data, sent with 'M'
 *   'V' video packet: u8 key frame, u64 LE pts, data
 *   'A' audio packet: u64 LE pts, data
 * A failure sets the error code (negative errno, or -1 for a bad URL / an unconnected muxer) and
 * message that getErrorCode / getErrorMsg report.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

typedef struct {
    char url[1024];
    char host[256];
    int port;
    int valid;
    int fd;
    int error_code;
    char error_msg[512];
    int width, height, frame_rate, bit_rate, gop, b_frame, has_video;
    int sample_rate, channels, bits, has_audio;
    uint8_t *video_extra, *audio_extra;
    size_t video_extra_len, audio_extra_len;
} Muxer;

#define H(handle) ((Muxer *) (intptr_t) (handle))

static void set_error(Muxer *m, int code, const char *what) {
    m->error_code = code;
    if (code < -1) {
        snprintf(m->error_msg, sizeof(m->error_msg), "%s: %s", what, strerror(-code));
    } else {
        snprintf(m->error_msg, sizeof(m->error_msg), "%s", what);
    }
}

static void put_u64(uint8_t *p, uint64_t v) {
    for (int i = 0; i < 8; i++) p[i] = (uint8_t) (v >> (8 * i));
}

static int send_all(int fd, const uint8_t *p, size_t n) {
    while (n > 0) {
        ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
        if (w <= 0) return -1;
        p += w;
        n -= (size_t) w;
    }
    return 0;
}

static int send_frame(Muxer *m, char type, const uint8_t *head, size_t head_len, const uint8_t *data, size_t len) {
    if (m->fd < 0) {
        set_error(m, -1, "Not connected");
        return 0;
    }
    uint8_t h[5];
    uint32_t total = (uint32_t) (head_len + len);
    h[0] = (uint8_t) type;
    for (int i = 0; i < 4; i++) h[1 + i] = (uint8_t) (total >> (8 * i));
    if (send_all(m->fd, h, 5) < 0 || (head_len > 0 && send_all(m->fd, head, head_len) < 0)
        || (len > 0 && send_all(m->fd, data, len) < 0)) {
        set_error(m, -errno, "Send failed");
        close(m->fd);
        m->fd = -1;
        return 0;
    }
    return 1;
}

static int parse_url(Muxer *m) {
    const char *p = m->url;
    if (strncmp(p, "rtmp://", 7) == 0) p += 7;
    else if (strncmp(p, "rtmps://", 8) == 0) p += 8;
    else return 0;
    size_t n = strcspn(p, ":/");
    if (n == 0 || n >= sizeof(m->host)) return 0;
    memcpy(m->host, p, n);
    m->host[n] = 0;
    m->port = 1935;
    if (p[n] == ':') {
        m->port = atoi(p + n + 1);
        if (m->port <= 0 || m->port > 65535) return 0;
    }
    return 1;
}

static jboolean copy_bytes(JNIEnv *env, jbyteArray array, uint8_t **out, size_t *len) {
    if (array == NULL) return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, array);
    free(*out);
    *out = malloc(n > 0 ? (size_t) n : 1);
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) *out);
    *len = (size_t) n;
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL
Java_com_telvobex_livepush_RtmpMuxer_createNativeHandle(JNIEnv *env, jclass cls, jstring url) {
    Muxer *m = calloc(1, sizeof(Muxer));
    m->fd = -1;
    if (url != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, url, NULL);
        snprintf(m->url, sizeof(m->url), "%s", s);
        (*env)->ReleaseStringUTFChars(env, url, s);
    }
    m->valid = parse_url(m);
    if (!m->valid) set_error(m, -1, "Invalid RTMP URL");
    return (jlong) (intptr_t) m;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_valid(JNIEnv *env, jclass cls, jlong h) {
    return H(h)->valid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_createAudioStream(JNIEnv *env, jclass cls, jlong h, jint rate, jint channels, jint bits) {
    Muxer *m = H(h);
    m->sample_rate = rate; m->channels = channels; m->bits = bits; m->has_audio = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_createVideoStream(JNIEnv *env, jclass cls, jlong h, jint w, jint ht, jint fps, jint rate, jint gop, jboolean b_frame) {
    Muxer *m = H(h);
    m->width = w; m->height = ht; m->frame_rate = fps; m->bit_rate = rate; m->gop = gop; m->b_frame = b_frame;
    m->has_video = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_configVideoEncoderExtraData(JNIEnv *env, jclass cls, jlong h, jbyteArray data) {
    return copy_bytes(env, data, &H(h)->video_extra, &H(h)->video_extra_len);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_configAudioEncoderExtraData(JNIEnv *env, jclass cls, jlong h, jbyteArray data) {
    return copy_bytes(env, data, &H(h)->audio_extra, &H(h)->audio_extra_len);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_connect(JNIEnv *env, jclass cls, jlong h) {
    Muxer *m = H(h);
    char service[16];
    struct addrinfo hints, *res, *ai;
    if (!m->valid) {
        set_error(m, -1, "Invalid RTMP URL");
        return JNI_FALSE;
    }
    if (m->fd >= 0) return JNI_TRUE;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof(service), "%d", m->port);
    int rc = getaddrinfo(m->host, service, &hints, &res);
    if (rc != 0) {
        m->error_code = -1;
        snprintf(m->error_msg, sizeof(m->error_msg), "Resolve %s failed: %s", m->host, gai_strerror(rc));
        return JNI_FALSE;
    }
    int err = ECONNREFUSED;
    for (ai = res; ai != NULL && m->fd < 0; ai = ai->ai_next) {
        int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) { err = errno; continue; }
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) m->fd = fd;
        else { err = errno; close(fd); }
    }
    freeaddrinfo(res);
    if (m->fd < 0) {
        char what[320];
        snprintf(what, sizeof(what), "Connect %s:%d failed", m->host, m->port);
        set_error(m, -err, what);
        return JNI_FALSE;
    }
    return send_frame(m, 'H', NULL, 0, (const uint8_t *) m->url, strlen(m->url)) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_connected(JNIEnv *env, jclass cls, jlong h) {
    return H(h)->fd >= 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telvobex_livepush_RtmpMuxer_disconnect(JNIEnv *env, jclass cls, jlong h) {
    Muxer *m = H(h);
    if (m->fd >= 0) {
        close(m->fd);
        m->fd = -1;
    }
}

JNIEXPORT void JNICALL
Java_com_telvobex_livepush_RtmpMuxer_release(JNIEnv *env, jclass cls, jlong h) {
    Muxer *m = H(h);
    Java_com_telvobex_livepush_RtmpMuxer_disconnect(env, cls, h);
    free(m->video_extra);
    free(m->audio_extra);
    free(m);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_sendMetaData(JNIEnv *env, jclass cls, jlong h) {
    Muxer *m = H(h);
    char meta[512];
    int n = snprintf(meta, sizeof(meta),
                     "width=%d;height=%d;framerate=%d;videodatarate=%d;gop=%d;bframe=%d;"
                     "audiosamplerate=%d;audiochannels=%d;audiosamplesize=%d",
                     m->width, m->height, m->frame_rate, m->bit_rate, m->gop, m->b_frame,
                     m->sample_rate, m->channels, m->bits);
    if (!send_frame(m, 'M', NULL, 0, (const uint8_t *) meta, (size_t) n)) return JNI_FALSE;
    if (m->video_extra && !send_frame(m, 'X', NULL, 0, m->video_extra, m->video_extra_len)) return JNI_FALSE;
    if (m->audio_extra && !send_frame(m, 'Y', NULL, 0, m->audio_extra, m->audio_extra_len)) return JNI_FALSE;
    return JNI_TRUE;
}

static jboolean send_packet(JNIEnv *env, Muxer *m, char type, jbyteArray data, int key, jlong pts) {
    uint8_t head[9];
    size_t head_len = 0;
    if (type == 'V') head[head_len++] = (uint8_t) key;
    put_u64(head + head_len, (uint64_t) pts);
    head_len += 8;
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *bytes = n > 0 ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    int ok = send_frame(m, type, head, head_len, (const uint8_t *) bytes, (size_t) n);
    if (bytes != NULL) (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_sendVideoPacket(JNIEnv *env, jclass cls, jlong h, jbyteArray data, jboolean key, jlong pts) {
    return send_packet(env, H(h), 'V', data, key, pts);
}

JNIEXPORT jboolean JNICALL
Java_com_telvobex_livepush_RtmpMuxer_sendAudioPacket(JNIEnv *env, jclass cls, jlong h, jbyteArray data, jlong pts) {
    return send_packet(env, H(h), 'A', data, 0, pts);
}

JNIEXPORT jstring JNICALL
Java_com_telvobex_livepush_RtmpMuxer_getErrorMsg(JNIEnv *env, jclass cls, jlong h) {
    return (*env)->NewStringUTF(env, H(h)->error_msg);
}

JNIEXPORT jint JNICALL
Java_com_telvobex_livepush_RtmpMuxer_getErrorCode(JNIEnv *env, jclass cls, jlong h) {
    return H(h)->error_code;
}

JNIEXPORT void JNICALL
Java_com_telvobex_livepush_RtmpMuxer_cleanError(JNIEnv *env, jclass cls, jlong h) {
    H(h)->error_code = 0;
    H(h)->error_msg[0] = 0;
}
