/*
 * Animation event that sets its view to GONE when the animation ends, which frees its layout
 * space.
 */
package com.lorrevex.lib.ui.anim;

import android.view.View;

public class AnimNoneEvent implements AnimEvent {

	private View view;

	public AnimNoneEvent(View view) {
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
		this.view.setVisibility(View.GONE);
	}
}
