/*
 * Base activity for the app's screens, with setup and teardown tied to the activity's lifecycle.
 * onCreate keeps the saved state, calls ZDZNative.init, creates a UiHandler over this activity,
 * registers with ActivityUtils and as the application's current activity, and removes the title
 * bar. When the subclass implements LayoutCallback, onCreate also installs a CallbackLayout as the
 * content. onPause, onResume and onDestroy walk the window's view tree and call pauseUI, resumeUI
 * or destroyUI on the ZDZUI views they reach. The dispatch overloads forward to the handler, while
 * handleMessage and the animation callbacks are empty hooks for subclasses.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorrevex.lib.ui.AssertResourceTool;
import com.lorrevex.lib.ui.PreferencesTool;
import com.lorrevex.lib.ui.ZDZApplication;
import com.lorrevex.lib.ui.ZDZUI;
import com.lorrevex.lib.ui.anim.AnimEvent;
import com.lorrevex.lib.ui.anim.ZDZAnim;
import com.lorrevex.lib.ui.nav.ZDZNative;

public class BaseActivity extends Activity implements AnimEvent, MessageHandler

{
	private CallbackLayout group;
	private Bundle bundle;
	private AssertResourceTool assertTool;
	private PreferencesTool preferencesTool;
	private ZDZAnim anim;
	private UiHandler handler;
	private Drawable background;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			
		// Kept so getBundle can return it later; Android passes null here on a fresh start, so
		// getBundle is null then too.
		bundle = savedInstanceState;
		ZDZNative.init();
		// The handler is given this activity, a MessageHandler; dispatch and postMessage use it,
		// so they only work between here and onDestroy, which sets it to null.
		handler = new UiHandler(this);
		
		ActivityUtils.addActivity(this);		
		this.getZDZApplication().setCurrentActivity(this);
		
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the CallbackLayout below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// Subclasses that do not implement LayoutCallback get no content view here, and group
		// stays null.
		if(this instanceof LayoutCallback)
		{
			this.group = new CallbackLayout(this,(LayoutCallback)this);	
			setContentView(group);
		}		
	}
	public Bundle getBundle()
	{
		return bundle;
	}
	public boolean isPortrait()
	{
		// Compares the requested orientation only, so an activity with no explicit request counts
		// as neither portrait nor landscape.
		return this.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	public void setPortrait()
	{
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	public boolean isLandscape()
	{
		return this.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}
	public void setLandscape()
	{
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}	
	/**
	 * Returns true once a full wake lock is held and false if getting or acquiring it threw; the
	 * lock stays held until powerWakeRelease or onDestroy.
	 */
	public boolean powerWakeLock() 
	{
        try
        {
            PowerManager pman = (PowerManager)this.getSystemService(POWER_SERVICE);
            // A lock still held is released first, so only one is ever held.
            powerWakeRelease();
            wakeLock = pman.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
            wakeLock.acquire();
            return true;
        }
        catch(Exception ex)
        {
        	Log.e("ZDZActivity", "Cannot lock power!", ex);
        	return false;
        }
    }
	private PowerManager.WakeLock wakeLock;
    public void powerWakeRelease()
    {
    	if(wakeLock != null)
    	{
    		wakeLock.release();
    		wakeLock = null;
    	}
    }
	@Override
	protected void onDestroy() 
	{
		// Cleared first, which ends the activity's message handling before the views are torn
		// down.
		handler = null;
		// Removes every reachable view from ViewCallerRegistry and destroys ZDZUI views before the
		// window background is released.
		destroyViews(this.getWindow().getDecorView());
		ImageUtil.releaseDrawable(background);
		
		ActivityUtils.removeActivity(this);
		powerWakeRelease();
		ZDZNative.destory();
		super.onDestroy();
	}
	public CallbackLayout getGroup() 
	{
		return group;
	}
	public AssertResourceTool getAssertTool() 
	{
		// Created on first use and then reused for the rest of the activity's life.
		if(assertTool==null)assertTool = new ResourceManager(this);
		return assertTool;
	}
	public PreferencesTool getPreferencesTool() 
	{
		if(preferencesTool==null)
		{
			preferencesTool = new PrefsTool(this);
		}
		return preferencesTool;
	}
	public ZDZApplication getZDZApplication()
	{
		// Casts the Application object, so the application class must be a ZDZApplication or this
		// throws ClassCastException.
		return (ZDZApplication)this.getApplication();
	}
	public ZDZAnim getAnim() 
	{
		return anim;
	}
	public void removeAnim() 
	{
		anim = null;
	}

	/**
	 * Each setAnim overload replaces any earlier anim with a new ZDZAnim built with this activity,
	 * which implements AnimEvent; removeAnim drops it again.
	 */
	public ZDZAnim setAnim(int type) 
	{	
		anim = new ZDZAnim(type, this);
		return anim;
	}
	public ZDZAnim setAnim(int type,int duration) 
	{		
	    anim = new ZDZAnim(type,duration, this);
		return anim;
	}
	public ZDZAnim setAnim(String type) 
	{		
	    anim = new ZDZAnim(type, this);
		return anim;
	}
	public ZDZAnim setAnim(String type,int duration) 
	{		
	    anim = new ZDZAnim(type, duration,this);
		return anim;
	}
	public int getVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}
	public boolean checkHardwareAccelerate()
	{
		// HONEYCOMB is API level 11, the first level with hardware acceleration.
		return getVersion()>=android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	/**
	 * Blocks the calling thread; an interrupt ends the sleep early and is swallowed, leaving the
	 * thread's interrupt flag cleared.
	 */
	public void sleep(long timeout)
	{
		try 
		{
			Thread.sleep(timeout);
		} 
		catch (InterruptedException e) 
		{
		}
	}
	
	/**
	 * The int, String and Bitmap overloads all end in setBackground(Drawable), which stores the
	 * drawable so removeBackground and onDestroy can release it.
	 */
	public void setBackground(int backgroundId) 
	{
		Bitmap bmp =  ImageUtil.decodeResource(this, backgroundId);
		setBackground(bmp);
	}
	public void setBackground(String resName) 
	{
		Bitmap bmp =  this.getAssertTool().getBitmap(resName);
		setBackground(bmp);
	}
	public void setBackground(Bitmap bitmap) 
	{	

		setBackground(ImageUtil.toDrawable(bitmap));
	}

	public void setBackground(Drawable drawable) 
	{	
		background = drawable;
		this.getWindow().setBackgroundDrawable(background);
	}
	
	public void removeBackground()
	{
		// Detaches the drawable from the window before releasing it, so the window never draws a
		// released drawable.
		this.getWindow().setBackgroundDrawable(null);
		ImageUtil.releaseDrawable(background);
		background = null;
	}
	
	/**
	 * Starts the target and finishes this activity, so back does not return here; openActivity
	 * keeps this activity on the stack.
	 */
	public void toActivity(Class actvityClass) 
	{
		Intent intent = new Intent(this, actvityClass);
		startActivity(intent);
		finish();
	}
	public void openActivity(Class actvityClass) 
	{
		Intent intent = new Intent(this, actvityClass);
		startActivity(intent);
	}
	public void postMessage(Message msg)
	{
		handler.dispatchMessage(msg);
	}

	/**
	 * Each dispatch overload forwards its arguments unchanged to the handler created in onCreate.
	 */
	public void dispatch(int type)
    {
	    handler.dispatch(type);
    }
    public void dispatch(int type, Object obj)
    {
	    handler.dispatch(type,obj);
    }
    public void dispatch(int type,int arg1)
    {
    	handler.dispatch(type,arg1);
    }
    public void dispatch(int type,int arg1,Object obj)
    {
    	handler.dispatch(type,arg1,obj);
    }
    public void dispatch(int type,int arg1,int arg2)
    {
    	handler.dispatch(type,arg1,arg2);
    }
    public void dispatch(int type,int arg1,int arg2,Object obj)
    {
    	handler.dispatch(type,arg1,arg2,obj);
    }
    @Override
    public void handleMessage(int type, int arg1, int arg2, Object obj)
    {
    	
    }
	@Override
	public void onAnimStart(Object anim) 
	{
		
	}
	@Override
	public void onAnimRepeat(Object anim) 
	{
		
	}
	@Override
	public void onAnimEnd(Object anim) 
	{
		
	}
	public void closeAll() 
	{
		// Clears the registry, asks ActivityUtils to finish the activities, then kills this
		// process, so code after a closeAll call does not run.
		ViewCallerRegistry.getInstance().clear();
		ActivityUtils.finishAll(this);
	    Process.killProcess(Process.myPid());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Back goes to onBackPressed, which is empty here, so by default back does nothing;
		// returning false leaves the event unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
			return false;
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onSearchRequested()
    {
    	return super.onSearchRequested();
    }
    /**
     * Replaces Activity's default, which would finish the activity, so subclasses choose what back
     * does.
     */
    public void onBackPressed()
    {
    	
    }
    
    @Override
	protected void onPause() 
	{
    	super.onPause();
    	pauseViews(this.getWindow().getDecorView());
	}
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	resumeViews(this.getWindow().getDecorView());
	}
    /**
     * Visits children depth-first from last to first. A ZDZUI view is paused but its children are
     * not visited, because only non-ZDZUI groups are descended into; resumeViews and destroyViews
     * follow the same rule.
     */
    private void pauseViews(View view)
    {
    	if(view==null)return;
    	if(view instanceof ZDZUI)
    	{
    		((ZDZUI)view).pauseUI();
    	}
    	else if(view instanceof ViewGroup)
    	{
    		ViewGroup vg = (ViewGroup)view;
    		int count = vg.getChildCount();
    		for(int i=count-1; i >=0; i--)
    		{
    			pauseViews(vg.getChildAt(i));
    		}
    	}
    }
    private void resumeViews(View view)
    {
    	if(view==null)return;
    	if(view instanceof ZDZUI)
    	{
    		((ZDZUI)view).resumeUI();
    	}
    	else if(view instanceof ViewGroup)
    	{
    		ViewGroup vg = (ViewGroup)view;
    		int count = vg.getChildCount();
    		for(int i=count-1; i >=0; i--)
    		{
    			resumeViews(vg.getChildAt(i));
    		}
    	}
    }
    private void destroyViews(View view)
    {
    	if(view==null)return;
    	// Every visited view is removed from the registry, including ZDZUI views whose children
    	// are then skipped.
    	ViewCallerRegistry.getInstance().remove(view);
    	if(view instanceof ZDZUI)
    	{
    		((ZDZUI)view).destroyUI();
    	}
    	else if(view instanceof ViewGroup)
    	{
    		ViewGroup vg = (ViewGroup)view;
    		int count = vg.getChildCount();
    		for(int i=count-1; i >=0; i--)
    		{
    			destroyViews(vg.getChildAt(i));
    		}
    	}
    }
    
    
}
