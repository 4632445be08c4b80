/*
 * Shows an untitled dialog with the custom layout and renders a given HTML string in its web view.
 * A loading label hides once the page finishes, and the layout's button dismisses the dialog. The
 * dialog goes into DontFart.instance's dialog slot and the web view into the static
 * DontFart.webView, so CloseDialogsTask and other code can reach them.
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

final class HtmlDialogTask implements Runnable
{
	final String html;
	HtmlDialogTask(final String html)
	{
		this.html = html;
	}
	@Override
	public final void run()
	{
		// The dialog is stored before prepareDialog() and computeDialogSize() are called.
		DontFart.instance.setDialog(new Dialog(DontFart.instance));
		final Dialog dialog = DontFart.instance.getDialog();
		// A window feature must be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DontFart.instance.prepareDialog();
		dialog.setContentView(R.layout.custom);
		// Not cancelable, so the back key does not close it; only the layout button or
		// CloseDialogsTask does.
		dialog.setCancelable(false);
		// Fills DontFart.dialogWidth and dialogHeight, which are read just below.
		DontFart.instance.computeDialogSize();
		// In portrait the computed width and height are swapped, so the window matches the
		// rotated screen.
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
		// A transparent background lets the dialog layout show through.
		DontFart.webView.setBackgroundColor(Color.TRANSPARENT);
		// With a null base URL the page loads as about:blank, so relative links in the HTML do not
		// resolve against any site.
		DontFart.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		DontFart.webView.setWebViewClient(new HtmlDialogWebViewClient(this, tv));
		final Button imb = (Button)dialog.findViewById(R.id.imageButtonSelector);
		imb.setOnClickListener(new DismissHtmlDialogListener(this, dialog));
		// JavaScript is on, and zoom is supported with built-in controls, starting at the CLOSE
		// default level.
		DontFart.webView.getSettings().setJavaScriptEnabled(true);
		DontFart.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		DontFart.webView.getSettings().setSupportZoom(true);
		DontFart.webView.getSettings().setBuiltInZoomControls(true);
		dialog.show();
	}
}
