/*
 * Stand-in for the game engine's native library "game", which DontFart loads: each engine
 * call that DontFart makes writes one line naming it to standard error, nothing more.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alnorel_android_dontfart_DontFart_quitApplication(JNIEnv *env, jclass cls)
{
	fputs("game: quitApplication\n", stderr);
}

JNIEXPORT void JNICALL Java_com_alnorel_android_dontfart_DontFart_showingPromo(JNIEnv *env, jclass cls)
{
	fputs("game: showingPromo\n", stderr);
}

JNIEXPORT void JNICALL Java_com_alnorel_android_dontfart_DontFart_fromPopAlertView(JNIEnv *env, jclass cls)
{
	fputs("game: fromPopAlertView\n", stderr);
}
