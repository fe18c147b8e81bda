/*
 * Stand-in for librtmpPushHelper1, which com.telvobex.recoder...livestream.RtmpH264Helper loads
 * but declares no native method of: the library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
