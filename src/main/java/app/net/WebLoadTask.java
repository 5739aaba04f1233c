/*
 * Runnable that creates a ZdzWebView for the launcher, names it from the URL as ViewLoadTask does,
 * makes it the current load view and starts loading the URL.
 */
package app.net;

import com.lorrevex.lib.ui.ZDZWebLauncher;

public class WebLoadTask implements Runnable
{
	private String url;
	private ZDZWebLauncher launcher;
	private PageLoadListener listener;
	public WebLoadTask(String url,ZDZWebLauncher launcher,PageLoadListener listener)
	{
		this.url = url;
		this.launcher = launcher;
		this.listener = listener;
	}
	public void run() 
	{
    	ZdzWebView view = new ZdzWebView(launcher);
    	ViewLoadTask.setViewNameFromUrl(view, url);
		launcher.setCurrentLoadView(view);
		// The listener is attached before loadUrl, so the load's events reach it.
		view.setPageListener(listener);
		view.loadUrl(url);   
	}

}
