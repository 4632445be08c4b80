/*
 * Cancels whichever stored dialogs are open, first the web dialog slot and then the alert slot,
 * and nulls each one so a repeat run finds nothing to close.
 */
package com.alnorel.android.dontfart;

final class CloseDialogsTask implements Runnable
{
	@Override
	public final void run()
	{
		if (DontFart.instance.getDialog() != null)
		{
			DebugLog.debug("DontFart", "dialog not null");
			DontFart.instance.getDialog().cancel();
			DontFart.instance.setDialog(null);
			// This call runs only when a web dialog was actually open, matching the dismiss-button
			// listeners.
			DontFart.showingPromo();
		}
		if (DontFart.instance.getAlertDialog() != null)
		{
			DebugLog.debug("DontFart", "alert not null");
			DontFart.instance.getAlertDialog().cancel();
			DontFart.instance.setAlertDialog(null);
		}
		DebugLog.debug("DontFart", "closeDialogs: closed");
	}
}
