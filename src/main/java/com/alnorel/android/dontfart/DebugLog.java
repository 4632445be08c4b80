/*
 * Sends each message to Android's Log with a tag built from the current thread name and the
 * caller's tag. It also keeps the last 50 entries in a synchronized ring buffer that getEntries()
 * returns oldest first.
 */
package com.alnorel.android.dontfart;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class DebugLog {
	/**
	 * Ring buffer: entryCount counts every entry ever added, and an entry's slot is entryCount
	 * modulo 50.
	 */
	protected static final LogEntry[] entries = new LogEntry[50];
	protected static int entryCount = 0;

	private static String threadTag() {
		return "[" + Thread.currentThread().getName() + "] DontFart_";
	}

	public static void error(final String tag, final String message) {
		error(tag, message, null);
	}

	public static void error(final String tag, final String message,
			final Throwable error) {
		addEntry(tag, message, error);
		Log.e(threadTag() + tag, message, error);		
	}

	public static void debug(final String tag, final String message) {
		addEntry(tag, message, null);
		Log.d(threadTag() + tag, message, null);	
	}

	public static void verbose(final String tag, final String message) {
		addEntry(tag, message, null);
		Log.v(threadTag() + tag, message, null);
	}

	private static void addEntry(final String tag, final String message,
			final Throwable error) {
		synchronized (entries) {
			// Example: with entryCount at 52, the new entry lands in slot 2 and replaces the third
			// entry ever logged.
			entries[entryCount++ % entries.length] = new LogEntry(tag, message,
					error);
		}
	}

	public static List getEntries() {
		final List result = new ArrayList();
		// Example: with entryCount 53, printCount is 50 and start is 3, so slots 3 to 49 are read,
		// then slots 0 to 2.
		final int printCount = Math.min(entryCount, entries.length);
		// oldest stored entry first
		final int start = entryCount - printCount;
		for (int i = 0; i < printCount; i++) {
			result.add(entries[(start + i) % entries.length]);
		}
		return result;
	}
}
