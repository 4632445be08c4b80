/*
 * When run, builds a confirmation dialog whose title, message and two button labels come from the
 * caller, stores it as the instance's alert dialog and shows it. The positive button quits the
 * application; the negative button only closes the dialog.
 */
package com.alnorel.android.dontfart;

import android.app.AlertDialog;

final class ConfirmDialogTask implements Runnable
{
	final String title;
	final String message;
	final String positiveLabel;
	final String negativeLabel;
	ConfirmDialogTask(final String title, final String message, final String positiveLabel, final String negativeLabel)
	{
		this.title = title;
		this.message = message;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
	}
	@Override
	public final void run()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DontFart.instance);
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setPositiveButton(this.positiveLabel, new ConfirmPositiveListener(this));
		builder.setNegativeButton(this.negativeLabel, new ConfirmNegativeListener(this));
		// It uses the same alert slot as AlertDialogTask, which ConfirmNegativeListener and
		// CloseDialogsTask clear.
		DontFart.instance.setAlertDialog(builder.create());
		DontFart.instance.getAlertDialog().show();
	}
}
