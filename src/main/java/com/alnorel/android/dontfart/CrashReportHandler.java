/*
 * Callback for the crash-report POST. f routes responses with a status below 300 to the
 * one-argument a, and I/O errors or higher statuses to the two-argument a; both overrides here
 * only log.
 */
package com.alnorel.android.dontfart;

import com.b.a.a.f;

final class CrashReportHandler extends f {
    final CrashHandler crashHandler;
	
    CrashReportHandler(final CrashHandler ch) {
    	super();
    	crashHandler = ch;
    }

	@Override
    public final void a(final String response) {
        DebugLog.debug("CrashHandler", "Suceessfully sent crash report to server");
        DebugLog.debug("CrashHandler", "Server Response: " + response);
    }

    @Override
    public final void a(final Throwable cause, final String response) {
        DebugLog.error("CrashHandler", "Could not send crash report to server: "+cause.getMessage());
        DebugLog.error("CrashHandler", "Server Response: "+response);
    }
}
