/*
 * Robolectric tests of the game's dialogs: the HTML and URL web dialogs, their full-screen size in
 * each orientation, the OK and Close alert, the quit prompt, closeDialogs, and closing on pause.
 * Each test opens dialogs through DontFart's static methods on a launched game. It then inspects
 * what the game's getDialog and getAlertDialog return, and clears DontFart.instance afterwards so
 * the next launch starts fresh.
 */
package com.alnorel.android.dontfart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	@After
	public void forgetInstance() {
		DontFart.instance = null;
	}

	/**
	 * A button's handling and the dialog's dismissal can be posted to the main looper, so it is
	 * idled before the test checks the outcome.
	 */
	private static void click(AlertDialog alert, int button) {
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void htmlDialogShowsTheHtmlAndClosesOnItsButton() {
		DontFart game = DontFartTest.launch();
		DontFart.openHtmlStringWebView("<p>promo</p>");
		Dialog dialog = game.getDialog();
		ShadowWebView web = shadowOf(DontFart.webView);

		assertTrue(dialog.isShowing());
		// The web dialog is not cancelable, so Back does not close it and only its own button
		// does.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("<p>promo</p>", web.getLastLoadDataWithBaseURL().data);
		// A background colour of 0 is fully transparent.
		assertEquals(0, web.getBackgroundColor());
		View loading = dialog.findViewById(R.id.loading);
		// Calling onPageFinished by hand stands in for the page finishing, which must hide the
		// loading view.
		web.getWebViewClient().onPageFinished(DontFart.webView, null);
		assertEquals(View.GONE, loading.getVisibility());

		// The imageButtonSelector view is the dialog's close button. Clicking it dismisses the
		// dialog at once, with no looper idle needed.
		dialog.findViewById(R.id.imageButtonSelector).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogFitsTheScreenInPortraitAndLandscape() {
		DontFartTest.launch();
		DontFart.openHtmlStringWebView("<p>promo</p>");
		WindowManager.LayoutParams portrait = DontFart.instance.getDialog().getWindow().getAttributes();
		// Orientation 1 is portrait and 2 is landscape, the values of
		// Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
		assertEquals(1, DontFart.orientation);
		// The dialog window takes the recorded screen width and height, so in landscape the two
		// numbers swap.
		assertEquals(DontFart.screenWidth, portrait.width);
		assertEquals(DontFart.screenHeight, portrait.height);
		assertTrue(portrait.width < portrait.height);

		// Clearing the instance and adding the land qualifier before a second launch gives a fresh
		// game that measures the rotated screen.
		DontFart.instance = null;
		RuntimeEnvironment.setQualifiers("+land");
		DontFartTest.launch();
		DontFart.openHtmlStringWebView("<p>promo</p>");
		WindowManager.LayoutParams landscape = DontFart.instance.getDialog().getWindow().getAttributes();
		assertEquals(2, DontFart.orientation);
		assertEquals(portrait.height, landscape.width);
		assertEquals(portrait.width, landscape.height);
	}

	@Test
	public void urlDialogIsTransparentOnlyForYesAndOpensLinksOutside() {
		DontFart game = DontFartTest.launch();
		// Each WebView the dialog inflates starts white, so only the flag can make it transparent.
		game.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				// The parent-aware form defers to the plain one, so both inflation paths paint the
				// WebView white.
				return onCreateView(name, context, attrs);
			}

			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				// Returning null lets the inflater build every other view itself.
				if (!name.equals("WebView")) return null;
				WebView web = new WebView(context, attrs);
				web.setBackgroundColor(Color.WHITE);
				return web;
			}
		});
		// With "no", the inflated white background is left as it is.
		DontFart.openAddWebView("http://promo.example/page", "no");
		assertEquals("http://promo.example/page", shadowOf(DontFart.webView).getLastLoadedUrl());
		assertEquals(Color.WHITE, shadowOf(DontFart.webView).getBackgroundColor());

		DontFart.openAddWebView("http://promo.example/page", "yes");
		ShadowWebView web = shadowOf(DontFart.webView);
		assertEquals(0, web.getBackgroundColor());
		// Returning true means the WebView does not load the link itself. An ACTION_VIEW intent
		// opens it outside, and the dialog stays showing.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(DontFart.webView, "http://link.example/"));
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://link.example/", view.getDataString());
		assertTrue(game.getDialog().isShowing());
	}

	@Test
	public void alertOkOpensTheUrlOnlyWhenThereIsOne() {
		DontFart game = DontFartTest.launch();
		DontFart.openAlertDialog("Title", "Message", "http://offer.example/");
		click(game.getAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://offer.example/", shadowOf(game).getNextStartedActivity().getDataString());

		DontFart.openAlertDialog("Title", "Message", null);
		click(game.getAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// getNextStartedActivity removes each intent it returns, so null here shows that the
		// second OK started nothing.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void alertCloseCancelsAndClears() {
		DontFart game = DontFartTest.launch();
		DontFart.openAlertDialog("Title", "Message", null);
		AlertDialog alert = game.getAlertDialog();
		// The negative button is Close: it dismisses the alert and the game's getAlertDialog goes
		// back to null.
		click(alert, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(alert.isShowing());
		assertNull(game.getAlertDialog());
	}

	@Test
	public void quitYesFinishesAndNoCancels() {
		DontFart game = DontFartTest.launch();
		DontFart.quitAlertDialog("Quit?", "Really?", "Yes", "No");
		AlertDialog alert = game.getAlertDialog();
		// The negative button is No, which dismisses without finishing. The positive button, Yes,
		// then finishes the activity.
		click(alert, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(alert.isShowing());
		assertNull(game.getAlertDialog());
		assertFalse(game.isFinishing());

		DontFart.quitAlertDialog("Quit?", "Really?", "Yes", "No");
		alert = game.getAlertDialog();
		click(alert, AlertDialog.BUTTON_POSITIVE);
		assertFalse(alert.isShowing());
		assertTrue(game.isFinishing());
	}

	@Test
	public void closeDialogsClosesTheShownAlert() {
		DontFart game = DontFartTest.launch();
		DontFart.openAlertDialog("Title", "Message", null);
		// ShadowDialog.getLatestDialog confirms that the alert the game tracks is the one actually
		// shown.
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		assertSame(shown, game.getAlertDialog());

		DontFart.closeDialogs();
		assertFalse(shown.isShowing());
		assertNull(game.getAlertDialog());
	}

	@Test
	public void pauseClosesTheWebDialog() {
		// The controller is built by hand instead of through launch, so the test can drive pause.
		// 0x20000 is the same OpenGL ES 2 version that launch uses.
		ActivityController<DontFart> started = DontFartTest.create(0x20000).start().resume().visible();
		DontFart game = started.get();
		DontFart.openHtmlStringWebView("<p>promo</p>");
		Dialog dialog = game.getDialog();
		started.pause();
		assertFalse(dialog.isShowing());
		assertNull(game.getDialog());
	}
}
