/*
 * Resolves a page's pending alert once the dialog closes. An OK answer confirms the JsResult and
 * any other answer cancels it; either way the page's script can continue.
 */
package app.net;

import android.webkit.JsResult;

class JsAlertListener implements ResultCallback {
	final WebChromeHandler chromeClient;
	final JsResult result;

	JsAlertListener(WebChromeHandler chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onResult(boolean ok, String text) {
		if (ok)
			result.confirm();
		else
			result.cancel();
	}

}
