/*
 * Page-load listener that, when a page finishes, stores its view in the application under the URL
 * given at construction; load starts are ignored.
 */
package app.net;

import android.view.View;

import com.lorrevex.lib.ui.ZDZWebLauncher;

public class CacheViewListener implements PageLoadListener
{
	private String url;
	private ZDZWebLauncher launcher;
	public CacheViewListener(String url,ZDZWebLauncher launcher)
	{
		this.url = url;
		this.launcher = launcher;
	}
	public void onPageLoadStart(View view) 
	{

	}

	public void onPageLoadFinish(View view) 
	{
		launcher.getZDZApplication().setCacheView(url, view);
	}

}
