/*
 * Robolectric tests of the crash path. An uncaught Java exception or a native-crash call must
 * start CrashHandler with an Intent that carries the crash details. CrashHandler must then build a
 * pipe-separated header followed by a JSON report, and log when sending fails. Each test launches
 * the game through DontFartTest.launch and clears DontFart.instance afterwards, so the next test
 * builds a fresh game.
 */
package com.alnorel.android.dontfart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	@After
	public void forgetInstance() {
		DontFart.instance = null;
	}

	/**
	 * Scans DebugLog's in-memory entries for a message prefix. That log keeps only its last 50
	 * entries, so an early message can have dropped out by the time this runs.
	 */
	private static boolean logged(String start) {
		for (Object entry : DebugLog.getEntries()) {
			if (((LogEntry) entry).message.startsWith(start)) return true;
		}
		return false;
	}

	@Test
	public void uncaughtExceptionStartsTheCrashHandlerWithItsCauses() {
		DontFart game = DontFartTest.launch();
		// The installed default handler is called directly rather than by throwing, so the test
		// keeps running. The nested cause checks that exceptionName names the innermost cause, not
		// the outer exception.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new RuntimeException("outer", new IllegalStateException("inner")));

		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(CrashHandler.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("nativeCrashed", true));
		assertEquals(DontFart.udid, intent.getStringExtra("udid"));
		assertEquals("IllegalStateException", intent.getStringExtra("exceptionName"));
		ArrayList<String> traceback = intent.getStringArrayListExtra("traceback");
		assertEquals("java.lang.RuntimeException: outer", traceback.get(0));
		// The traceback puts a "caused by:" marker line before the cause's own entry, so the inner
		// exception sits right after the marker.
		int causedBy = traceback.indexOf("caused by:");
		assertEquals("java.lang.IllegalStateException: inner", traceback.get(causedBy + 1));
	}

	@Test
	public void nativeCrashIsReportedWithoutLogcatAndTheFailureLogged() throws Exception {
		DontFart game = DontFartTest.launch();
		DontFart.nativeCrashed();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("nativeCrashed", false));

		CrashHandler handler = Robolectric.buildActivity(CrashHandler.class, intent).create().start().get();
		// The report text is the fields 4, 0, model, build id, Android, 1 and udid, each followed
		// by a pipe, with the JSON body after the last pipe.
		String header = "4|0|" + Build.MODEL + "|" + Build.ID + "|Android|1|" + DontFart.udid + "|";
		assertTrue(handler.reportText.startsWith(header));
		JsonNode report = new ObjectMapper().readTree(handler.reportText.substring(header.length()));
		assertEquals("RuntimeException", report.get("exceptionName").asText());
		assertEquals("java.lang.RuntimeException: Native code crashed", report.get("traceback").get(0).asText());
		assertTrue(report.get("logLines").toString().contains("**** nativeCrashed called ****"));
		assertTrue(report.get("maxMemory").asLong() > 0);
		assertTrue(logged("Could not collect native stack trace via logcat"));

		// No host name resolves here, so the POST fails after its retries.
		for (int i = 0; i < 1000 && !logged("Could not send crash report to server"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(logged("Could not send crash report to server"));
	}
}
