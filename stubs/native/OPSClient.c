/* Stand-in for the native "OPSClient" library behind com.cmcc.nativepackage.readerinterface.SimCard (the Bluetooth SIM writer's vendor client, not in the tree): the SIM card in the writer is the file named by the Java system property "stub.simcard.file". */
/*
 * The card file holds key=value lines:
 *   sn=<the card's 20-character SN, e.g. 2200...>   (a card without sn: no card in the writer)
 *   iccid=<20 characters; missing or all F on a blank card>
 *   imsi=<the IMSI written on the card>
 *   data=<the last personalisation data written>
 * GetCardSN / GetCardInfo answer from the file (card info: tag 0E0A + SN, then one 24-character
 * record: 0A0A + ICCID). WriteCard keeps the data the app hands over and the ICCID (its first 20
 * characters) and IMSI (the next 15) that it carries, so a later read sees a written card; it
 * answers the status word 9000. ConfigReader accepts any reader library with a MAC (the Bluetooth
 * link itself is not simulated). Error codes: -5 no card, -6 not configured, -7 bad data.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libOPSClient.so OPSClient.c
 */
#include "standin_keys.h"

#define VALUE_MAX 4096

static int configured = 0;

typedef struct {
    char sn[VALUE_MAX];
    char iccid[VALUE_MAX];
    char imsi[VALUE_MAX];
    char data[VALUE_MAX];
} Card;

/* Reads the card file; 0 when there is a card (a non-empty sn), else -5. */
static int read_card(JNIEnv *env, Card *card) {
    memset(card, 0, sizeof(Card));
    char *path = system_property(env, "stub.simcard.file");
    if (path == NULL) return -5;
    FILE *f = fopen(path, "r");
    free(path);
    if (f == NULL) return -5;
    char line[VALUE_MAX + 16];
    while (fgets(line, sizeof(line), f) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        char *eq = strchr(line, '=');
        if (eq == NULL) continue;
        *eq = '\0';
        const char *value = eq + 1;
        if (strcmp(line, "sn") == 0) snprintf(card->sn, VALUE_MAX, "%s", value);
        else if (strcmp(line, "iccid") == 0) snprintf(card->iccid, VALUE_MAX, "%s", value);
        else if (strcmp(line, "imsi") == 0) snprintf(card->imsi, VALUE_MAX, "%s", value);
        else if (strcmp(line, "data") == 0) snprintf(card->data, VALUE_MAX, "%s", value);
    }
    fclose(f);
    return card->sn[0] != '\0' ? 0 : -5;
}

static int write_card(JNIEnv *env, const Card *card) {
    char *path = system_property(env, "stub.simcard.file");
    if (path == NULL) return -5;
    FILE *f = fopen(path, "w");
    free(path);
    if (f == NULL) return -5;
    fprintf(f, "sn=%s\niccid=%s\nimsi=%s\ndata=%s\n", card->sn, card->iccid, card->imsi, card->data);
    fclose(f);
    return 0;
}

/* Copies a Java char[] (up to its first zero) into a malloc'd ASCII string. */
static char *chars_of(JNIEnv *env, jcharArray array) {
    if (array == NULL) return strdup("");
    jsize n = (*env)->GetArrayLength(env, array);
    jchar *chars = (*env)->GetCharArrayElements(env, array, NULL);
    char *s = malloc((size_t) n + 1);
    jsize i = 0;
    for (; i < n && chars[i] != 0; i++) s[i] = (char) chars[i];
    s[i] = '\0';
    (*env)->ReleaseCharArrayElements(env, array, chars, JNI_ABORT);
    return s;
}

