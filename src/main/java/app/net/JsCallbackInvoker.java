/*
 * Turns a call or a script into a javascript: URL and loads it in a WebView on the context's main
 * thread. Set the script with setCall or setScript first; invoke or execute then posts this
 * Runnable, and run hands the URL to loadUrl.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Runs a script in a web view on the UI thread: a call built by setCall, or a whole script.
 */
public class JsCallbackInvoker implements Runnable {
	private Context context;
	private WebView view;
	private String script;

	public JsCallbackInvoker(Context context, WebView view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Gives "javascript:function(arg, ...)": strings are quoted and escaped as JsCallbackTask
	 * does, numbers and booleans go bare, null as null.
	 */
	public void setCall(String function, Object... args) {
		StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
		// A null args array gives an empty call: setCall("f", (Object[]) null) yields
		// "javascript:f()".
		for (int i = 0; args != null && i < args.length; i++) {
			if (i > 0)
				sb.append(',');
			Object arg = args[i];
			// Example: setCall("f", 1, null, true) gives "javascript:f(1,null,true)".
			if (arg == null || arg instanceof Number || arg instanceof Boolean) {
				sb.append(arg);
			} else {
				sb.append('\'').append(JsCallbackTask.escapeJs(String.valueOf(arg))).append('\'');
			}
		}
		script = sb.append(')').toString();
	}

	public void setScript(String script) {
		// A null script throws here, from startsWith.
		this.script = script.startsWith("javascript:") ? script : "javascript:" + script;
	}

	public void invoke() {
		// script is read when run executes, not when the post is made, so a setCall made before
		// the posted run starts changes what gets loaded.
		new Handler(context.getMainLooper()).post(this);
	}

	public void execute() {
		invoke();
	}

	public void run() {
		view.loadUrl(script);
	}
}
