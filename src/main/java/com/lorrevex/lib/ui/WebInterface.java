/*
 * Declares services for a web UI layer. It covers platform and version, display size, background
 * colour and orientation, a power wake lock, and transition animations. It also covers loading,
 * opening and caching pages by URL or local name, and access to resource, preference, locale,
 * Wi-Fi and console tools. The rest are views by id, toasts, and GET and POST requests that take
 * success and failure function names as strings.
 */
package com.lorrevex.lib.ui;

public interface WebInterface
{
	String getPlatform();
	int getVersion();
	
	int getDisplayWidth();
	int getDisplayHeight();
	void setBackground(String color);
	
	boolean isPortrait();
	void setPortrait();
	boolean isLandscape();
	void setLandscape();
	
	boolean lockPowerWake();
	void releasePowerWake();
	
	void removeAnim();
	void setAnim(String opt);
	void setAnim(String opt, int duration);
	
	boolean loadUrl(String url);
	boolean loadLocal(String page);
	boolean loadPrevious();
	
	boolean openUrl(String url);
	boolean openLocal(String page);
	boolean openUrl(String url, int action);
	boolean openLocal(String page, int action);
	
	boolean cacheUrl(String url);
	boolean cacheLocal(String page);
	
	void removeCacheUrl(String url);
	void removeCacheLocal(String page);
	void removeAllCacheView();
	
	AssertResourceTool getAssert();
	PreferencesTool getPref();
	
	LocaleTool getLocale();
	
	WifiTool getWifiTool();
	
	ConsoleTool getConsole();
	ConsoleTool getConsole(String tag);
	
	/**
	 * Returns Object, so callers must cast to the view type they expect.
	 */
	Object getView(String id);
	
	void showShortToast(String text);
	void showLongToast(String text);
	
	void getUrl(String url, String succFunc, String failFunc);
	void postUrl(String url, String text, String succFunc, String failFunc);
}
