/*
 * Callbacks that ZDZAnim fires on each queued event, passing itself.
 */
package com.lorrevex.lib.ui.anim;

public interface AnimEvent {
	void onAnimStart(Object anim);
	void onAnimRepeat(Object anim);
	void onAnimEnd(Object anim);
}
