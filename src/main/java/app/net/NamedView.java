/*
 * View that meets the ZDZUI interface with minimal behaviour. It stores a name, returns itself as
 * caller and redraws on refreshUI. Pause, resume and destroy calls, attributes and sources are
 * ignored, and setAttribute returns false for every key. BitmapDigitView extends it and overrides
 * only drawing.
 */
package app.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrevex.lib.ui.ZDZUI;

public class NamedView extends View implements ZDZUI
{
	protected String name;
	public NamedView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	public NamedView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public NamedView(Context context) 
	{
		super(context);
	}
	@Override
	public String getName()
	{
		return name;
	}
	@Override
	public void setName(String name) 
	{
	    this.name = name;
	}
	@Override
	public Object getCaller()
	{
		return this;
	}
	@Override
	public void refreshUI()
	{
		this.invalidate();
	}
	@Override
	public void pauseUI()
	{
		
	}
	@Override
	public void resumeUI()
	{
		
	}
	@Override
	public void destroyUI()
	{
	
	}
	@Override
	public boolean setAttribute(String key, String value)
	{
		return false;
	}
	@Override
	public void setSource(String source) 
	{
		
	}
}
