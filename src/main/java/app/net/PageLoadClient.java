/*
 * Tracks whether the current page load has started and finished. It reports each event to the web
 * view's PageLoadListener at most once per load, however often the WebView repeats the callback.
 * ZdzWebView clears both flags through resetPageState before each load that is not a script; the
 * other overrides only defer to the base WebViewClient.
 */
package app.net;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The default web client.
 */
public class PageLoadClient extends WebViewClient {
	private ZdzWebView webView;
	/**
	 * Set by the first start callback and cleared only by resetPageState.
	 */
	private boolean pageStarted;
	private boolean pageFinished;// The web page start and finish only once.

	public PageLoadClient(ZdzWebView webView) {
		this.webView = webView;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		// do nothing
	}

	public void resetPageState() {
		pageStarted = false;
		pageFinished = false;
	}

	public boolean isPageStarted() {
		return pageStarted;
	}

	public boolean isPageFinished() {
		return pageFinished;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// With no listener the flag is still set, so a listener attached in the middle of a load
		// is not told about that load's start.
		if (webView == null || webView.getPageListener() == null) {
			pageStarted = true;
			return;
		}
		if (!pageStarted) {
			pageStarted = true;
			webView.getPageListener().onPageLoadStart(webView);
		}
	}

	/**
	 * The listener hears of the finish before the base class handles it. A finish is reported even
	 * when no start was reported for the load.
	 */
	public void onPageFinished(WebView view, String url) {
		if (webView == null || webView.getPageListener() == null) {
			pageFinished = true;
		} else {
			if (!pageFinished) {
				pageFinished = true;
				webView.getPageListener().onPageLoadFinish(webView);
			}
		}

		super.onPageFinished(view, url);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}
}