/* Writes text into the Java char[] with a closing zero, cut to fit. */
static void put_chars(JNIEnv *env, jcharArray array, const char *text) {
    if (array == NULL) return;
    jsize n = (*env)->GetArrayLength(env, array);
    if (n == 0) return;
    jsize len = (jsize) strlen(text);
    if (len > n - 1) len = n - 1;
    jchar *out = calloc((size_t) len + 1, sizeof(jchar));
    for (jsize i = 0; i < len; i++) out[i] = (jchar) (unsigned char) text[i];
    (*env)->SetCharArrayRegion(env, array, 0, len + 1, out);
    free(out);
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_GetOPSErrorMsg(
        JNIEnv *env, jclass cls, jint code, jcharArray out) {
    const char *msg;
    switch (code) {
        case -5: msg = "未检测到SIM卡"; break;
        case -6: msg = "读写卡器未配置"; break;
        case -7: msg = "写卡数据无效"; break;
        default: msg = "读写卡器错误"; break;
    }
    /* the buffer takes UTF-16 code units: decode the UTF-8 message */
    jstring s = (*env)->NewStringUTF(env, msg);
    jsize len = (*env)->GetStringLength(env, s);
    jsize n = out != NULL ? (*env)->GetArrayLength(env, out) : 0;
    if (n > 0) {
        if (len > n - 1) len = n - 1;
        jchar *buf = calloc((size_t) len + 1, sizeof(jchar));
        (*env)->GetStringRegion(env, s, 0, len, buf);
        (*env)->SetCharArrayRegion(env, out, 0, len + 1, buf);
        free(buf);
    }
    (*env)->DeleteLocalRef(env, s);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_GetOPSVersion(
        JNIEnv *env, jclass cls, jcharArray out) {
    put_chars(env, out, "OPSClient-standin-1.0");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_ConfigReader(
        JNIEnv *env, jclass cls, jcharArray lib, jint protocol, jcharArray mac, jcharArray pwd) {
    char *l = chars_of(env, lib);
    char *m = chars_of(env, mac);
    configured = l[0] != '\0' && m[0] != '\0';
    free(l);
    free(m);
    return configured ? 0 : -6;
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_GetCardSN(
        JNIEnv *env, jclass cls, jcharArray out) {
    if (!configured) return -6;
    Card card;
    int ret = read_card(env, &card);
    if (ret != 0) return ret;
    put_chars(env, out, card.sn);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_GetCardInfo(
        JNIEnv *env, jclass cls, jcharArray out) {
    if (!configured) return -6;
    Card card;
    int ret = read_card(env, &card);
    if (ret != 0) return ret;
    char sn[21], iccid[21], info[64];
    snprintf(sn, sizeof(sn), "%-20.20s", card.sn);
    snprintf(iccid, sizeof(iccid), "%.20s", card.iccid[0] != '\0' ? card.iccid : "FFFFFFFFFFFFFFFFFFFF");
    for (int i = (int) strlen(sn); i < 20; i++) sn[i] = 'F';
    for (int i = 0; i < 20; i++) if (sn[i] == ' ') sn[i] = 'F';
    sn[20] = '\0';
    for (int i = (int) strlen(iccid); i < 20; i++) iccid[i] = 'F';
    iccid[20] = '\0';
    snprintf(info, sizeof(info), "0E0A%s0A0A%s", sn, iccid);
    put_chars(env, out, info);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cmcc_nativepackage_readerinterface_SimCard_WriteCard(
        JNIEnv *env, jclass cls, jcharArray data, jcharArray out) {
    if (!configured) return -6;
    Card card;
    int ret = read_card(env, &card);
    if (ret != 0) return ret;
    char *d = chars_of(env, data);
    if (strlen(d) < 35 || strlen(d) >= VALUE_MAX) {
        free(d);
        return -7;
    }
    snprintf(card.data, VALUE_MAX, "%s", d);
    snprintf(card.iccid, 21, "%.20s", d);
    snprintf(card.imsi, 16, "%.15s", d + 20);
    free(d);
    ret = write_card(env, &card);
    if (ret != 0) return ret;
    put_chars(env, out, "9000");
    return 0;
}
