/*
 * Exposes native device, navigation, cache and tool functions to page scripts under the JS name
 * "zdz". WebInterfaceManager creates it, sets its name and calls attach, and after that most
 * methods forward straight to the launcher. getView turns a named native view into its caller
 * object. getUrl and postUrl run an HTTP request on a new thread and hand the result to a
 * JsCallbackTask, which the launcher runs on the UI thread. attach must run before any other call,
 * because launcher, webView and wifiTool are set only there.
 */
package app.net;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorrevex.lib.ui.AssertResourceTool;
import com.lorrevex.lib.ui.ConsoleTool;
import com.lorrevex.lib.ui.LocaleTool;
import com.lorrevex.lib.ui.PreferencesTool;
import com.lorrevex.lib.ui.WebInterface;
import com.lorrevex.lib.ui.WifiTool;
import com.lorrevex.lib.ui.ZDZUI;
import com.lorrevex.lib.ui.ZDZViewCaller;
import com.lorrevex.lib.ui.ZDZWebLauncher;

/**
 * The default web interface.
 */
public class DefaultWebInterface extends WebInterfaceBase implements
		WebInterface {

	/**
	 * Built from the launcher on each attach; getWifiTool returns null until attach has run.
	 */
	private WifiTool wifiTool;

	/**
	 * Created lazily by the first getConsole call of either overload and then shared by both.
	 */
	private ConsoleTool console;

	public DefaultWebInterface() {
		// WebInterfaceManager overwrites this through setName with the configured name, so it only
		// matters when the class is built some other way.
		this.name = "zdz";
	}

	@Override
	public void attach(ZDZWebLauncher launcher, ZdzWebView webView) {
		// Sets the same fields as the base attach, which it does not call, and also builds the
		// wifi tool.
		this.launcher = launcher;
		this.webView = webView;
		wifiTool = new NetTool(launcher);
	}

	public String getPlatform() {
		return "android";
	}

	public int getVersion() {
		return launcher.getVersion();
	}

	public int getDisplayWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = launcher.getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Converts physical pixels to density-independent units: 1080 px at density 3.0 gives 360,
		// and the cast drops any fraction.
		return (int) (metrics.widthPixels / metrics.density);
	}

	public int getDisplayHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = launcher.getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Same conversion as the width: 1920 px at density 3.0 gives 640.
		return (int) (metrics.heightPixels / metrics.density);
	}

	public void setBackground(String src) {
		launcher.setBackground(src);
	}

	public boolean isPortrait() {
		return launcher.isPortrait();
	}

	public void setPortrait() {
		launcher.setPortrait();
	}

	public boolean isLandscape() {
		return launcher.isLandscape();
	}

	public void setLandscape() {
		launcher.setLandscape();
	}

	public boolean lockPowerWake() {
		return launcher.powerWakeLock();
	}

	public void releasePowerWake() {
		launcher.powerWakeRelease();
	}

	public void removeAnim() {
		launcher.removeAnim();
	}

	public void setAnim(String type) {
		launcher.setAnim(type);
	}

	public void setAnim(String type, int duration) {
		launcher.setAnim(type, duration);
	}

	public boolean loadUrl(String url) {
		return launcher.loadUrl(url);
	}

	public boolean loadLocal(String path) {
		return launcher.loadLocal(path);
	}

	public boolean loadPrevious() {
		return launcher.loadPrevious();
	}

	public boolean openUrl(String url) {
		return launcher.openUrl(url);
	}

	public boolean openLocal(String path) {
		return launcher.openLocal(path);
	}

	public boolean openUrl(String url, int closeNumber) {
		return launcher.openUrlAndRemove(url, closeNumber);
	}

	public boolean openLocal(String path, int closeNumber) {
		return launcher.openLocalAndRemove(path, closeNumber);
	}

	public boolean cacheUrl(String url) {
		return launcher.loadCacheUrl(url);
	}

	public boolean cacheLocal(String path) {
		return launcher.loadCacheLocal(path);
	}

	public void removeCacheUrl(String url) {
		launcher.removeCacheUrl(url);
	}

	public void removeCacheLocal(String path) {
		launcher.removeCacheLocal(path);
	}

	public void removeAllCacheView() {
		launcher.getZDZApplication().removeCacheView();
	}

	public AssertResourceTool getAssert() {
		return launcher.getAssertTool();
	}

	public PreferencesTool getPref() {
		return launcher.getPreferencesTool();
	}

	public LocaleTool getLocale() {
		return LocaleManager.getInstance();
	}

	public WifiTool getWifiTool() {
		return wifiTool;
	}

	public ConsoleTool getConsole() {
		if (console == null)
			console = new ConsoleLogger("zdz");
		return console;
	}

	public ConsoleTool getConsole(String tag) {
		// There is only one console, so passing a tag renames it for every holder of an earlier
		// reference too.
		if (console == null)
			console = new ConsoleLogger(tag);
		else
			console.setTag(tag);
		return console;
	}

	/**
	 * Looks for the caller in three places, in order: the registry, the view's own getCaller, then
	 * the view tag under ResourceIds.callerTagKey. If the view or every source is missing, it logs
	 * a line and returns null.
	 */
	public Object getView(String name) {
		View view = launcher.getViewByName(name);
		if (view == null) {
			Log.e("System", "Cannot find view for name " + name);
			return null;
		}

		// Get the caller from registry.
		Object caller = ViewCallerRegistry.getInstance().getCaller(view);

		// Get the caller from view object.
		if (caller == null && view instanceof ZDZUI) {
			ZDZUI zdzUI = (ZDZUI) view;
			caller = zdzUI.getCaller();
		}

		// Try to get caller from tag.
		if (caller == null) {
			caller = view.getTag(ResourceIds.callerTagKey);
			if (caller == null) {
				Log.e("System", "Cannot get caller from view of name " + name);
				return null;
			}
		}

		// Init the caller.
		if (caller instanceof ZDZViewCaller) {
			((ZDZViewCaller) caller).initCaller(launcher, webView);
		}
		// A caller of type ZDZViewCaller is initialised again with this interface's launcher and
		// web view on every lookup, before it is returned.
		return caller;
	}

	public void showShortToast(String message) {
		// Takes its context from the web view, so attach must have run first.
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	public void showLongToast(String message) {
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG).show();
	}

	public void getUrl(String url, String callback, String data) {
		final JsCallbackTask task = new JsCallbackTask(webView, url, callback,
				data);
		// A new thread per request keeps the network call off the UI thread. The callback task
		// carries the callback name and data to the point where the result is delivered.
		new Thread(new GetUrlTask(this, task)).start();
	}

	public void postUrl(String url, String body, String callback, String data) {
		final JsCallbackTask task = new JsCallbackTask(webView, url, callback,
				data);
		// PostUrlTask posts to its own copy of the url with the UTF-8 body; the callback task only
		// delivers the response.
		new Thread(new PostUrlTask(this, body, url, task)).start();
	}
}
