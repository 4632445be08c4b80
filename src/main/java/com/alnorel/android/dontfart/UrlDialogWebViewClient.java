/*
 * Web view client for UrlDialogTask: hides the loading label when a page finishes and sends every
 * navigation out of the web view.
 */
package com.alnorel.android.dontfart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

final class UrlDialogWebViewClient extends WebViewClient {
	final UrlDialogTask owner;
	final TextView loadingView;

	UrlDialogWebViewClient(UrlDialogTask owner, TextView loadingView) {
		this.owner = owner;
		this.loadingView = loadingView;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// Each url goes to a VIEW intent on DontFart.instance, and then fromPopAlertView() is
		// called. Returning true stops the web view from loading the url itself, so the dialog
		// keeps its first page.
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent("android.intent.action.VIEW", uri);
		DontFart.instance.startActivity(intent);
		DontFart.fromPopAlertView();
		return true;
	}
}
