/*
 * Animation event that removes one given view from its ViewStack once the animation ends, as
 * checkAnimFrom uses it after a page leaves.
 */
package com.lorrevex.lib.ui.anim;

import android.view.View;

import app.net.ViewStack;

public class AnimRemoveEvent implements AnimEvent {
	private ViewStack group;
	private View view;
	
	public AnimRemoveEvent(ViewStack group, View view) {
		this.group = group;
		this.view = view;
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
			group.removeView(view);
		}
	}

}
