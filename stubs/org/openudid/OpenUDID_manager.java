/*
 * Stand-in for OpenUDID's manager, which no registry serves: sync makes a random id once
 * and keeps it in the app's shared preferences.
 */
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
	public static void sync(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		if (preferences.getString("openudid", null) == null) {
			preferences.edit().putString("openudid", UUID.randomUUID().toString()).commit();
		}
	}
}
