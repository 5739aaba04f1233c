/*
 * Collects a view's per-page load events and passes them to the wrapped listener once. init must
 * run first; it sets both counters to the config's page count. Each start or finish decrements its
 * own counter while holding the object lock.
 */
package app.net;

import android.view.View;

public class PageLoadTracker implements PageLoadListener
{ 
	protected BaseActivity activity;
	protected View view;
	protected ViewConfigResult config;
	protected int loadType;
	protected int pendingStarts;
	protected int pendingFinishes;
	protected PageLoadListener listener;
	public void init(BaseActivity activity,int type,ViewConfigResult config,PageLoadListener listener) 
	{
		this.activity = activity;
		this.loadType = type;
		this.config = config;
		this.view = config.getView();
		this.listener = listener;
		pendingStarts = config.getPageCount();
		pendingFinishes = config.getPageCount();
	}
	public synchronized void onPageLoadStart(View view) 
	{
		pendingStarts--;
		// Fires only when the count reaches exactly zero, so starts past zero fire nothing; with 3
		// pages the third start reports.
		if(pendingStarts==0&&listener!=null)listener.onPageLoadStart(this.view);
	}

	public synchronized void onPageLoadFinish(View view) 
	{
		pendingFinishes--;
		// Uses <= 0, so with a page count of 2 the second finish and every later one each refresh
		// the config and notify.
		if(pendingFinishes<=0)
		{
			if(config!=null&&activity!=null)
			{
				config.refresh();
				if(listener!=null)listener.onPageLoadFinish(this.view);
			}
		}
	}
	public void notifyLoadFinish()
	{
		if(listener!=null)		
		{
			listener.onPageLoadFinish(view);
		}
	}

}
