/*
 * Close-button handler for the HtmlDialogTask web dialog: dismisses it and calls
 * DontFart.showingPromo(), the same call CloseDialogsTask makes when it closes that dialog.
 */
package com.alnorel.android.dontfart;

import android.app.Dialog;
import android.view.View;

final class DismissHtmlDialogListener implements View.OnClickListener
{
	final HtmlDialogTask		owner;
	final Dialog dialog;

	DismissHtmlDialogListener(HtmlDialogTask owner, Dialog dialog)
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
