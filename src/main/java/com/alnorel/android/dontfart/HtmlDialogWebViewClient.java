/*
 * Web view client for HtmlDialogTask: hides the loading label when a page finishes and, unlike
 * UrlDialogWebViewClient, leaves link handling to the web view.
 */
package com.alnorel.android.dontfart;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

final class HtmlDialogWebViewClient extends WebViewClient
{
	final HtmlDialogTask		owner;
	final TextView	loadingView;

	HtmlDialogWebViewClient(HtmlDialogTask owner, TextView loadingView)
	{
		this.owner = owner;
		this.loadingView = loadingView;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url)
	{
		this.loadingView.setVisibility(View.GONE);
	}
}
