/*
 * Animation event that calls removeChildFromTop on its stack with menuIndex, which defaults to 1,
 * when the animation ends; a null stack is skipped.
 */
package com.lorrevex.lib.ui.anim;

import app.net.ViewStack;

public class AnimMenuEvent implements AnimEvent {
	private ViewStack group;
	private int menuIndex = 1;
	
	public AnimMenuEvent(ViewStack group) {
		this.group = group;
	}
	
	public AnimMenuEvent(ViewStack group, int menuIndex) {
		this.group = group;
		this.menuIndex = menuIndex;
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
			group.removeChildFromTop(menuIndex);
		}
	}
}
