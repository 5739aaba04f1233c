/*
 * Resolves a page's pending confirm dialog. A positive answer confirms the JsResult, so the
 * script's confirm returns true; any other answer cancels it, so confirm returns false.
 */
package app.net;

import android.webkit.JsResult;

class JsConfirmListener implements ResultCallback {
	final WebChromeHandler chromeClient;
	final JsResult result;

	JsConfirmListener(WebChromeHandler chromeClient, JsResult result) {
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
