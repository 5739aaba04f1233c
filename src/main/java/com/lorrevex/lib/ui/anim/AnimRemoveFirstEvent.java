/*
 * Animation event that removes the bottom child, index 0, of its ViewStack when the animation
 * ends; a null stack is skipped.
 */
package com.lorrevex.lib.ui.anim;

import app.net.ViewStack;

public class AnimRemoveFirstEvent implements AnimEvent {
	private ViewStack group;
	
	public AnimRemoveFirstEvent(ViewStack group) {
		this.group = group;
	}
	
	@Override
	public void onAnimStart(Object anim) {
		
	}

	@Override
	public void onAnimRepeat(Object anim) {
		
	}

	@Override
	public void onAnimEnd(Object anim) {
		if (group != null) {
			group.removeViewAt(0);
		}
	}
}
