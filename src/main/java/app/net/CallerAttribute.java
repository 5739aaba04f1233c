/*
 * Immutable holder that pairs a key and a value with the Context and WebView that were current
 * when it was built; only the value, context and view have getters.
 */
package app.net;

import android.content.Context;
import android.webkit.WebView;

/**
 * A caller attribute: its key, its value (a page function's name), and the context and web view
 * that were current when it was set.
 */
public class CallerAttribute {
	private final String key;
	private final Object value;
	private final Context context;
	private final WebView view;

	public CallerAttribute(String key, Object value, Context context, WebView view) {
		this.key = key;
		this.value = value;
		this.context = context;
		this.view = view;
	}

	public Object getValue() {
		return value;
	}

	public Context getContext() {
		return context;
	}

	public WebView getView() {
		return view;
	}
}
