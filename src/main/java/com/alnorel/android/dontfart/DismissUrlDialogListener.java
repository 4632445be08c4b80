/*
 * Close-button handler for the UrlDialogTask web dialog: dismisses it and calls
 * DontFart.showingPromo(), as CloseDialogsTask does when it closes that dialog.
 */
package com.alnorel.android.dontfart;

import android.app.Dialog;
import android.view.View;

final class DismissUrlDialogListener implements View.OnClickListener
{
	final UrlDialogTask		owner;
	final Dialog dialog;

	DismissUrlDialogListener(UrlDialogTask owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.dismiss();
		DontFart.showingPromo();
	}
}
