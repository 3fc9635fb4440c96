/* Body of NativeCallBack.computeAnswer(): the answer that Application prints. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_NativeCallBack_computeAnswer(JNIEnv *env, jobject self)
{
	return 42;
}
