/*
 * Runnable that builds a view from a parsed config and names it after its URL. It makes the view
 * the launcher's current load view and passes config.finishLoad a PageLoadTracker that relays page
 * load events to the listener. A null view from buildView ends the run with nothing else done.
 */
package app.net;

import android.view.View;

import com.lorrevex.lib.ui.ZDZUI;
import com.lorrevex.lib.ui.ZDZWebLauncher;

public class ViewLoadTask implements Runnable
{
	private String url;
	private ZDZWebLauncher launcher;
	private ViewConfigResult config;
	private PageLoadListener listener;
	public ViewLoadTask(String url,ZDZWebLauncher launcher,ViewConfigResult config,PageLoadListener listener)
	{
		this.url = url;
		this.launcher = launcher;
		this.config = config;
		this.listener = listener;
	}
	public void run() 
	{
    	View view = ViewConfigParser.getInstance().buildView(launcher, config);
        if(view!=null)
        {
        	setViewNameFromUrl(view, url);
    		launcher.setCurrentLoadView(view);
    		            	
        	PageLoadTracker tracker = new PageLoadTracker();
        	tracker.init(launcher, ZDZWebLauncher.MSG_GROUP_PAGE_LOAD, config,listener);
        	config.finishLoad(tracker);
        }
	}
	/**
	 * Example: "pages/home.page.xml" gives "home.page", the text after the last slash or backslash
	 * with the last extension removed. A blank result is not stored as a tag, but a ZDZUI view
	 * still receives it through setName.
	 */
	public static void setViewNameFromUrl(View view, String url)
	{
    	int pos = url.lastIndexOf('/');
    	if(pos>=0)url = url.substring(pos+1);
    	pos = url.lastIndexOf('\\');
    	if(pos>=0)url = url.substring(pos+1);
    	pos = url.lastIndexOf('.');
    	if(pos>=0)url = url.substring(0,pos);
    	String name = url.trim();
        if(name.length()>0)
        {
        	view.setTag(ResourceIds.nameTagKey,name);
        }
        if(view instanceof ZDZUI)
        {
        	((ZDZUI)view).setName(name);
        }
	}
}
