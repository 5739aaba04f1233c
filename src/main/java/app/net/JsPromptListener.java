/*
 * Resolves a page's pending prompt. On OK the entered text goes back through confirm, so the
 * script's prompt returns it; otherwise cancel makes prompt return null.
 */
package app.net;

import android.webkit.JsPromptResult;

class JsPromptListener implements ResultCallback {
	final WebChromeHandler chromeClient;
	final JsPromptResult result;

	JsPromptListener(WebChromeHandler chromeClient, JsPromptResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onResult(boolean ok, String text) {
		if (ok)
			result.confirm(text);
		else
			result.cancel();
	}

}
