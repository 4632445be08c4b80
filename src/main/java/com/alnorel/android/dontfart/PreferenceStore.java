/*
 * Opens the private "DontFart_Prefs" shared preferences through the application context on the
 * first getPreferences() call, then returns the cached object on later calls.
 */
package com.alnorel.android.dontfart;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
	final Context context;
	protected SharedPreferences preferences = null;

	public PreferenceStore(final Context context) {
		this.context = context;
	}

	final SharedPreferences getPreferences() {
		if (this.preferences == null) {
			this.preferences = this.context.getApplicationContext()
					.getSharedPreferences("DontFart_Prefs", Context.MODE_PRIVATE);
		}
		return this.preferences;
	}
}
