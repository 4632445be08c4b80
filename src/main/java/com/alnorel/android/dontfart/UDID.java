package com.alnorel.android.dontfart;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.util.UUID;

public class UDID {
    public final static String VALID_REGEX = "^[A-F0-9]+$";

    private static Context context;

    public UDID() {
        super();
    }

    /**
     * Get the unique device ID as a String. Tries the saved generated ID
     * first, then the Android ID, then the device ID, and finally generates
     * a new ID and saves it.
     * 
     * @return String representing a UDID for this phone
     */
    public String getID() {
        // Each source is read twice, once to test and once to return. Only the generated fallback
        // is saved, so after that the saved ID wins on later calls.
        if (isValidUDID(getSavedUDID())) {
            return getSavedUDID();
        } else if (isValidUDID(getAndroidId())) {
            return getAndroidId();
        } else if (isValidUDID(getTelephonyManagerUDID())) {
            return getTelephonyManagerUDID();
        } else {
            return getGeneratedUDID();
        }
    }

    private static boolean isValidUDID(final String value) {
        // Rejects null and one fixed value.
        return value != null && !value.equals("9774d56d682e549c");
    }

    /**
     * setContext must have been called first, or context is null here.
     */
    private static String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(),
                "android_id");
    }


    /**
     * Return the Device ID
     * 
     * @return String device ID
     */
    public String getTelephonyManagerUDID() {
        final TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null; getID then falls through to the next source.
        return manager.getDeviceId();
    }

    /**
     * Return a newly created Generated UDID: UUID preceeded by ff
     * 
     * @return String generated UDID)
     */
    public String getGeneratedUDID() {
    	// "ff" plus the 32 lowercase hex digits of a random UUID without dashes gives 34
    	// characters.
    	String holder = "ff"+ UUID.randomUUID().toString().replace("-", "");
    	setSavedUDID(holder);
        return holder;
    }

    /**
     * Get the saved ID from the phones internal storage
     * 
     * @return String previously saved UDID
     */
    private static String getSavedUDID() {

    	PreferenceStore prefStore = new PreferenceStore(context);
		// Returns null when no ID has been saved yet.
		return prefStore.getPreferences().getString("GENERATED_UDID", null);
    }
    
    /**
     * Save the UDID to the phones internal storage
     * 
     */
    public void setSavedUDID(String generatedUDID) {

    	PreferenceStore prefStore = new PreferenceStore(context);
    	SharedPreferences.Editor editor = null;

    	try {
    	    editor = prefStore.context.getSharedPreferences("DontFart_Prefs",
    	            Context.MODE_PRIVATE).edit();
    	    editor.putString("GENERATED_UDID", generatedUDID);
    	    // commit writes synchronously. Errors are only logged, and the caller still returns
    	    // the generated value.
    	    editor.commit();
    	} catch (final Exception e) {
    		DebugLog.error("Dont_Fart", "error trying to save key GENERATED_UDID" + "and value " + generatedUDID+" "+e.getMessage());
    	}
    }


    /**
     * Set the Context data for the class instance
     * 
     * @param con
     *            the context to set
     */
    public static void setContext(final Context con) {
        context = con;
    }

    /**
     * Return the Unique Devie ID
     * 
     * @return String Unique Devie ID
     */
    public static String getUDID() {
        return new UDID().getID();
    }

    /**
     * Get the UDID instance as a big integer
     * 
     * @return BigInteger representation of the UDID
     */
    public BigInteger getUDIDAsBigInteger() {
        // Parses the ID as base 16, so an ID with any non-hex character throws
        // NumberFormatException.
        return new BigInteger(this.getID().replace("-", ""), 16);
    }

    /**
     * Get the context
     * 
     * @return Context
     */
    public static Context getContext() {
        return context;
    }

}
