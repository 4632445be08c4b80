/*
 * Robolectric tests of the device and build facts the game reads: hashed and fallback device ids,
 * Android version names, connection type, the order in which a UDID is chosen, DebugLog's
 * capacity, and per-store feature rules with debug options. Helpers write shadowed settings and
 * telephony ids through the app's context, so a test can change what the code reads between two
 * calls.
 */
package com.alnorel.android.dontfart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
	@After
	public void forgetInstance() {
		DontFart.instance = null;
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the android_id key in Settings.System, whereas engineGetsTheDeviceFacts feeds
	 * getAndroidID through Settings.Secure.
	 */
	private static void setAndroidId(String id) {
		Settings.System.putString(context().getContentResolver(), "android_id", id);
	}

	private static void setDeviceId(String id) {
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	@Test
	public void engineGetsTheDeviceFacts() {
		DontFartTest.launch();
		ContentResolver resolver = context().getContentResolver();
		// With no ANDROID_ID stored, getAndroidID returns a fixed fallback string. Once "abc" is
		// stored, the result is a 40-hex-digit digest of it, so the stored id is not returned as
		// is.
		assertEquals("odin1fail", DontFart.getAndroidID());
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "abc");
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DontFart.getAndroidID());

		// The default test SDK level gives "unknown" and level 16 gives "jellybean". SDK_INT is a
		// static field whose change outlives this call, so it is written again afterwards.
		assertEquals("unknown", DontFart.getAndroidVersionName());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		assertEquals("jellybean", DontFart.getAndroidVersionName());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);

		assertEquals(Build.SERIAL, DontFart.getAndroidSerial());
		assertEquals("com.alnorel.android.dontfart", DontFart.getBundleID());
		assertEquals(java.util.Locale.getDefault().getLanguage(), DontFart.getLocale());
		assertFalse(DontFart.getBackButtonEnabled());
	}

	@Test
	public void imeiAndAndroidIdFallBackWhenTheDeviceGivesNone() {
		DontFartTest.launch();
		assertEquals("unavailable", DontFart.getIMEI());
		// An empty id and an all-zero 15-digit id both still report "unavailable". A real 15-digit
		// id is then returned unchanged.
		for (String none : new String[] {"", "000000000000000"}) {
			setDeviceId(none);
			assertEquals("unavailable", DontFart.getIMEI());
		}
		setDeviceId("356938035643809");
		assertEquals("356938035643809", DontFart.getIMEI());

		assertEquals("unavailable", DontFart.getAndroidId());
		// This particular id is rejected and falls back to "unavailable", while 1234abcd is
		// returned as stored.
		setAndroidId("9774d56d682e549c");
		assertEquals("unavailable", DontFart.getAndroidId());
		setAndroidId("1234abcd");
		assertEquals("1234abcd", DontFart.getAndroidId());
	}

	@Test
	public void connectionTypeIsWifiMobileOrNone() {
		DontFartTest.launch();
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// newInstance takes state, type, subtype, available and connected. A disconnected wifi
		// network and no active network both give "none".
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertEquals("wifi", DontFart.getConnectionType());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		assertEquals("mobile", DontFart.getConnectionType());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		assertEquals("none", DontFart.getConnectionType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("none", DontFart.getConnectionType());
	}

	@Test
	public void udidPrefersSavedThenAndroidIdThenTelephonyThenANewSavedId() {
		// UDID reads through a static context, so it is set before any getUDID call.
		UDID.setContext(context());
		setDeviceId("356938035643809");
		setAndroidId("9774d56d682e549c");
		// Next to the rejected android id, the telephony id wins. A usable android id then takes
		// precedence, and getUDIDAsBigInteger parses that same id as hexadecimal.
		assertEquals("356938035643809", UDID.getUDID());
		setAndroidId("1234abcd");
		assertEquals("1234abcd", UDID.getUDID());
		assertEquals(new BigInteger("1234abcd", 16), new UDID().getUDIDAsBigInteger());

		setAndroidId(null);
		setDeviceId(null);
		String generated = UDID.getUDID();
		// With neither id present, an id is generated as "ff" plus 32 lowercase hex digits and
		// saved. Setting a usable android id again does not change the answer, because the saved
		// id comes first.
		assertTrue(generated.matches("ff[0-9a-f]{32}"));
		setAndroidId("1234abcd");
		assertEquals(generated, UDID.getUDID());
	}

	@Test
	public void debugLogKeepsTheLast50EntriesOldestFirst() {
		// DebugLog tags each line with the calling thread's name in brackets and DontFart_ plus
		// the category, which is how ShadowLog finds these three.
		String tag = "[" + Thread.currentThread().getName() + "] DontFart_Test";
		DebugLog.error("Test", "e");
		DebugLog.debug("Test", "d");
		DebugLog.verbose("Test", "v");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		assertEquals(Log.ERROR, logs.get(0).type);
		assertEquals(Log.DEBUG, logs.get(1).type);
		assertEquals(Log.VERBOSE, logs.get(2).type);

		// The 120 messages m0 to m119 overflow the 50-entry buffer, so the oldest entry kept is
		// m70 (119 − 49), entries run oldest first, and the e, d and v entries above are gone.
		for (int i = 0; i < 120; i++) {
			DebugLog.debug("Test", "m" + i);
		}
		List entries = DebugLog.getEntries();
		assertEquals(50, entries.size());
		assertEquals("m70", ((LogEntry) entries.get(0)).message);
		assertEquals("m119", ((LogEntry) entries.get(49)).message);
	}

	/**
	 * Joins five booleans in a fixed order: offerwall, heyzap, back buttons, email invite, xpromo.
	 * For example, "truetruefalsetruetrue" for Google means everything is allowed except back
	 * buttons.
	 */
	private static String rules(Store store) {
		return "" + store.allowsOfferwall() + store.allowsHeyzap() + store.allowsBackButtons()
				+ store.allowsEmailInvite() + store.allowsXPromo();
	}

	@Test
	public void buildOptionsAndStoreRules() {
		assertEquals("truetruefalsetruetrue", rules(Store.GOOGLE));
		assertEquals("truefalsetruetruetrue", rules(Store.AMAZON));
		assertEquals("falsefalsetruefalsefalse", rules(Store.SAMSUNG));
		// This build's source store is google, so the PromoFeature flags follow Store.GOOGLE.
		assertEquals("google", CompileTimeOptions.getSourceStore());
		assertEquals(Store.GOOGLE.allowsBackButtons(), PromoFeature.BackButtons.isEnabled());
		assertEquals(Store.GOOGLE.allowsOfferwall(), PromoFeature.OFFERWALL.isEnabled());

		assertEquals("RELEASE", CompileTimeOptions.getDebugMode());
		assertFalse(CompileTimeOptions.shouldShowFrameRateCounter());
		// debugMode and runningTests are static and shared by every test, so the finally block
		// restores them, setting runningTests back to the true that DontFartTest's static block
		// sets. In debug mode, the frame-rate counter shows only when runningTests is false.
		CompileTimeOptions.debugMode = true;
		try {
			CompileTimeOptions.runningTests = true;
			assertEquals("DEBUG", CompileTimeOptions.getDebugMode());
			assertFalse(CompileTimeOptions.shouldShowFrameRateCounter());
			CompileTimeOptions.runningTests = false;
			assertTrue(CompileTimeOptions.shouldShowFrameRateCounter());
		} finally {
			CompileTimeOptions.debugMode = false;
			CompileTimeOptions.runningTests = true;
		}
	}
}
