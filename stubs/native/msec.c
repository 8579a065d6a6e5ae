/*
 * Stand-in for the native library "msec" behind com.valvivik.MSecClient (the security SDK's engine, not in the
 * tree): there is no security service here. Every function answers "none": no handle (0), no token or header
 * (null), checks off (false), so MSecClient leaves requests as they are.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__17543fa2c6e4f75b6e025a849df4734c328(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1ec7221e706f4b071e6a521811738eeae30(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1a164f1f7f684585d626c79ac333f161d18(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__18f4261ce9c2f6236c8b1a7fc5716444517(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jint JNICALL Java_com_valvivik_MSecClient__113991d56ed46c148365402c9579d784d6(JNIEnv *env, jobject self, jstring a0) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_valvivik_MSecClient__12b0bafb368e1dd749dbb64ed477ba06b21(JNIEnv *env, jclass cls, jstring a0) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1720cded02f4d8a0618b46e5ef9eadf579(JNIEnv *env, jobject self, jstring a0) { return NULL; }
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__18f3edb83bab207d1f72277d4822a72472(JNIEnv *env, jobject self, jint a0, jstring a1, jbyteArray a2) { return NULL; }
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__1adaf75aec2b9e35e39c11ddfb879d51f3(JNIEnv *env, jobject self, jint a0, jstring a1, jbyteArray a2) { return NULL; }
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__1fa710f2a7ae91d7f246c43d7c6ffb4101(JNIEnv *env, jobject self, jint a0, jstring a1, jbyteArray a2) { return NULL; }
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__1bee4d32b6d578639d33c1ceab08c516f4(JNIEnv *env, jobject self, jint a0, jstring a1, jbyteArray a2) { return NULL; }
JNIEXPORT jint JNICALL Java_com_valvivik_MSecClient__1b6f7a1c5b20cff99ece9777055be70948(JNIEnv *env, jobject self, jint a0, jstring a1, jstring a2) { return 0; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1ad48817c594bcfe3a742d9cc8bae7c067(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__10947249fe6b3b48da75f36675b478be513(JNIEnv *env, jclass cls, jstring a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_valvivik_MSecClient__1e2f1312b5d6aacb4203a7845cab0fb8d11(JNIEnv *env, jclass cls, jstring a0, jstring a1) { return 0; }
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__1db79b7d013c12fe7111d4f7fc72502e424(JNIEnv *env, jclass cls, jstring a0) {}
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__181d76ee86241f1f6c020ebd41214825220(JNIEnv *env, jclass cls, jstring a0) { return NULL; }
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__1148565ed7a3fe570ba4a07278566e12627(JNIEnv *env, jclass cls, jboolean a0) {}
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__13ae134d3081318600cf226b56615834d25(JNIEnv *env, jclass cls, jstring a0, jstring a1) {}
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__14fec066a80bfc2d284e41577e5aa3ce910(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__13343a8670c600508990f649b0a1be5b712(JNIEnv *env, jclass cls, jstring a0, jint a1) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_valvivik_MSecClient__16189c50e894a3d1df163d28660d3b21f32(JNIEnv *env, jclass cls, jobject a0, jclass a1) { return NULL; }
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__11aa07df772191d773c1df1e05ed83d8729(JNIEnv *env, jclass cls, jstring a0) {}
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__1c8355639b9d2c0a799e230b5ead581a323(JNIEnv *env, jclass cls, jobject a0) {}
JNIEXPORT jboolean JNICALL Java_com_valvivik_MSecClient__11f13e9116268c5b786514580b26c963c0(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__1c0bac331e186dd6b5df2587056c5ebff16(JNIEnv *env, jclass cls, jbyteArray a0) { return NULL; }
JNIEXPORT void JNICALL Java_com_valvivik_MSecClient__1d1cf32b520b337f86193884cc60f1c6726(JNIEnv *env, jclass cls, jboolean a0) {}
JNIEXPORT jbyteArray JNICALL Java_com_valvivik_MSecClient__12c70dcdcb0a49b430bafbc949e49656631(JNIEnv *env, jclass cls, jbyteArray a0) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1fea571c611ac89317edce659fff4fa2015(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_valvivik_MSecClient__120765c80897239898aa23ccee4f3b08e19(JNIEnv *env, jclass cls, jstring a0) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_valvivik_MSecClient__15b7acf6ed435bce6640c00e9cab4c32d22(JNIEnv *env, jclass cls, jbyteArray a0) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_valvivik_MSecClient__1ff63dfeb4812da21976a87a09519958014(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_valvivik_MSecClient__1be28b8c5de5cca9983d67e7eb273f0865(JNIEnv *env, jclass cls) { return JNI_FALSE; }
