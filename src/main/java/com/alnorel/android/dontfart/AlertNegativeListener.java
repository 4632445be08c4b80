/*
 * Close-button handler for the AlertDialogTask alert: cancels the dialog and nulls the stored
 * alert slot, so CloseDialogsTask then skips it.
 */
package com.alnorel.android.dontfart;

import android.content.DialogInterface;

final class AlertNegativeListener implements DialogInterface.OnClickListener
{
	final AlertDialogTask		owner;
	AlertNegativeListener(AlertDialogTask owner)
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
