package com.alnorel.android.dontfart;

import android.app.AlertDialog;

/**
 * Shows a simple OK/Close alert; OK opens the given URL when it is not null.
 */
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
		// The stored instance differs from the one shown below, since builder.show() creates
		// another dialog.
		DontFart.instance.setAlertDialog(builder.create());
		builder.show();
		DebugLog.verbose("DontFart", "dialog");
	}
}
