/*
 * Stand-in for the native library "ipchelper" (IpcSendHelper), the link to the modem. The modem
 * is not here: each frame sent is appended, as one line of hex, to the file named by the Java
 * system property "ipchelper.frames", where a test or the start command reads it. Replies reach
 * the app as IpsCpReceiver broadcasts sent by the host.
 */
#include <stdio.h>
#include "common.h"

JNIEXPORT jint JNICALL
Java_com_samsung_android_ipcsend_IpcSendHelper_sendIpcToCp(JNIEnv *env, jobject thiz, jbyteArray inbuf, jint size) {
    jstring path = system_property(env, "ipchelper.frames");
    if (path == NULL) {
        return size;
    }
    FILE *out = fopen((*env)->GetStringUTFChars(env, path, NULL), "a");
    if (out == NULL) {
        return -1;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, inbuf, NULL);
    for (int i = 0; i < size; i++) {
        fprintf(out, "%02x", (unsigned char) bytes[i]);
    }
    fputc('\n', out);
    fclose(out);
    (*env)->ReleaseByteArrayElements(env, inbuf, bytes, JNI_ABORT);
    return size;
}
