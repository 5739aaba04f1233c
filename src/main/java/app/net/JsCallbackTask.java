/*
 * Carries one HTTP request's callback details from the worker thread to the UI thread. When run,
 * it calls the page's JS callback through a javascript: url. A null result is reported as code -1
 * with empty text, and any other result as code 0. If no callback name is set, nothing is sent.
 */
package app.net;

/**
 * Runs the JS callback with the request result on the web view.
 */
public class JsCallbackTask implements Runnable {
	private ZdzWebView webView;
	private String callback;
	private String url;
	private String data;
	private String result;

	public JsCallbackTask(ZdzWebView webView, String url, String callback,
			String data) {
		this.webView = webView;
		this.url = url;
		this.callback = callback;
		this.data = data;
	}

	public void run() {
		String exp;
		int code = 0;
		if (result == null) {
			// run replaces a null result with empty text, so a second run would report code 0.
			code = -1;
			result = "";
		}

		if (callback != null && callback.length() > 0) {
			if (data != null && data.length() > 0) {
				// With callback "done", result "ok" and data "x", the url is
				// javascript:done(0,'ok','x'); and without data the third argument is left out.
				exp = "javascript:" + callback + "(" + code + ",'"
						+ escapeJs(result) + "','" + escapeJs(data) + "');";
			} else {
				exp = "javascript:" + callback + "(" + code + ",'"
						+ escapeJs(result) + "');";
			}
			webView.loadUrl(exp);
		}
	}

	// Escapes a value for use inside a single-quoted JS string literal.
	static String escapeJs(String value) {
		// Backslashes are doubled first so that the escapes added for quotes and line breaks are
		// not doubled again: a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
