/*
 * Forwards every uncaught exception, from any thread, to the activity's handleUncaughtException;
 * the thread argument is ignored.
 */
package com.alnorel.android.dontfart;

final class DontFartExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	final DontFart game;
	DontFartExceptionHandler(final DontFart d) {
		game = d;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		game.handleUncaughtException(e);
	}
}
