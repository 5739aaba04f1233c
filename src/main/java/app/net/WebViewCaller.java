/*
 * Gives native code access to a ZdzWebView's page. get builds a new interface object by name
 * through WebInterfaceManager on every call, and eval passes a script to JsCallbackInvoker and
 * runs it. The context must be a ZDZWebLauncher, or get fails with a ClassCastException.
 */
package app.net;

import android.content.Context;

import com.lorrevex.lib.ui.ZDZViewCaller;
import com.lorrevex.lib.ui.ZDZWebCaller;
import com.lorrevex.lib.ui.ZDZWebLauncher;

/**
 * Manage get/set/call for web/view.
 */
public class WebViewCaller extends ZDZViewCaller implements ZDZWebCaller {
	private Context context;
	private ZdzWebView view;

	public WebViewCaller(Context context, ZdzWebView view) {
		this.context = context;
		this.view = view;
	}

	public Object get(String name) {
		return WebInterfaceManager.getInstance().getInterface(name,
				(ZDZWebLauncher) context, view);
	}

	public void eval(String js) {
		JsCallbackInvoker task = new JsCallbackInvoker(context, view);
		task.setScript(js);
		task.execute();
	}
}
