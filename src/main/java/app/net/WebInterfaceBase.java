/*
 * Holds what every JS-exposed interface needs: the launcher and web view given by attach, and a
 * name. WebInterfaceManager sets that name and uses it as the interface's global name in the page.
 */
package app.net;

import com.lorrevex.lib.ui.ZDZWebLauncher;

/**
 * The WebInterface base.
 */
public class WebInterfaceBase {
	protected ZDZWebLauncher launcher;
	protected ZdzWebView webView;
	protected String name;

	public void attach(ZDZWebLauncher launcher, ZdzWebView webView) {
		this.launcher = launcher;
		this.webView = webView;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ZDZWebLauncher getLauncher() {
		return launcher;
	}

	public ZdzWebView getWebView() {
		return webView;
	}

}
