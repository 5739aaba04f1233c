/*
 * ImageView adapted to the ZDZUI interface: it acts as its own caller, keeps a settable name, and
 * takes its picture from a named bitmap that ResourceManager supplies.
 */
package app.net;

import android.content.Context;
import android.widget.ImageView;

import com.lorrevex.lib.ui.ZDZUI;

/**
 * ImageView that shows the image asset named by its source. Its lifecycle hooks do nothing and
 * setAttribute accepts no key.
 */
public class ImageViewWrapper extends ImageView implements ZDZUI
{
	protected String name;
	public ImageViewWrapper(Context context) 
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
		// The view itself is the object that pages get as its caller.
		return this;
	}
	@Override
	public void setSource(String path) 
	{
		// Builds a fresh ResourceManager from the view's context on every call and shows whatever
		// bitmap that returns.
		setImageBitmap(new ResourceManager(getContext()).getBitmap(path));
	}
	@Override
	public boolean setAttribute(String key, String value)
	{
		return false;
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
}
