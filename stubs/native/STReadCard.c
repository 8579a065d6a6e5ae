/* Stand-in for the native "STReadCard" library behind com.ralvivan.readcard.ndk.stnetcomm (the ID card reader's vendor library, not in the tree): hands out the stand-in reader's settings; there is no reader device or reading server, so connecting always fails. */
/*
 * Each value is read, in this order, from
 *   a file named by the Java system property "streadcard.<name>.file" (the whole file is the value,
 *     e.g. -Dstreadcard.aeadKeyset.file=src/main/res/raw/sr_aead_keyset.json), or
 *   the entry "stReadCard.<name>" of the keys file of the stand-in server (the file read by
 *     security.c: system property "dzg.keys", environment variable DZG_KEYS, or
 *     <java.io.tmpdir>/dzg-standin/keys.properties).
 * Names: aeadKeyset, signKeyset, associatedData, version. A value that is not set gives null.
 *
 * Connect / ConnectYiTiJi answer false (no device), Close / getFirst / setJNIEnv do nothing,
 * getXXX copies a photo that is already a BMP into the output buffer and fails (-1) on anything
 * else (the vendor's photo compression cannot be decoded here).
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libSTReadCard.so STReadCard.c
 */
#include "standin_keys.h"

#define FILE_MAX_LEN (1024 * 1024)

/* The whole content of the file named by the system property "streadcard.<name>.file", or NULL. */
static jstring read_named_file(JNIEnv *env, const char *name) {
    char property[128];
    snprintf(property, sizeof(property), "streadcard.%s.file", name);
    char *path = system_property(env, property);
    if (path == NULL) return NULL;
    FILE *file = fopen(path, "rb");
    free(path);
    if (file == NULL) return NULL;
    jstring result = NULL;
    char *text = malloc(FILE_MAX_LEN + 1);
    if (text != NULL) {
        size_t n = fread(text, 1, FILE_MAX_LEN, file);
        text[n] = '\0';
        char *value = trim(text);
        if (value[0] != '\0') result = (*env)->NewStringUTF(env, value);
        free(text);
    }
    fclose(file);
    return result;
}

/* The named file's content, else "stReadCard.<name>" of the keys file; a new Java string, or NULL when not set. */
static jstring read_reader_key(JNIEnv *env, const char *name) {
    jstring named = read_named_file(env, name);
    if (named != NULL) return named;
    char wanted[128];
    snprintf(wanted, sizeof(wanted), "stReadCard.%s", name);
    return read_key(env, wanted);
}

/* Connect(mode, host, port, userName, password, models, connectTimeout, aeadKey, isCompress, socketTimeout, deviceId): no device. */
JNIEXPORT jboolean JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_Connect(
        JNIEnv *env, jobject thiz, jint mode, jstring host, jint port, jstring userName, jstring password,
        jstring models, jint connectTimeout, jbyteArray aeadKey, jboolean isCompress, jint socketTimeout,
        jstring deviceId) {
    return JNI_FALSE;
}

/* ConnectYiTiJi(host, port, aeadKey, connectTimeout, deviceId): no device. */
JNIEXPORT jboolean JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_ConnectYiTiJi(
        JNIEnv *env, jobject thiz, jstring host, jint port, jbyteArray aeadKey, jint connectTimeout,
        jstring deviceId) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_Close(JNIEnv *env, jobject thiz) {
}

/* getXXX(input, output): copies input into output when it is already a BMP image ("BM" header) that fits; -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getXXX(
        JNIEnv *env, jobject thiz, jbyteArray input, jbyteArray output) {
    if (input == NULL || output == NULL) return -1;
    jsize in_len = (*env)->GetArrayLength(env, input);
    jsize out_len = (*env)->GetArrayLength(env, output);
    if (in_len < 2 || in_len > out_len) return -1;
    jbyte head[2];
    (*env)->GetByteArrayRegion(env, input, 0, 2, head);
    if (head[0] != 'B' || head[1] != 'M') return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    if (bytes == NULL) return -1;
    (*env)->SetByteArrayRegion(env, output, 0, in_len, bytes);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    return in_len;
}

JNIEXPORT void JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getFirst(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jstring JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getVersion(JNIEnv *env, jobject thiz) {
    return read_reader_key(env, "version");
}

JNIEXPORT void JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_setJNIEnv(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jstring JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getAeadKeyset(JNIEnv *env, jobject thiz) {
    return read_reader_key(env, "aeadKeyset");
}

JNIEXPORT jstring JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getSignKeyset(JNIEnv *env, jobject thiz) {
    return read_reader_key(env, "signKeyset");
}

JNIEXPORT jstring JNICALL Java_com_ralvivan_readcard_ndk_stnetcomm_getAssociatedData(JNIEnv *env, jobject thiz) {
    return read_reader_key(env, "associatedData");
}
