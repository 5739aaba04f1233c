/*
 * Keeps process-wide state: a static instance set in onCreate, the current BaseActivity, a general
 * object cache, a bitmap cache held through soft references, and a synchronized view cache keyed
 * by path. At startup onCreate reads plugin.xml through ResourceManager and registers what it
 * finds. Mapping tags add prefixes to ViewConfigParser, interface tags register classes by name
 * with WebInterfaceManager, and server tags set the HttpClient base URL. getInstance returns null
 * until onCreate has run.
 */
package com.lorrevex.lib.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import app.net.ViewConfigParser;
import app.net.BaseActivity;
import app.net.WebInterfaceManager;
import app.net.ResourceManager;
import app.net.HttpClient;

import org.xmlpull.v1.XmlPullParser;

public class ZDZApplication extends Application
{
	private BaseActivity currentActivity;
	
	/**
	 * Assigned in onCreate; Android creates the Application before any activity, so activities can
	 * reach it through getInstance.
	 */
	private static ZDZApplication instance;
	
	private HashMap cacheMap = new HashMap();
	/**
	 * Values are SoftReference wrappers, so the garbage collector may clear a stored Bitmap under
	 * memory pressure while its key stays in the map.
	 */
	private HashMap imageMap = new HashMap();
	private HashMap cacheViewMap = new HashMap();
	
	public static ZDZApplication getInstance()
	{
		return instance;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		
		// Runs during application startup, so plugin mappings, interfaces and the server URL are
		// registered at that point.
		loadPluginConfig(getApplicationContext());
	}
	
	public Object getCache(String key)
	{
		return cacheMap.get(key);
	}
	public void setCache(String key, Object value)
	{
		cacheMap.put(key, value);
	}
	public void clearCache()
	{
		cacheMap.clear();
	}
	public void clearCache(String key)
	{
		cacheMap.remove(key);
	}
	
	public Bitmap getImage(String key)
	{
		// Returns null both for a key never set and for one whose bitmap the collector has already
		// cleared.
		SoftReference ref = (SoftReference)imageMap.get(key);
		return ref == null ? null:(Bitmap)ref.get();
	}
	public void setImage(String key, Bitmap image)
	{
		// Wrapping means this cache alone does not keep the bitmap in memory.
		imageMap.put(key, new SoftReference(image));
	}
	public void clearImage()
	{
		imageMap.clear();
	}
	public void clearImage(String key)
	{
		imageMap.remove(key);
	}
	
	/**
	 * All view-cache methods lock on this object, so reads and updates of cacheViewMap from
	 * different threads do not interleave.
	 */
	public synchronized int getCacheViewCount()
	{
		return cacheViewMap.size();
	}
	public synchronized View getCacheView(String path)
	{
		return (View)cacheViewMap.get(path);
	}
	/**
	 * Returns the view passed in, so a caller can store and use it in one expression.
	 */
	public synchronized View setCacheView(String path, View view)
	{
		cacheViewMap.put(path, view);
		return view;
	}
	public synchronized View removeCacheView(String path)
	{
		// Returns the removed view, or null when the path had no entry.
		return (View)cacheViewMap.remove(path);
	}
	public synchronized void removeCacheView()
	{
		cacheViewMap.clear();
	}
	
	public BaseActivity getCurrentActivity()
	{
		return currentActivity;
	}
	public void setCurrentActivity(BaseActivity currentActivity)
	{
		this.currentActivity = currentActivity;
	}
	
	/**
	 * Parse failures are logged rather than thrown.
	 */
	private void loadPluginConfig(Context context)
	{
		String configFile = "plugin.xml";

		ResourceManager resource = new ResourceManager(context);
		InputStream is = resource.openStream(configFile);
		// A missing plugin.xml is not an error; startup continues with nothing registered.
		if (is == null) return;
		
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(is, "UTF-8");
			
			int event = parser.getEventType();
			// Only START_TAG events are acted on; every other event falls through to
			// parser.next().
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
					case XmlPullParser.START_TAG:
					{
						if ("config".equalsIgnoreCase(parser.getName()))
						{
							// The config root carries nothing to read; this break only leaves the
							// switch, and parsing continues into its children.
							break;
						}
						else if ("mapping".equalsIgnoreCase(parser.getName()))
						{
							// Attribute names match ignoring case and values are trimmed; a
							// repeated attribute overwrites the earlier one. Example: name " ui "
							// and value "app.ui" register prefix "ui" with "app.ui".
							String name = "";
							String value = "";
							
							for (int i = 0; i < parser.getAttributeCount(); i++)
							{
								String attr = parser.getAttributeName(i);
								String val = parser.getAttributeValue(i);
								
								attr = (attr == null ? "":attr.trim());
								val = (val == null ? "":val.trim());
								
								if ("name".equalsIgnoreCase(attr)) name = val;
								else if ("value".equalsIgnoreCase(attr)) value = val;
							}
							
							// A tag whose name or value is missing or blank is skipped without a
							// log entry.
							if (name != null && name.length() > 0 && value != null && value.length() > 0)
								ViewConfigParser.getInstance().addPrefix(name, value);
						}
						else if ("interface".equalsIgnoreCase(parser.getName()))
						{
							String name = "";
							String clazz = "";
							
							for (int i = 0; i < parser.getAttributeCount(); i++)
							{
								String attr = parser.getAttributeName(i);
								String val = parser.getAttributeValue(i);
								
								attr = (attr == null ? "":attr.trim());
								val = (val == null ? "":val.trim());
								
								if ("name".equalsIgnoreCase(attr)) name = val;
								else if ("class".equalsIgnoreCase(attr)) clazz = val;
							}
							
							// Registration needs both a name and a class; the class is passed on
							// as its name string.
							if (name != null && name.length() > 0 && clazz != null && clazz.length() > 0)
									WebInterfaceManager.getInstance().addInterfaceByName(name, clazz);
						}
						else if ("server".equalsIgnoreCase(parser.getName()))
						{
							String url = "";
							
							for (int i = 0; i < parser.getAttributeCount(); i++)
							{
								String attr = parser.getAttributeName(i);
								String val = parser.getAttributeValue(i);
								
								attr = (attr == null ? "":attr.trim());
								val = (val == null ? "":val.trim());
								
								if ("url".equalsIgnoreCase(attr)) url = val;
							}
							
							// Each server tag with a non-empty url is passed to
							// HttpClient.setBaseUrl in document order; one without a url changes
							// nothing.
							if (url != null && url.length() > 0)
							{
								HttpClient.setBaseUrl(url);
							}
						}
						else
						{
							// Unknown tags are logged and skipped, and parsing continues with the
							// next event.
							Log.e("ZDZApplication", "Cannot parse plugin " + parser.getName() + " while loading config " + configFile);
							break;
						}
					}
				}
				
				event = parser.next();
			}
		}
		catch (Exception ex)
		{
			// An exception ends the walk; tags handled before it have already been passed to their
			// managers.
			Log.e("ZDZApplication", "load plugin config " + configFile, ex);
		}
		
		try
		{
			// Reached after both normal and failed parsing; a failure to close is ignored.
			is.close();
		}
		catch (IOException e)
		{
		}
	}
}
