/*
 * Build-wide switches kept as mutable static fields that other classes read directly, plus getters
 * that turn them into report strings; the private constructor blocks instances.
 */
package com.alnorel.android.dontfart;

public class CompileTimeOptions {
	public static boolean debugMode = false;
	public static boolean runningTests = false;
	public static boolean useTestServer = false;
	public static Store sourceStore = Store.GOOGLE;
	public static final String VERSION_IN_SERVER_FORMAT = "4";
	public static final String buildNumber = "no_build_number";
	public static int initialMapID = 6;
	public static int checkAchievementsFrequencySeconds = 60;

	/**
	 * True only when debug mode is on and tests are not running.
	 */
	public static boolean shouldShowFrameRateCounter() {
		return !runningTests && debugMode;
	}

	public static String getSourceStore() {
		return sourceStore.lowerName;
	}

	public static String getDebugMode() {
		return debugMode ? "DEBUG" : "RELEASE";
	}

	private CompileTimeOptions() {
		
	}
}
