/*
 * Tests MainActivity, the web screen, starting it from the very intent a HomeActivity menu tap
 * produces, so its URL and extras match what the home screen sends. Each test calls open first,
 * which fills the main, web and opened fields that the rest uses. Page loads and history come from
 * Robolectric's ShadowWebView, which loads nothing, so tests push history entries and call the web
 * and chrome client callbacks directly. Menu bar actions are checked through down and up touch
 * sequences, since where the finger is released decides whether an action runs.
 */
package jp.fenvoBex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Expected after a fix of 37.5, 127.0 for the SIM number 010-1234-5678, which is sent as
	 * hptelno without dashes.
	 */
	static final String CITY = "http://city-portal.example/mobile.asp?hptelno=01012345678&xvalue=37.5&yvalue=127.0";

	/**
	 * Set by open; null until it runs.
	 */
	MainActivity main;
	WebView web;
	Intent opened;

	/** Starts MainActivity from the intent that a tap on the first menu button starts. */
	ActivityController<MainActivity> open() {
		HomeActivity home = HomeActivityTest.start("010-1234-5678").get();
		home.findViewById(R.id.id_menu_01).performClick();
		opened = shadowOf(home).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
		main = controller.get();
		web = main.findViewById(R.id.web);
		return controller;
	}

	ShadowWebView shadowWeb() {
		return shadowOf(web);
	}

	/**
	 * Presses at (10, 10) and releases at upX. An upX of -10 releases outside the view, which must
	 * not trigger its action.
	 */
	static void touch(View button, float upX) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, 10, 0));
	}

	@Test
	public void openLoadsWebUrlWithJavaScriptAndIcons() {
		open();
		// The web_url extra is loaded unchanged.
		assertEquals(opened.getStringExtra("web_url"), shadowWeb().getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		int[] icons = { R.drawable.homeoff, R.drawable.nextoff, R.drawable.backoff, R.drawable.reoff };
		ViewGroup bar = main.findViewById(R.id.layout_menu);
		for (int cnt = 0; cnt < icons.length; cnt++)
			assertEquals(icons[cnt], HomeActivityTest.image(((ViewGroup) bar.getChildAt(cnt)).getChildAt(0)));
	}

	@Test
	public void menuBarMovesThroughHistoryAndGoesHome() {
		open();
		shadowWeb().pushEntryToHistory("http://news-portal.example/a");
		shadowWeb().pushEntryToHistory("http://news-portal.example/b");
		// With two history entries the web view can go back once and then forward once.
		touch(main.findViewById(R.id.id_common_menu_back), 10);
		assertEquals(1, shadowWeb().getGoBackInvocations());
		touch(main.findViewById(R.id.id_common_menu_forword), 10);
		assertEquals(1, shadowWeb().getGoForwardInvocations());
		// Nothing lies ahead after the forward step, so the count must stay at 1.
		touch(main.findViewById(R.id.id_common_menu_forword), 10);
		assertEquals(1, shadowWeb().getGoForwardInvocations());
		View home = main.findViewById(R.id.id_common_menu_home);
		touch(home, -10);
		// Releasing outside restores the idle color and does not close the screen.
		assertEquals(0xFF298A08, ((ColorDrawable) home.getBackground()).getColor());
		assertFalse(main.isFinishing());
		home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Pressing switches to the pressed color.
		assertEquals(0xFFDBDEE2, ((ColorDrawable) home.getBackground()).getColor());
		touch(home, 10);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loadingShowsProgressAndReloadLoadsLastFinishedPage() {
		open();
		View progress = main.findViewById(R.id.progress);
		ProgressBar horizontal = main.findViewById(R.id.horizon_progress);
		// The shadow loads nothing, so the page callbacks are invoked by hand.
		shadowWeb().getWebViewClient().onPageStarted(web, "http://news-portal.example/c", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(View.VISIBLE, horizontal.getVisibility());
		shadowWeb().getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, horizontal.getProgress());
		shadowWeb().getWebViewClient().onPageFinished(web, "http://news-portal.example/c");
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.INVISIBLE, horizontal.getVisibility());
		web.loadUrl("http://news-portal.example/d");
		// Refresh reloads the last page reported finished, c, not the later d that never finished.
		touch(main.findViewById(R.id.id_common_menu_refresh), 10);
		assertEquals("http://news-portal.example/c", shadowWeb().getLastLoadedUrl());
	}

	@Test
	public void linksOpenPlayerDialerChooserOrWebView() {
		open();
		WebViewClient client = shadowWeb().getWebViewClient();
		// A .mp4 link is taken from the web view and handed to a viewer with the video/mp4 type.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news-portal.example/v.mp4"));
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		for (String link : new String[] { "tel:0101234", "sms:0101234" }) {
			client.shouldOverrideUrlLoading(web, link);
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(link), view.getData());
		}
		// A mailto link is wrapped in a chooser whose inner intent sends to that address.
		client.shouldOverrideUrlLoading(web, "mailto:a@news-portal.example");
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "a@news-portal.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		client.shouldOverrideUrlLoading(web, "http://news-portal.example/e");
		assertEquals("http://news-portal.example/e", shadowWeb().getLastLoadedUrl());
		// Ordinary links stay in the web view and start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void fileFieldOpensChooserAndHandsBackPickOrNull() throws Exception {
		open();
		WebChromeClient chrome = shadowWeb().getWebChromeClient();
		// Called by reflection since the test holds the client only through its WebChromeClient
		// type.
		Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		openFileChooser.setAccessible(true);
		Uri[] received = new Uri[1];
		Uri picked = Uri.parse("content://files/1");
		for (Uri expected : new Uri[] { picked, null }) {
			// Uri.EMPTY marks the slot, so a null handed back can be told apart from no callback
			// at all.
			received[0] = Uri.EMPTY;
			openFileChooser.invoke(chrome, (ValueCallback<Uri>) value -> received[0] = value);
			Intent chooser = shadowOf(main).getNextStartedActivity();
			Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
			assertEquals("*/*", pick.getType());
			// A cancelled pick must hand back null even though the result data still carries a
			// URI.
			shadowOf(main).receiveResult(chooser, expected == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(expected, received[0]);
		}
	}

	@Test
	public void backKeyGoesBackElseCloses() {
		open();
		shadowWeb().pushEntryToHistory("http://news-portal.example/a");
		shadowWeb().pushEntryToHistory("http://news-portal.example/b");
		main.onBackPressed();
		assertEquals(1, shadowWeb().getGoBackInvocations());
		assertFalse(main.isFinishing());
		// After going back to the first entry nothing is left behind it, so back closes the
		// screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void locationFixLoadsCityPortalUntilStopped() {
		open().pause().stop();
		HomeActivityTest.fix(37.5, 127.0);
		// The stopped activity must ignore the fix.
		assertNotEquals(CITY, shadowWeb().getLastLoadedUrl());
		// A fresh activity, now held in main and web, receives the fix and loads the city page.
		open();
		HomeActivityTest.fix(37.5, 127.0);
		assertEquals(CITY, shadowWeb().getLastLoadedUrl());
	}
}
