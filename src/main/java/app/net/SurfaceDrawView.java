/*
 * SurfaceView that redraws itself on its own thread. start launches a thread running run, which
 * locks the canvas, calls draw (empty here, overridden by subclasses), posts the frame and sleeps
 * frameDelay milliseconds, in a loop. The canvas field carries the locked canvas from lockCanvas
 * through draw to unlockCanvas within one frame.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceDrawView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	/**
	 * Milliseconds between frames; zero or less means no sleep.
	 */
	protected long frameDelay = 50;
	protected volatile boolean running;
	private volatile Thread thread;
	protected SurfaceHolder holder = getHolder();
	protected Canvas canvas;
	public SurfaceDrawView(Context context) 
	{
		super(context);
		holder.addCallback(this);
		setFocusable(true);		
	}
	public synchronized void start()
	{
		if(!running)
		{
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}
	/**
	 * Clears the flag and wakes the drawing thread. The loop exits after its current frame, even
	 * when start has already started the next thread.
	 */
	public synchronized void stop()
	{
		if(running)
		{
			running = false;
			thread.interrupt();
		}
	}
	public void draw(Canvas canvas)
	{
	}
	protected Canvas lockCanvas()
	{
		if(canvas==null)
		{
			canvas = holder.lockCanvas();
		}
		return canvas;
	}
	protected void unlockCanvas()
	{
		if(canvas!=null)
		{
			holder.unlockCanvasAndPost(canvas);
			canvas = null;
		}
	}
	public void surfaceCreated(SurfaceHolder holder) 
	{
		
	}
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}
	public void run() 
	{
		// Also exits once start has installed a newer thread, so an old loop stops at its next
		// check.
		while(running && thread == Thread.currentThread())
		{
			// SurfaceHolder.lockCanvas returns null while the surface is not ready. draw then
			// receives null, and the next frame tries to lock again.
			this.lockCanvas();
			try
			{
				draw(canvas);
			}
			catch(Exception e)
			{
				Log.e("ZDZSurfaceView", "Draw surface failed!",e);
			}
			this.unlockCanvas();
			if(running)
			{
				if(frameDelay>0)
				{
					try 
					{
						// stop's interrupt cuts this sleep short; the exception is swallowed and
						// the loop condition ends the thread.
						Thread.sleep(frameDelay);
					} 
					catch (InterruptedException e) 
					{					
					}
				}
			}
		}		
	}
}
