/*
 * Runnable that installs a loaded view in the launcher's existing ViewStack or in a new one,
 * choosing how by mode, and calls checkAnimTo or checkAnimFrom on the launcher for any animation
 * that is set.
 */
package app.net;

import android.view.View;

import com.lorrevex.lib.ui.ZDZWebLauncher;
import com.lorrevex.lib.ui.anim.AnimRemainOnlyLastEvent;
import com.lorrevex.lib.ui.anim.AnimShowOnlyLastEvent;
import com.lorrevex.lib.ui.anim.ZDZAnim;

public class LoadViewTask implements Runnable
{
	private ZDZWebLauncher launcher;
	private View view;
	private int mode;
	public LoadViewTask(ZDZWebLauncher launcher, View view, int mode)
	{
		this.launcher = launcher;
		this.view = view;
		this.mode = mode;
	}
	public void run() 
	{
		// 0: replace the content, 1: add on top, otherwise animate away the top view
		if(mode==0)
		{
			replaceView(view);
			launcher.setCurrentLoadView(null);
		}
		else if(mode==1)
		{
			showView(view);
			launcher.setCurrentLoadView(null);
		}
		else
		{
			animateFromGroup();
		}
	}
	private void animateFromGroup() 
	{
		ViewStack group = launcher.getGroupContent();
		if(group!=null)
		{
			View fromView = group.peekTop();
			if(fromView!=null)
			{
				launcher.checkAnimFrom(group, fromView);
			}			
		}		
	}
	private void showView(View view) 
	{
		ZDZAnim anim = launcher.getAnim();
		ViewStack group = launcher.getGroupContent();
		if(group!=null)
		{
			// With no animation the other views are hidden at once; with one, an event added to
			// the animation handles them instead.
			if(anim==null)
			{
				group.hideAll();	
			}
			else
			{

				anim.addEvent(new AnimShowOnlyLastEvent(group));
			}
			group.addView(view);
			group.refreshTop();
		}
		else
		{
			ViewStack vg = new ViewStack(launcher,view);
			launcher.setContentView(vg);
		}
		launcher.checkAnimTo(view);
	}
	private void replaceView(View view) 
	{	
		ZDZAnim anim = launcher.getAnim();
		ViewStack group = launcher.getGroupContent();
		if(group!=null)
		{
			// With an animation, the new view is stacked on top and the older views are left until
			// the animation's AnimRemainOnlyLastEvent handles them.
			if(anim!=null)
			{				
				group.addView(view);
				group.refreshTop();
				anim.addEvent(new AnimRemainOnlyLastEvent(group));
				launcher.checkAnimTo(view);
				return;
			}
			// A stack whose only child is a PlaceholderView counts as empty, and the view goes on
			// top of the placeholder; this path calls no checkAnimTo.
			boolean empty = (group.getChildCount()==1)&&(group.getChildAt(0) instanceof PlaceholderView);
			if(empty)
			{

				group.addView(view);
				group.refreshTop();
				return;
			}
		}
		// Otherwise the whole content is replaced by a fresh ViewStack that holds only this view.
		ViewStack vg = new ViewStack(launcher,view);
		launcher.setContentView(vg);
		launcher.checkAnimTo(view);
	}
}
