/*
 * Holds the play state that PlayTask reads: start posts one PlayTask to the main looper, and stop
 * clears the playing flag that the task sees through the package-private fields.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Plays a source every interval ms on the main looper, from start() until stop().
 */
public class PlayOwner
{
	public interface Source
	{
		void play();
	}

	/**
	 * volatile, so a stop written on another thread is seen by code running on the main looper.
	 */
	volatile boolean playing;
	final Source source;
	final Handler handler = new Handler(Looper.getMainLooper());
	final long interval;

	public PlayOwner(Source source, long interval)
	{
		this.source = source;
		this.interval = interval;
	}

	/**
	 * Does nothing while already playing, so only one PlayTask runs.
	 */
	public void start()
	{
		if(!playing)
		{
			playing = true;
			handler.post(new PlayTask(this));
		}
	}

	public void stop()
	{
		playing = false;
	}
}
