/* The app's native library. FirstActivity and MusicOptionActivity load it in a static block;
 * no Java code calls into it, so it only reports the JNI version it was built for. */
#include <jni.h>

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
