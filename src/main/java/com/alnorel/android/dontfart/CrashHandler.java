/*
 * Activity that turns crash details passed in its Intent into one report and posts it. onCreate
 * copies the extras into crashReport. onStart may append native-crash lines from logcat, then
 * writes a pipe-separated device header followed by the JSON form of crashReport. It hands that
 * text to the asynchronous client a, and CrashReportHandler only logs the outcome. reportText also
 * guards against a second send on a later onStart.
 */
package com.alnorel.android.dontfart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class CrashHandler extends Activity {
	protected CrashReport crashReport = new CrashReport();
	/**
	 * Empty until onStart builds the report; it is set before sending, so a failed send is not
	 * repeated on a later start.
	 */
	protected String reportText = "";
	private String udid = "";
	private boolean nativeCrashed = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.debug("CrashHandler", "onCreate Called");
		final Intent intent = getIntent();
		udid = intent.getStringExtra("udid");
		nativeCrashed = intent.getBooleanExtra("nativeCrashed", false);
		crashReport.exceptionName = intent.getStringExtra("exceptionName");
		crashReport.traceback = intent.getStringArrayListExtra("traceback");
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.debug("CrashHandler", "onStart Called");
		if (reportText.length() > 0) {
			return;
		}

		if (nativeCrashed) {
			try {
				final java.lang.Process crashLogProcess = Runtime.getRuntime().exec(
						new String[]{"logcat", "-d", "*:I"});
				BufferedReader input = new BufferedReader(new InputStreamReader(crashLogProcess.getInputStream()),8096);

				String line = null;
				boolean started = false;
				while ((line = input.readLine()) != null) {
					if (line.length() > 0) {
						// Collection begins at the first line containing "Fatal signal"; after
						// that only lines containing DEBUG are kept, so a signal line that also
						// contains DEBUG is added twice.
						if (!started && line.matches(".*Fatal signal.*")) {
							crashReport.traceback.add(line);
							started = true;
						}
						if (started && line.matches(".*DEBUG.*")) {
							crashReport.traceback.add(line);
						}
					}
				}
				input.close();
				crashLogProcess.destroy();
			} catch (IOException e) {
				DebugLog.error("CrashHandler", "Could not collect native stack trace via logcat: " + e.getMessage());
			}
		}

		final StringWriter writer = new StringWriter();
		// Header fields in order are report format, a fixed 0, model, build ID, "Android", SDK
		// level (1 under tests) and device ID, each followed by "|"; the JSON object follows the
		// last bar.
		writer.append(CompileTimeOptions.VERSION_IN_SERVER_FORMAT + "|");
		writer.append("0|");
		writer.append(Build.MODEL + "|");
		writer.append(Build.ID + "|");
		writer.append("Android" + "|");
		if (CompileTimeOptions.runningTests) {
			writer.append("1|");
		} else {
			writer.append(Build.VERSION.SDK_INT + "|");
		}
		writer.append(udid);
		writer.append("|");
		// Runs before serialization so the debug log lines end up in the JSON.
		addLogEntries();
		final Runtime runtime = Runtime.getRuntime();
		if (runtime != null) {
			crashReport.maxMemory = runtime.maxMemory();
			crashReport.totalMemory = runtime.totalMemory();
			crashReport.freeMemory = runtime.freeMemory();
		}
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			objectMapper.writeValue(writer, crashReport);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		reportText = writer.toString();

		com.b.a.a.a client = new com.b.a.a.a();
		StringEntity entity = null;
		try {
			entity = new StringEntity(reportText, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			DebugLog.error("CrashHandler", "Could not create StringEntity with UTF-8 encoding: "+e1.getMessage());
		}
		// If UTF-8 could not be used, the report is built but never sent.
		if (entity != null) {
			client.a(this, "http://crash-reports.example/crash/report",
					entity, "application/x-www-form-urlencoded",
					new CrashReportHandler(this));
		}
	}

	private void addLogEntries() {
		for (LogEntry entry : (List<LogEntry>) DebugLog.getEntries()) {
			if (entry != null) {
				crashReport.logLines.add(entry.toString());
			}
		}
	}
}
