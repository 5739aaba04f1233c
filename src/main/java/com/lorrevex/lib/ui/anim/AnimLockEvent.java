/*
 * Animation event that sends a lock script to every ZdzWebView child of its stack when the
 * animation starts, and an unlock script when it ends.
 */
package com.lorrevex.lib.ui.anim;

import android.view.View;

import app.net.ViewStack;
import app.net.ZdzWebView;

public class AnimLockEvent implements AnimEvent {

	private ViewStack group;

	public AnimLockEvent(ViewStack group) {
		this.group = group;
	}

	@Override
	public void onAnimStart(Object anim) {
		String script = "javascript:zdztool.lockAnim();";

		// Children are counted again at each callback, and a null stack sends nothing.
		for (int i=0; group!=null && i<group.getChildCount(); i++) {
			sendScript(group.getChildAt(i), script);
		}
	}

	@Override
	public void onAnimRepeat(Object anim) {
		
	}

	@Override
	public void onAnimEnd(Object anim) {
		String script = "javascript:zdztool.unlockAnim();";
		for (int i=0; group!=null && i<group.getChildCount(); i++) {
			sendScript(group.getChildAt(i), script);
		}
	}

	private void sendScript(View child, String script) {
		if (child instanceof ZdzWebView) {
			((ZdzWebView) child).loadUrl(script);
		}
	}
}
