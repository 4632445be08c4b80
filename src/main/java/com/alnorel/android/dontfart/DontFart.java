/*
 * Main game activity built on the cocos2d-x base class. onCreate resolves a device ID and installs
 * a process-wide uncaught-exception handler. Only if OpenGL ES 2.0 is available does it hand the
 * APK path to native code, set the static instance and wire the GL surface view; otherwise it
 * finishes. The static helpers reach the activity through instance, so they depend on that branch
 * having run. They report device, network and locale details or post dialog tasks to the UI
 * thread. Java exceptions and native crashes are flattened into a text traceback and passed to
 * CrashHandler in an Intent.
 */
package com.alnorel.android.dontfart;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.openudid.OpenUDID_manager;

public class DontFart extends Cocos2dxActivity {
	private Cocos2dxGLSurfaceView glSurfaceView;
	
	AlertDialog alertDialog = null;
	Dialog dialog = null;
	static WebView webView;

	public static DontFart instance = null;

	/**
	 * Static so code without an instance can read them; updateScreenSize, updateOrientation and
	 * computeDialogSize are what set them.
	 */
	static int screenWidth;
	static int screenHeight;
	static int orientation;
	static int dialogWidth;
	static int dialogHeight;
    /**
     * Null until onCreate resolves it through UDID.getID, then reused by getUDID and by crash
     * reports.
     */
    public static String udid;
	static {
		// Loads the native "game" library when the class is initialized, before any of the native
		// methods below can be called.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        OpenUDID_manager.sync(getApplicationContext());
        UDID u = new UDID();
        // The context must be set before getID, since UDID reads it for its preference, settings
        // and telephony lookups.
        UDID.setContext(this);
        udid = u.getID();

        
        // Replaces the default handler for every thread in the process, so any uncaught exception
        // goes to handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new DontFartExceptionHandler(this));

        // Check if the device supports OpenGLES2.0.
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // The upper 16 bits of reqGlEsVersion hold the major version, so 0x20000 means 2.0; builds
        // whose fingerprint starts with "generic" pass whatever version they report.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic");
        
        if (supportsEs2) {        
	        
	        Cocos2dxActivity.packageName = getApplication().getPackageName();
	        
	        try {
				final PackageManager pm = getApplication().getPackageManager();
				final ApplicationInfo ai = pm.getApplicationInfo( packageName, 0);
				
		        final String apkFilePath = ai.sourceDir;
		        Log.w("apk path", apkFilePath);
		        // Hands the APK path to native code; a failed package lookup aborts creation with
		        // a RuntimeException.
		        Cocos2dxActivity.nativeSetPaths(apkFilePath);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException("Unable to locate assets, aborting...");
			}
	        
	        setContentView(R.layout.game_demo);
	        // Set only on this branch, and every static helper below dereferences instance.
	        instance = this;
	        glSurfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
	        glSurfaceView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
	        // GLSurfaceView accepts the client version only before a renderer is attached, so this
	        // must stay ahead of the next line.
	        glSurfaceView.setEGLContextClientVersion(2);
	        glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());

        } else {
        	DebugLog.debug("DontFart", "don't support gles2.0");
        	finish();

        }
	}
	
    @Override
    protected void onPause() {
        DebugLog.debug("DontFart", "---------------- onPause; finishing: "+isFinishing());
		// onPause runs on the UI thread, so runOnUiThread runs the close task at once, before the
		// GL view is paused.
		closeDialogs();
        
        super.onPause();
        glSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        DebugLog.debug("DontFart", "---------------- onResume");
        super.onResume();
        glSurfaceView.onResume();

    }

    @Override
	protected void onDestroy() {
    	DebugLog.debug("DontFart", "---------------- onDestroy");
    	super.onDestroy();
    }

    /*
     * Android Helper Functions.
     */

    static String getUDID(){	    
        return udid;
    }

    /**
     * Covers only SDK levels from FROYO to JELLY_BEAN; for example, level 15 gives "ics-4.0.3" and
     * level 17 or later gives "unknown".
     */
    static String getAndroidVersionName() {
		String osVersion = "unknown";
		int sdkVersion = Build.VERSION.SDK_INT;
		switch (sdkVersion)
		{
			case Build.VERSION_CODES.JELLY_BEAN: osVersion = "jellybean";    break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: osVersion = "ics-4.0.3";        break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH: osVersion = "ics";              break;
			case Build.VERSION_CODES.HONEYCOMB_MR2: osVersion = "honeycomb-3.2";    break;
			case Build.VERSION_CODES.HONEYCOMB_MR1: osVersion = "honeycomb-3.1";    break;
			case Build.VERSION_CODES.HONEYCOMB: osVersion = "honeycomb";        break;
			case Build.VERSION_CODES.GINGERBREAD_MR1: osVersion = "gingerbread-2.3.3";break;
			case Build.VERSION_CODES.GINGERBREAD: osVersion = "gingerbread";       break;
			case Build.VERSION_CODES.FROYO: osVersion = "froyo";             break;
		}

		return osVersion;
	}

  static String getAndroidSerial(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				// Reads Build.SERIAL by reflection; any failure falls through to "unavailable".
				return (String) Build.class.getField("SERIAL").get(null);
			} catch (Throwable t) {
				//Ignore, handled below
			}
		}
		return "unavailable";
	}
  
  /**
   * Hashes the secure Android ID's ISO-8859-1 bytes with SHA-1 and writes two lowercase hex digits
   * per byte, giving 40 characters; any exception, including one from a null ID, yields
   * "odin1fail".
   */
  static String getAndroidID() {
		String id;
		try {
			Formatter formatter = new Formatter();
			String udidAsHex = Secure.getString(instance.getContentResolver(), Secure.ANDROID_ID);
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] sha1Bytes = sha.digest(udidAsHex.getBytes("iso-8859-1"));

			for (byte b : sha1Bytes) {
				formatter.format("%02x", b);
			}
			id = formatter.toString();
		} catch (Exception e) {
			DebugLog.error("DontFart", "cannot get odin1: "+e.getMessage());
			id = "odin1fail";
		}
		return id;
	}
   
  static String getIMEI() {
    String imei;
		try {
			final TelephonyManager manager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				imei = manager.getDeviceId();
				// Empty or all-zero IDs count as missing; a null ID throws inside the try and also
				// ends as "unavailable".
				if (imei.length() == 0 || imei.matches("0+")) {
					imei = "unavailable";
				}
			} else {
				imei = "unavailable";
			}
		} catch (Exception e) {
			DebugLog.error("DontFart", "cannot get IMEI: "+e.getMessage());
			imei = "unavailable";
		}
		return imei;
	  }
  
  /**
   * Returns the System-settings "android_id" unless it is null or the one value isGoodUDID
   * rejects, in which case it returns "unavailable"; the setting is read twice.
   */
  static String getAndroidId() {
	    String aid = "unavailable";
	    if(isGoodUDID(AndroidId()))
	    	aid = AndroidId();
    return aid;
  }

  /**
   * Any exception from the settings read becomes null.
   */
  static String AndroidId() {
  	String aid;
		try {
			aid = Settings.System.getString(instance.getContentResolver(), "android_id");
		} catch (Exception e) {
			aid = null;
		}
		return aid;
	  }
  
  static boolean isGoodUDID(String u) {
	    return (u != null && !u.equals("9774d56d682e549c"));
	  }
   
	static String getBundleID() {
		return instance.getPackageName();
	}

	/**
	 * Gives "wifi" for a connected Wi-Fi network, "mobile" for any other connected type, and
	 * "none" when nothing is active or connected.
	 */
	static String getConnectionType() {
		final ConnectivityManager connectionManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		String connectionType;
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				connectionType = "wifi";
			} else {
				connectionType = "mobile";
			}
		} else {
			connectionType = "none";
		}
		return connectionType;
	}

	/**
	 * Gives the language code only, without the country, for example "en".
	 */
	static String getLocale() {
		return Locale.getDefault().getLanguage();
	}

	static boolean getBackButtonEnabled() {
		return PromoFeature.BackButtons.isEnabled();
	}
    
	static void closeDialogs() {
		instance.runOnUiThread(new CloseDialogsTask());
	}

	final Dialog getDialog() {
		return dialog;
	}
	
	final void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	final AlertDialog getAlertDialog() {
		return alertDialog;
	}
	
	final void setAlertDialog(AlertDialog alertDialog) {
		this.alertDialog = alertDialog;
	}

	/**
	 * The dialog helpers post their work to the UI thread, so they can be called from any thread;
	 * when already on the UI thread the task runs at once.
	 */
	static void openHtmlStringWebView(String url) {
		instance.runOnUiThread(new HtmlDialogTask(url));
	}
	
	static void openAddWebView(String baseUrl, String url){
		instance.runOnUiThread(new UrlDialogTask(url, baseUrl));
	}
	
	static void openAlertDialog(final String title, final String message, final String affirmative) {
		DebugLog.debug("DontFart", "openAlertDialog: "+title+"\n"+message+"\n"+affirmative);
		instance.runOnUiThread(new AlertDialogTask(title, message, affirmative));
	}
	
	static void quitAlertDialog(final String title, final String message, final String affirmative, final String negative) {
		instance.runOnUiThread(new ConfirmDialogTask(title, message, affirmative, negative));
	}
	
	/**
	 * Implemented in the native library loaded by the static block.
	 */
	static native void quitApplication();
	static native void showingPromo();
	static native void fromPopAlertView();
	
	/**
	 * Marks the crash as native so CrashHandler scrapes logcat, and uses a synthetic
	 * RuntimeException for the traceback header; unlike handleUncaughtException it does not exit
	 * the process.
	 */
	static void nativeCrashed(){

		final Intent intent = new Intent(instance, CrashHandler.class);
		intent.putExtra("nativeCrashed", true);
		DebugLog.error("DontFart", "**** nativeCrashed called ****");
        instance.sendCrashReport(intent, new RuntimeException("Native code crashed"), new ArrayList<String>());
	}
	
    protected final void handleUncaughtException(final Throwable e) {
        DebugLog.error( "uncaught exception", ":", e);
    	final Intent intent = new Intent(this, CrashHandler.class);

		intent.putExtra("nativeCrashed", false);
		sendCrashReport(intent, e, new ArrayList<String>());
        
		// Under tests the process stays alive; otherwise it exits with status 1 right after
		// CrashHandler has been started.
		if (!CompileTimeOptions.runningTests) {
			DebugLog.error("DontFart", "Uncaught exception", e);
			System.exit(1);
			DebugLog.error("DontFart", "Uncaught exception",
					new RuntimeException("Should have exited!"));
		}
    }
    
    @SuppressWarnings("unchecked")
	private void sendCrashReport(final Intent intent, Throwable e, @SuppressWarnings("rawtypes") final ArrayList traceback) {
		String exceptionName;

		for (;;) {
			traceback.add(e.getClass().getName() + ": " + e.getMessage());
			addStackTrace(e, traceback);
			if (e.getCause() == null) {
				exceptionName = e.getClass().getSimpleName();
				break;
			} else {
				traceback.add("caused by:");
				e = e.getCause();
			}
		}

		intent.putExtra("udid", udid);
		intent.putExtra("exceptionName", exceptionName);
		intent.putStringArrayListExtra("traceback", traceback);
		// CrashHandler reads these three extras in its onCreate.
		startActivity(intent);
	}

	private static void addStackTrace(final Throwable e, @SuppressWarnings("rawtypes") final ArrayList traceback) {
		final StackTraceElement[] stackTraceElements = e.getStackTrace();
		for (final StackTraceElement stackTraceElement : stackTraceElements) {
			traceback.add(stackTraceElement.toString());
		}
	}

	public final void updateScreenSize() {
		  final Display display = getWindowManager().getDefaultDisplay();
		  screenWidth = display.getWidth();
		  screenHeight = display.getHeight();
		  DebugLog.verbose("DontFart", "---------------------- DF screenSize setting width to "+screenWidth+" and height to "+screenHeight);
	}

	public final void updateOrientation() {
		orientation = getResources().getConfiguration().orientation;
	}

	/**
	 * Refreshes the static size and orientation; computeDialogSize reads screenWidth and
	 * screenHeight, so it gives current values only after this has run.
	 */
	final void prepareDialog() {
		updateScreenSize();
		updateOrientation();
	}

	// Width from the longer side; the dialog tasks swap the two in portrait.
	final void computeDialogSize() {
		// For example, a 480x800 portrait screen gives dialogWidth 800 and dialogHeight 480, the
		// same as 800x480 in landscape.
		dialogWidth = Math.max(screenWidth, screenHeight);
		dialogHeight = Math.min(screenWidth, screenHeight);
	}
}
