/*
 * Keeps the list of interface configurations, starting with DefaultWebInterface under "zdz", and
 * turns them into live objects for a web view. injectInterfaces builds one instance per entry and
 * adds each to the WebView under its name. getInterface builds a fresh instance from the first
 * working entry with a given name. Entries should be added before a web view is created, since
 * ZdzWebView injects during construction and later additions are reached only through
 * getInterface.
 */
package app.net;

import android.util.Log;

import com.lorrevex.lib.ui.ZDZWebLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage the web interfaces.
 */
public class WebInterfaceManager {

	/**
	 * Created on first use, and the default entry is added at that moment.
	 */
	private static WebInterfaceManager instance;

	private List interfaces = new ArrayList(5);

	public static WebInterfaceManager getInstance() {
		if (instance == null) {
			instance = new WebInterfaceManager();
			WebInterfaceConfig defaultConfig = new WebInterfaceConfig("zdz",
					DefaultWebInterface.class);
			instance.interfaces.add(defaultConfig);
		}
		return instance;
	}

	public void addInterfaceByName(String name, String clazz) {
		try {
			// Looks the class up by name; if it cannot be found, the failure is logged and no
			// entry is added.
			Class clz = Class.forName(clazz);
			interfaces.add(new WebInterfaceConfig(name, clz));
		} catch (Exception e) {
			Log.e("ZDZWebInterfaceManager", "add interface " + name
					+ " failed!", e);
		}
	}

	public void addInterface(String name, Class clazz) {
		// A null class is ignored. Duplicate names are kept, in the order they were added.
		if (clazz != null)
			interfaces.add(new WebInterfaceConfig(name, clazz));
	}

	public void injectInterfaces(ZDZWebLauncher launcher, ZdzWebView webView) {
		for (int i = 0; i < interfaces.size(); i++) {
			WebInterfaceConfig cfg = (WebInterfaceConfig) interfaces.get(i);
			Class clazz = cfg.getClazz();
			try {
				// Each entry fails on its own: a class that is not a WebInterfaceBase or cannot be
				// built is logged, and the rest are still injected.
				WebInterfaceBase inf = (WebInterfaceBase) clazz.newInstance();
				inf.setName(cfg.getName());
				inf.attach(launcher, webView);
				webView.addJavascriptInterface(inf, inf.getName());
			} catch (Exception e) {
				Log.e("ZDZWebInterfaceManager", "cannot add web interface "
						+ cfg, e);
			}
		}
	}

	public Object getInterface(String name, ZDZWebLauncher launcher,
			ZdzWebView webView) {
		if (name == null)
			return null;
		// The name is trimmed, so " zdz " matches "zdz". If building the first match fails, later
		// entries with the same name are tried.
		name = name.trim();
		if (name.length() == 0)
			return null;

		for (int i = 0; i < interfaces.size(); i++) {
			WebInterfaceConfig cfg = (WebInterfaceConfig) interfaces.get(i);
			if (name.equals(cfg.getName())) {
				Class clazz = cfg.getClazz();
				try {
					WebInterfaceBase inf = (WebInterfaceBase) clazz
							.newInstance();
					inf.setName(cfg.getName());
					inf.attach(launcher, webView);
					return inf;
				} catch (Exception e) {
					Log.e("ZDZWebInterfaceManager",
							"cannot get web interface " + cfg, e);
				}
			}
		}
		return null;
	}
}
