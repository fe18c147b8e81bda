/*
 * Stand-in for libALogJNI, behind com.telvobex.alog.ALog. initialize(context) opens a log file
 * alog_<yyyyMMdd_HHmmss>.log in context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), where
 * ALog.logfileList looks for them; v/d/i/w/e append "time level/module: message" lines to it, and,
 * while logcat output is enabled, also pass messages at or above the logcat priority to
 * android.util.Log.println.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *g_file = NULL;
static int g_logcat = 0;
static int g_priority = 2; /* android.util.Log.VERBOSE */

static void write_line(JNIEnv *env, int priority, char level, jstring module, jstring message) {
    const char *mod = module ? (*env)->GetStringUTFChars(env, module, NULL) : "";
    const char *msg = message ? (*env)->GetStringUTFChars(env, message, NULL) : "";
    pthread_mutex_lock(&g_lock);
    if (g_file != NULL) {
        struct timeval tv;
        struct tm tm;
        char stamp[32];
        gettimeofday(&tv, NULL);
        localtime_r(&tv.tv_sec, &tm);
        strftime(stamp, sizeof(stamp), "%Y-%m-%d %H:%M:%S", &tm);
        fprintf(g_file, "%s.%03ld %c/%s: %s\n", stamp, (long) (tv.tv_usec / 1000), level, mod, msg);
        fflush(g_file);
    }
    int logcat = g_logcat && priority >= g_priority;
    pthread_mutex_unlock(&g_lock);
    if (module) (*env)->ReleaseStringUTFChars(env, module, mod);
    if (message) (*env)->ReleaseStringUTFChars(env, message, msg);
    if (logcat) {
        jclass log = (*env)->FindClass(env, "android/util/Log");
        if (log == NULL) { (*env)->ExceptionClear(env); return; }
        jmethodID println = (*env)->GetStaticMethodID(env, log, "println", "(ILjava/lang/String;Ljava/lang/String;)I");
        (*env)->CallStaticIntMethod(env, log, println, priority, module, message);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, log);
    }
}

JNIEXPORT void JNICALL
Java_com_telvobex_alog_ALog_initialize(JNIEnv *env, jclass cls, jobject context) {
    jclass environment = (*env)->FindClass(env, "android/os/Environment");
    jfieldID documents = (*env)->GetStaticFieldID(env, environment, "DIRECTORY_DOCUMENTS", "Ljava/lang/String;");
    jobject type = (*env)->GetStaticObjectField(env, environment, documents);
    jmethodID get_dir = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getExternalFilesDir",
                                            "(Ljava/lang/String;)Ljava/io/File;");
    jobject dir = (*env)->CallObjectMethod(env, context, get_dir, type);
    if ((*env)->ExceptionCheck(env) || dir == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass file_class = (*env)->GetObjectClass(env, dir);
    (*env)->CallBooleanMethod(env, dir, (*env)->GetMethodID(env, file_class, "mkdirs", "()Z"));
    jstring path = (jstring) (*env)->CallObjectMethod(env, dir,
                                                      (*env)->GetMethodID(env, file_class, "getAbsolutePath", "()Ljava/lang/String;"));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char name[1200], stamp[32];
    time_t now = time(NULL);
    struct tm tm;
    localtime_r(&now, &tm);
    strftime(stamp, sizeof(stamp), "%Y%m%d_%H%M%S", &tm);
    snprintf(name, sizeof(name), "%s/alog_%s.log", p, stamp);
    (*env)->ReleaseStringUTFChars(env, path, p);
    pthread_mutex_lock(&g_lock);
    if (g_file != NULL) fclose(g_file);
    g_file = fopen(name, "a");
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_telvobex_alog_ALog_v(JNIEnv *env, jclass cls, jstring module, jstring msg) { write_line(env, 2, 'V', module, msg); }
JNIEXPORT void JNICALL Java_com_telvobex_alog_ALog_d(JNIEnv *env, jclass cls, jstring module, jstring msg) { write_line(env, 3, 'D', module, msg); }
JNIEXPORT void JNICALL Java_com_telvobex_alog_ALog_i(JNIEnv *env, jclass cls, jstring module, jstring msg) { write_line(env, 4, 'I', module, msg); }
JNIEXPORT void JNICALL Java_com_telvobex_alog_ALog_w(JNIEnv *env, jclass cls, jstring module, jstring msg) { write_line(env, 5, 'W', module, msg); }
JNIEXPORT void JNICALL Java_com_telvobex_alog_ALog_e(JNIEnv *env, jclass cls, jstring module, jstring msg) { write_line(env, 6, 'E', module, msg); }

JNIEXPORT void JNICALL
Java_com_telvobex_alog_ALog_setLogcatPriority(JNIEnv *env, jclass cls, jint priority) {
    pthread_mutex_lock(&g_lock);
    g_priority = priority;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_com_telvobex_alog_ALog_enableLogcat(JNIEnv *env, jclass cls, jboolean enable) {
    pthread_mutex_lock(&g_lock);
    g_logcat = enable;
    pthread_mutex_unlock(&g_lock);
}
