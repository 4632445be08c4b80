/*
 * Negative-button handler for ConfirmDialogTask: cancels the dialog and nulls the stored alert
 * slot, leaving the application running.
 */
package com.alnorel.android.dontfart;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener
{
	final ConfirmDialogTask		owner;
	ConfirmNegativeListener(ConfirmDialogTask owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
		DontFart.instance.setAlertDialog(null);
	}
}
