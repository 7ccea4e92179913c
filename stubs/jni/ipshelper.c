/*
 * Stand-in for the native library "ipshelper" (IpsHelperUtilJNI). It holds no secrets: the seven
 * values come from the Java system property "ipshelper.values", separated by commas (PROD_ID,
 * ACCESS_ID, COMMON_APP_ID, MCS_SECRET_KEY, IPS_SA_APP_ID, MCS_HASH_KEY, SA_APP_KEY). Unset, all
 * seven are empty.
 */
#include <string.h>
#include <stdlib.h>
#include "common.h"

#define VALUE_COUNT 7

static jobjectArray values(JNIEnv *env) {
    jobjectArray result = (*env)->NewObjectArray(env, VALUE_COUNT, (*env)->FindClass(env, "java/lang/String"), NULL);
    jstring setting = system_property(env, "ipshelper.values");
    char *copy = strdup(setting ? (*env)->GetStringUTFChars(env, setting, NULL) : "");
    char *rest = copy;
    for (int i = 0; i < VALUE_COUNT; i++) {
        char *value = rest ? strsep(&rest, ",") : "";
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, value));
    }
    free(copy);
    return result;
}

JNIEXPORT jobjectArray JNICALL
Java_com_samsung_android_ipsgeofence_common_jni_IpsHelperUtilJNI_getAllValues(JNIEnv *env, jobject thiz) {
    return values(env);
}

/* The app id for a debug server is the same IPS_SA_APP_ID value here. */
JNIEXPORT jstring JNICALL
Java_com_samsung_android_ipsgeofence_common_jni_IpsHelperUtilJNI_getAppIdOnlyForDebug(JNIEnv *env, jobject thiz, jint server) {
    return (jstring) (*env)->GetObjectArrayElement(env, values(env), 4);
}
