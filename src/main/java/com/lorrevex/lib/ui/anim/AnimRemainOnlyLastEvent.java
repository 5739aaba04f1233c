/*
 * Animation event that calls collapseToTop on its ViewStack when the animation ends; a null stack
 * is skipped.
 */
package com.lorrevex.lib.ui.anim;

import app.net.ViewStack;

public class AnimRemainOnlyLastEvent implements AnimEvent {
	private ViewStack group;
	
	public AnimRemainOnlyLastEvent(ViewStack group) {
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
			group.collapseToTop();
		}
	}
}
