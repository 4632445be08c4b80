/*
 * Positive-button handler for ConfirmDialogTask, which ends the application.
 */
package com.alnorel.android.dontfart;

import android.content.DialogInterface;

final class ConfirmPositiveListener implements DialogInterface.OnClickListener
{
	final ConfirmDialogTask		owner;
	ConfirmPositiveListener(ConfirmDialogTask owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{

		// The order is quitApplication() first, then cancel the dialog, then finish
		// DontFart.instance.
		DontFart.quitApplication();
		dialog.cancel();
		DontFart.instance.finish();
	}
}
