/*
 * Shared by the stand-ins of the device client libraries (WitClientJni, WIT07ClientJni, UitClientJni):
 * the link to a stand-in device (com.telvobex.standin.device.*) on this machine.
 *
 * Every message, both ways, is one frame: [u8 type][u32 LE body length][body]. Types:
 *   'S' station up:  u64 uuid
 *   'V' video frame: u32 codec, u32 width, u32 height, u32 fps, u32 bitrate, u64 ms, u8 key, data
 *   'A' audio frame: u32 codec, u32 sample rate, u32 channels, u32 bits, u64 ms, data
 *   'C' command:     u32 id, data   (client -> device request, device -> client reply)
 *   'R' stream:      u32 resolution id (client -> device: the stream the client asks for)
 */
#ifndef DEVLINK_H
#define DEVLINK_H

#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <netdb.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define DL_VIDEO_HEAD 29
#define DL_AUDIO_HEAD 24

static inline uint32_t dl_u32(const uint8_t *p) {
    return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
}

static inline uint64_t dl_u64(const uint8_t *p) {
    return (uint64_t) dl_u32(p) | ((uint64_t) dl_u32(p + 4) << 32);
}

static inline void dl_put32(uint8_t *p, uint32_t v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

/* System.getProperty(name, def) into out. */
static inline void dl_property(JNIEnv *env, const char *name, const char *def, char *out, size_t size) {
    snprintf(out, size, "%s", def);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring jname = (*env)->NewStringUTF(env, name);
    jstring jdef = (*env)->NewStringUTF(env, def);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, jname, jdef);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, size, "%s", s);
        (*env)->ReleaseStringUTFChars(env, value, s);
    }
}

/* TCP connection to host:port, or -1. */
static inline int dl_connect(const char *host, int port) {
    char service[16];
    struct addrinfo hints, *res, *ai;
    int fd = -1;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof(service), "%d", port);
    if (getaddrinfo(host, service, &hints, &res) != 0) return -1;
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) continue;
        /* at most a second a try, so a stop never waits long for an absent device */
        int flags = fcntl(fd, F_GETFL, 0);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        int rc = connect(fd, ai->ai_addr, ai->ai_addrlen);
        if (rc < 0 && errno == EINPROGRESS) {
            struct pollfd pfd = {fd, POLLOUT, 0};
            int err = 0;
            socklen_t len = sizeof(err);
            rc = (poll(&pfd, 1, 1000) == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0) ? 0 : -1;
        }
        if (rc == 0) {
            fcntl(fd, F_SETFL, flags);
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

static inline int dl_read_full(int fd, void *buf, size_t n) {
    uint8_t *p = buf;
    while (n > 0) {
        ssize_t r = recv(fd, p, n, 0);
        if (r <= 0) return -1;
        p += r;
        n -= (size_t) r;
    }
    return 0;
}

static inline int dl_write_full(int fd, const void *buf, size_t n) {
    const uint8_t *p = buf;
    while (n > 0) {
        ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
        if (w <= 0) return -1;
        p += w;
        n -= (size_t) w;
    }
    return 0;
}

/* Connects to host:port, retrying every 300 ms while *running, and publishes the socket in *fd under
 * lock (where the sending side finds it). Returns the socket, or -1 once *running is cleared. */
static inline int dl_connect_running(const char *host, int port, volatile int *running,
                                     pthread_mutex_t *lock, volatile int *fd) {
    while (*running) {
        int s = dl_connect(host, port);
        if (s < 0) {
            struct timespec ts = {0, 300 * 1000000L};
            nanosleep(&ts, NULL);
            continue;
        }
        pthread_mutex_lock(lock);
        if (!*running) {
            pthread_mutex_unlock(lock);
            close(s);
            return -1;
        }
        *fd = s;
        pthread_mutex_unlock(lock);
        return s;
    }
    return -1;
}

/* Withdraws the socket that dl_connect_running published and closes it. */
static inline void dl_disconnect(pthread_mutex_t *lock, volatile int *fd, int s) {
    pthread_mutex_lock(lock);
    *fd = -1;
    pthread_mutex_unlock(lock);
    close(s);
}

/* Reads one frame; *body is malloc'd (free it). Returns the type, or -1 at the end of the link. */
static inline int dl_read_frame(int fd, uint8_t **body, uint32_t *len) {
    uint8_t head[5];
    if (dl_read_full(fd, head, 5) < 0) return -1;
    *len = dl_u32(head + 1);
    *body = malloc(*len + 1);
    if (*body == NULL || dl_read_full(fd, *body, *len) < 0) { free(*body); return -1; }
    return head[0];
}

/* A command frame: [type 'C'][len][u32 id][data]; returns a malloc'd buffer of *total bytes. */
static inline uint8_t *dl_command_frame(uint32_t id, const uint8_t *data, uint32_t size, uint32_t *total) {
    uint8_t *frame = malloc(9 + size);
    if (frame == NULL) return NULL;
    frame[0] = 'C';
    dl_put32(frame + 1, 4 + size);
    dl_put32(frame + 5, id);
    if (size > 0) memcpy(frame + 9, data, size);
    *total = 9 + size;
    return frame;
}

static inline jbyteArray dl_bytes(JNIEnv *env, const uint8_t *data, uint32_t size) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize) size);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) size, (const jbyte *) data);
    return array;
}

#endif
