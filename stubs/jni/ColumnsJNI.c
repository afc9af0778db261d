/*
 * Stand-in for libColumnsJNI, the game's native engine, which is not part of this project.
 * It runs no game: each native method of ColumnsGLRenderer only records
 * "<method> <int args...>" in the system property ColumnsJNI.last, so that a run can see
 * what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

#define ENGINE(method) Java_jp_co_calvotor_columns_1jewel_monthly_sum_ColumnsGLRenderer_##method

static void record(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");

	(*env)->CallStaticObjectMethod(env, system, setProperty,
		(*env)->NewStringUTF(env, "ColumnsJNI.last"), (*env)->NewStringUTF(env, text));
}

static void recordInts(JNIEnv *env, const char *method, int count, const jint *args)
{
	char text[160];
	int length = snprintf(text, sizeof text, "%s", method);

	for (int i = 0; i < count; i++) {
		length += snprintf(text + length, sizeof text - length, " %d", (int)args[i]);
	}
	record(env, text);
}

JNIEXPORT void JNICALL ENGINE(ndkSetAudioMode)(JNIEnv *env, jobject self, jint mode)
{
	recordInts(env, "ndkSetAudioMode", 1, (jint[]){ mode });
}

JNIEXPORT void JNICALL ENGINE(ndkSurfaceChanged)(JNIEnv *env, jobject self, jint width, jint height)
{
	recordInts(env, "ndkSurfaceChanged", 2, (jint[]){ width, height });
}

JNIEXPORT void JNICALL ENGINE(ndkSurfaceCreated)(JNIEnv *env, jobject self)
{
	record(env, "ndkSurfaceCreated");
}

JNIEXPORT void JNICALL ENGINE(ndkQuitYes)(JNIEnv *env, jobject self)
{
	record(env, "ndkQuitYes");
}

JNIEXPORT void JNICALL ENGINE(ndkonScroll)(JNIEnv *env, jobject self,
	jint x1, jint y1, jint x2, jint y2, jint distanceX, jint distanceY)
{
	recordInts(env, "ndkonScroll", 6, (jint[]){ x1, y1, x2, y2, distanceX, distanceY });
}

JNIEXPORT void JNICALL ENGINE(ndkQuitNo)(JNIEnv *env, jobject self)
{
	record(env, "ndkQuitNo");
}

JNIEXPORT void JNICALL ENGINE(ndkPause)(JNIEnv *env, jobject self)
{
	record(env, "ndkPause");
}

JNIEXPORT void JNICALL ENGINE(ndkResume)(JNIEnv *env, jobject self)
{
	record(env, "ndkResume");
}

JNIEXPORT void JNICALL ENGINE(ndkonSingleTapUp)(JNIEnv *env, jobject self, jint x, jint y)
{
	recordInts(env, "ndkonSingleTapUp", 2, (jint[]){ x, y });
}

JNIEXPORT void JNICALL ENGINE(ndkonUp)(JNIEnv *env, jobject self)
{
	record(env, "ndkonUp");
}

JNIEXPORT void JNICALL ENGINE(ndkonKeyDown)(JNIEnv *env, jobject self)
{
	record(env, "ndkonKeyDown");
}

JNIEXPORT void JNICALL ENGINE(ndkDrawFrame)(JNIEnv *env, jobject self)
{
	record(env, "ndkDrawFrame");
}
