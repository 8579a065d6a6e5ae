/* Stand-in for the native "security" library behind com.obmemex.security.shared.Keys (not in the tree): hands out the keys of the local stand-in server, read from a keys file. */
/*
 * The keys file and its path: standin_keys.h.
 * Names read: rsaPub, rsaPri, desKey, faceKey, mmkvKey, wzhRsaPub, mapKey.amap, mapKey.baidu.
 * A missing file or a name that is not set gives null.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libsecurity.so security.c
 */
#include "standin_keys.h"

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_desKey(JNIEnv *env, jclass clazz) {
    return read_key(env, "desKey");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_faceKey(JNIEnv *env, jclass clazz) {
    return read_key(env, "faceKey");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_mapKey(JNIEnv *env, jclass clazz, jboolean amap) {
    return read_key(env, amap ? "mapKey.amap" : "mapKey.baidu");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_mmkvKey(JNIEnv *env, jclass clazz) {
    return read_key(env, "mmkvKey");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_rsaPri(JNIEnv *env, jclass clazz) {
    return read_key(env, "rsaPri");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_rsaPub(JNIEnv *env, jclass clazz) {
    return read_key(env, "rsaPub");
}

JNIEXPORT jstring JNICALL Java_com_obmemex_security_shared_Keys_wzhRsaPub(JNIEnv *env, jclass clazz) {
    return read_key(env, "wzhRsaPub");
}
