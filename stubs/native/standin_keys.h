/* Shared by the native stand-ins (the .c files beside it): Java system properties and the stand-in server's keys file. */
/*
 * The keys file is a properties file ("name=value" a line, '#' starts a comment) written by the
 * stand-in server (standin.server.StandInServer) at its first start. Its path is, in this order:
 *   the Java system property "dzg.keys", the environment variable DZG_KEYS,
 *   or <java.io.tmpdir>/dzg-standin/keys.properties (the server's default).
 */
#ifndef STANDIN_KEYS_H
#define STANDIN_KEYS_H

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LINE_MAX_LEN 65536

/* Calls System.getProperty(name); returns a malloc'd copy or NULL. */
static char *system_property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jstring key = (*env)->NewStringUTF(env, name);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    char *result = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars != NULL) {
            if (chars[0] != '\0') result = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
        (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, system);
    return result;
}

/* The keys file path, malloc'd. */
static char *keys_path(JNIEnv *env) {
    char *path = system_property(env, "dzg.keys");
    if (path != NULL) return path;
    const char *var = getenv("DZG_KEYS");
    if (var != NULL && var[0] != '\0') return strdup(var);
    char *tmp = system_property(env, "java.io.tmpdir");
    const char *dir = tmp != NULL ? tmp : "/tmp";
    size_t size = strlen(dir) + 64;
    path = malloc(size);
    if (path != NULL) snprintf(path, size, "%s/dzg-standin/keys.properties", dir);
    free(tmp);
    return path;
}

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t') s++;
    size_t n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r' || s[n - 1] == ' ' || s[n - 1] == '\t')) {
        s[--n] = '\0';
    }
    return s;
}

/* Looks the name up in the keys file; returns a new Java string, or NULL when not set. */
static jstring read_key(JNIEnv *env, const char *name) {
    char *path = keys_path(env);
    if (path == NULL) return NULL;
    FILE *file = fopen(path, "r");
    free(path);
    if (file == NULL) return NULL;
    jstring result = NULL;
    char *line = malloc(LINE_MAX_LEN);
    if (line != NULL) {
        while (fgets(line, LINE_MAX_LEN, file) != NULL) {
            char *text = trim(line);
            if (text[0] == '#' || text[0] == '!' || text[0] == '\0') continue;
            char *eq = strchr(text, '=');
            if (eq == NULL) continue;
            *eq = '\0';
            char *key = trim(text);
            char *value = trim(eq + 1);
            if (strcmp(key, name) == 0) {
                if (value[0] != '\0') result = (*env)->NewStringUTF(env, value);
                break;
            }
        }
        free(line);
    }
    fclose(file);
    return result;
}

#endif
