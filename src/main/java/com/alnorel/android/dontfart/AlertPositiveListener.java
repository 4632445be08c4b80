/*
 * OK-button handler for the AlertDialogTask alert.
 */
package com.alnorel.android.dontfart;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AlertPositiveListener implements DialogInterface.OnClickListener
{
	final AlertDialogTask		owner;
	AlertPositiveListener(AlertDialogTask owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// With a null url nothing runs here; otherwise the url is opened through a VIEW intent on
		// DontFart.instance, and DontFart.fromPopAlertView() is then called.
		if (this.owner.url != null)
		{
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.owner.url)); 
			DontFart.instance.startActivity(viewIntent);
			DontFart.fromPopAlertView();
		}
	}
}
