/*
 * Shows an untitled dialog with the custom layout and loads a remote URL in its web view,
 * optionally with a transparent background. UrlDialogWebViewClient sends link taps inside the page
 * out to an external viewer and hides a loading label when the page finishes, and the layout
 * button dismisses the dialog.
 */
package com.alnorel.android.dontfart;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

final class UrlDialogTask implements Runnable
{
	final  String url;
	/**
	 * Must be non-null; only the exact string "yes" makes the background transparent.
	 */
	final String transparent;

	UrlDialogTask(String transparent, String url)
	{
		this.transparent = transparent;
		this.url = url;
	}

	@Override
	public final void run()
	{
		DontFart.instance.setDialog(new Dialog(DontFart.instance));
		final Dialog dialog = DontFart.instance.getDialog();
		// The window feature has to be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DontFart.instance.prepareDialog();
		dialog.setContentView(R.layout.custom);
		// The back key cannot close it; only the layout button or CloseDialogsTask does.
		dialog.setCancelable(false);
		// Sets DontFart.dialogWidth and dialogHeight for the layout call below.
		DontFart.instance.computeDialogSize();
		// Portrait swaps the computed width and height, so the window fits the rotated
		// screen.
		if (DontFart.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			dialog.getWindow().setLayout(DontFart.dialogHeight, DontFart.dialogWidth);
		}
		else
		{
			dialog.getWindow().setLayout(DontFart.dialogWidth, DontFart.dialogHeight);
		}
		DontFart.webView = (WebView)dialog.findViewById(R.id.brows);
		final TextView tv = (TextView)dialog.findViewById(R.id.loading);
		tv.setTypeface(Typeface.createFromAsset(DontFart.instance.getAssets(), "happysans.ttf"));
		// Any other value keeps the web view's default background.
		if (this.transparent.equals("yes")) DontFart.webView.setBackgroundColor(Color.TRANSPARENT);

		DontFart.webView.loadUrl(this.url);
		// This client hides the loading label and routes every navigation out to a VIEW intent
		// instead of loading it in the dialog.
		DontFart.webView.setWebViewClient(new UrlDialogWebViewClient(this, tv));
		final Button imb = (Button)dialog.findViewById(R.id.imageButtonSelector);
		imb.setOnClickListener(new DismissUrlDialogListener(this, dialog));
		// JavaScript is on, and zoom is supported with built-in controls, starting at the CLOSE
		// default level.
		DontFart.webView.getSettings().setJavaScriptEnabled(true);
		DontFart.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		DontFart.webView.getSettings().setSupportZoom(true);
		DontFart.webView.getSettings().setBuiltInZoomControls(true);
		dialog.show();		
	}
}
