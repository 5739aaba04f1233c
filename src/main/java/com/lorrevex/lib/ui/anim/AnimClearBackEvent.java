/*
 * Animation event that calls removeBackground on its activity when the animation ends; start and
 * repeat do nothing.
 */
package com.lorrevex.lib.ui.anim;

import app.net.BaseActivity;

public class AnimClearBackEvent implements AnimEvent {
	private BaseActivity container;

	public AnimClearBackEvent(BaseActivity container){
		this.container = container;
	}
	
	@Override
	public void onAnimStart(Object anim) {
		
	}

	@Override
	public void onAnimRepeat(Object anim) {
		
	}

	@Override
	public void onAnimEnd(Object anim) {
		container.removeBackground();
	}

}
