/*
 * When run, builds an alert with OK and Close buttons on DontFart.instance, stores it as the
 * instance's alert dialog and shows it. Both button listeners get this task so OK can read its
 * url.
 */
package com.alnorel.android.dontfart;

import android.app.AlertDialog;

final class AlertDialogTask implements Runnable
{
	final String title;
	final String message;
	final String url;
	AlertDialogTask(final String title, final String message, final String url)
	{
		this.title = title;
		this.message = message;
		this.url = url;
	}
	@Override
	public final void run()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DontFart.instance);
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setPositiveButton("OK", new AlertPositiveListener(this));
		builder.setNegativeButton("Close", new AlertNegativeListener(this));
		// The dialog is stored before it is shown, so that CloseDialogsTask or the Close listener
		// can later cancel it and clear the slot.
		DontFart.instance.setAlertDialog(builder.create());
		DontFart.instance.getAlertDialog().show();
		DebugLog.verbose("DontFart", "dialog");
	}
}
