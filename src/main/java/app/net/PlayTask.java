/*
 * Repeating task that, while the owner's playing flag is set, plays the owner's source and posts
 * itself again after interval; a failed play is logged and the loop goes on.
 */
package app.net;

import android.util.Log;

class PlayTask implements Runnable
{
	final PlayOwner owner;
	PlayTask(PlayOwner play)
	{
		owner = play;
	}
	public void run() 
	{
		if(owner.playing)
		{
			if(owner.source!=null)
			{
				try 
				{
					owner.source.play();
				} 
				catch(Exception e) 
				{
					Log.e("PlayTool", "Play source" + owner.source + " failed!",e);
				}
			}
			// Rechecked after play, so a flag cleared in the meantime stops the repost.
			if(owner.playing)owner.handler.postDelayed(this, owner.interval);
		}
	}
	
}
