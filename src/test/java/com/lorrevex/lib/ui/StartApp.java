/*
 * Starts ZDZWebLauncher under Robolectric and provides the helpers the other tests share. launch
 * builds and sets up the activity, then calls settle. settle idles the main looper, sends page
 * callbacks through finishPages to the web views under the page being loaded, and idles again so
 * work posted by those callbacks runs. zdz returns the object a web view registered as its "zdz"
 * script interface.
 */
package com.lorrevex.lib.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.net.DefaultWebInterface;
import app.net.ResourceIds;
import app.net.ViewStack;
import app.net.ZdzWebView;

/**
 * Starts the app as Android does and prints what its screen holds: run with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ViewStack stack = launch().get().getGroupContent();
		// A null stack prints as zero pages.
		int count = stack == null ? 0 : stack.getChildCount();
		System.out.println("ViewStack pages, bottom to top: " + count);
		for (int i = 0; i < count; i++) {
			View page = stack.getChildAt(i);
			// Pages that are not web views print an empty URL; the name comes from the tag stored
			// under ResourceIds.nameTagKey.
			String url = page instanceof WebView ? ((WebView) page).getUrl() : "";
			System.out.println(i + ": " + page.getTag(ResourceIds.nameTagKey) + " " + url);
		}
	}

	/** Starts the launcher as Android does, and lets the start page load. */
	public static ActivityController<ZDZWebLauncher> launch() {
		ActivityController<ZDZWebLauncher> controller = Robolectric.buildActivity(ZDZWebLauncher.class).setup();
		settle(controller.get());
		return controller;
	}

	/** Runs what is queued, with the WebView engine's part for the page being loaded. */
	public static void settle(ZDZWebLauncher launcher) {
		// The first idle lets the pending load begin, so getCurrentLoadView returns the page being
		// loaded; the second runs what onPageFinished posted.
		ShadowLooper.idleMainLooper();
		finishPages(launcher.getCurrentLoadView());
		ShadowLooper.idleMainLooper();
	}

	/** What a page's script reaches as zdz. */
	public static DefaultWebInterface zdz(View webView) {
		// The cast fails for a view that is not a WebView.
		return (DefaultWebInterface) shadowOf((WebView) webView).getJavascriptInterface("zdz");
	}

	// The WebView engine's part: each web view of the loading page reports to its own client.
	public static void finishPages(View view) {
		// Only ZdzWebView instances get the callbacks; any other group is searched child by child,
		// and other views, null among them, are skipped.
		if (view instanceof ZdzWebView) {
			WebView web = (WebView) view;
			// onPageStarted is sent before onPageFinished, in the order a page load reports them.
			shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
			shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				finishPages(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
