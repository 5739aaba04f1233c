/*
 * Animation event that makes its view INVISIBLE when the animation ends, so the view keeps its
 * layout space.
 */
package com.lorrevex.lib.ui.anim;

import android.view.View;

public class AnimHideEvent implements AnimEvent {
	private View view;
	
	public AnimHideEvent(View view) {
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
		this.view.setVisibility(View.INVISIBLE);
	}

}
