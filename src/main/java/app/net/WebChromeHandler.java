/*
 * Handles a ZdzWebView page's browser-level requests. JS alert, confirm and prompt are shown as
 * native dialogs through DialogHelper, each with a listener that resolves the pending JsResult. It
 * also raises the storage quota whenever the quota is exceeded, logs console messages, grants
 * geolocation and moves focus back to the view as loading progresses. release dismisses any open
 * dialog and belongs with tearing down the view.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * The web chrome client.
 */
public class WebChromeHandler extends WebChromeClient {
	private static final String logTag = "ZDZWebChromeClient";

	private DialogHelper dialogs;

	/**
	 * Granted every time a quota is exceeded: 100 × 1024 × 1024 = 104,857,600 bytes, whatever size
	 * the page asked for.
	 */
	private long databaseQuota = 100 * 1024 * 1024;

	public WebChromeHandler(Context context) {
		super();
		dialogs = new DialogHelper(context);
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true tells the WebView that the app shows the dialog itself. The page's script
		// waits until the listener confirms or cancels the result.
		dialogs.showWarning(message, new JsAlertListener(this, result));
		return true;
	}

	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		dialogs.showConfirm(message, new JsConfirmListener(this, result));
		return true;
	}

	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		dialogs.showInput(message, defaultValue, new JsPromptListener(this,
				result));
		return true;
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long quota, long estimatedDatabaseSize, long totalQuota,
			WebStorage.QuotaUpdater quotaUpdater) {

		Logger.log(logTag,
				"onExceededDatabaseQuota estimatedSize: %d  currentQuota: %d  totalUsedQuota: %d",
				estimatedDatabaseSize, quota, totalQuota);

		quotaUpdater.updateQuota(databaseQuota);
	}

	public void onShowCustomView(View view, CustomViewCallback callback) {
		// do nothing
	}

	public void onHideCustomView() {
		// do nothing
	}

	/**
	 * Console message on API level 7.
	 */
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		// The base ConsoleMessage overload forwards to this method, so logging only on API level 7
		// keeps newer devices from logging each message twice.
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion == Build.VERSION_CODES.ECLAIR_MR1) {
			Logger.log(logTag, "%s: Line %d : %s", sourceID, lineNumber, message);
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	/**
	 * Console message passed as a ConsoleMessage object.
	 */
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Messages with no text go to the base class without being logged.
		if (consoleMessage.message() != null)
			Logger.log(logTag, "%s: Line %d : %s", consoleMessage.sourceId(),
					consoleMessage.lineNumber(), consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * Location permission request.
	 */
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// Allows this origin (true) without keeping the decision (false), so the next request from
		// the same origin arrives here again.
		callback.invoke(origin, true, false);
	}

	/**
	 * Requests focus whenever the load progress changes.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		view.requestFocus();
	}

	public void release() {
		dialogs.dismiss();
	}
}
