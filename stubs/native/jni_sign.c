/*
 * Stand-in for libJniSign.so (com.pingan.sdkdevelop.JniSign), which holds the request-signing
 * key and is not available here. getSignStr returns the key from the setting "app.sign.key"
 * (a Java system property), or "" when it is not set; requests signed with it pass only the
 * backend stand-in.
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        jni_sign.c -o libJniSign.so
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_pingan_sdkdevelop_JniSign_getSignStr(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "app.sign.key"), (*env)->NewStringUTF(env, ""));
}
