/*
 * Plays a fade or full-screen slide on one view and relays Android animation callbacks to queued
 * AnimEvents. animTo brings a view in (alpha 0 to 1, or from one screen away to its place), and
 * animFrom takes it out the reverse way. Slides are sized by the display width or height. Events
 * fire in the order they were added and are cleared after each end, so each runs once. After the
 * end, the view is laid out again by the end offset, so a slid-out view stays off-screen.
 */
package com.lorrevex.lib.ui.anim;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class ZDZAnim implements AnimationListener {
	public final static int TYPE_NONE = 0;
	public final static int TYPE_FADE = 1;
	public final static int TYPE_SIDE_LEFT = 2;
	public final static int TYPE_SIDE_RIGHT = 3;
	public final static int TYPE_SIDE_TOP = 4;
	public final static int TYPE_SIDE_BOTTOM = 5;

	private int startX,startY,endX,endY;
	/**
	 * Fade unless a constructor or setType changes it; an int outside 0 to 5 acts like TYPE_NONE
	 * because no animation is built.
	 */
	private int type = ZDZAnim.TYPE_FADE;
	/**
	 * Only positive values are applied, so zero keeps the Animation's own duration.
	 */
	private int duration = 0;

	/**
	 * Shared by animTo and animFrom and emptied in onAnimationEnd, so an event must be added
	 * before the animation it belongs to ends.
	 */
	private List events = new ArrayList(2);

	private View view;

	public ZDZAnim(){
		
	}

	public ZDZAnim(int type){
		this.type = type;
	}

	public ZDZAnim(int type, AnimEvent event){
		this.type = type;
		this.events.add(event);
	}

	public ZDZAnim(int type,int duration){
		this.type = type;
		this.duration = duration;
	}

	public ZDZAnim(int type,int duration, AnimEvent event){
		this.type = type;
		this.duration = duration;
		this.events.add(event);
	}

	public ZDZAnim(String type){
		this.type = getAnimType(type);
	}

	public ZDZAnim(String type, AnimEvent event){
		this.type = getAnimType(type);
		this.events.add(event);
	}

	public ZDZAnim(String type,int duration){
		this.type = getAnimType(type);
		this.duration = duration;
	}

	public ZDZAnim(String type,int duration, AnimEvent event){
		this.type = getAnimType(type);
		this.duration = duration;
		this.events.add(event);
	}

	/**
	 * Case-insensitive; null or any other word gives TYPE_NONE, which means an instant, event-only
	 * transition.
	 */
	public int getAnimType(String type) {
		
		if ("fade".equalsIgnoreCase(type)) {
			return ZDZAnim.TYPE_FADE;
		} else if ("left".equalsIgnoreCase(type)) {
			return ZDZAnim.TYPE_SIDE_LEFT;
		} else if ("right".equalsIgnoreCase(type)) {
			return ZDZAnim.TYPE_SIDE_RIGHT;
		} else if ("top".equalsIgnoreCase(type)) {
			return ZDZAnim.TYPE_SIDE_TOP;
		} else if ("bottom".equalsIgnoreCase(type)) {
			return ZDZAnim.TYPE_SIDE_BOTTOM;
		} else {
			return ZDZAnim.TYPE_NONE;
		}
	}

	public void animTo(View view, AnimEvent event){
		this.events.add(event);
		this.animTo(view);
	}
	
	/**
	 * Offsets are reset on each call, and the start is set one screen away. Example: on a
	 * 1080-wide display, TYPE_SIDE_LEFT translates from -1080 to 0, so the view enters from the
	 * left.
	 */
	public void animTo(View view){
		Animation animation = null;
		this.view = view;
		WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
		int sw = wm.getDefaultDisplay().getWidth();
		int sh = wm.getDefaultDisplay().getHeight();

		endX = endY = startX = startY = 0;

		// TYPE_NONE starts nothing, so the queued events start and end at once.
		switch (this.type) {
		case TYPE_NONE: {
			break;
		}
		case TYPE_FADE: {
			animation = new AlphaAnimation(0,1);
			break;
		}
		case TYPE_SIDE_LEFT: {
			startX = -sw;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_RIGHT: {
			startX = sw;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_TOP: {
			startY = -sh;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_BOTTOM: {
			startY = sh;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		default:{
			break;
		}
		}
		this.startAnimation(animation);
	}
	
	public void animFrom(View view, AnimEvent event) {
		this.events.add(event);
		this.animFrom(view);
	}

	/**
	 * The view starts in place and ends one screen away, and endX and endY are kept for
	 * onAnimationEnd. Example: TYPE_SIDE_RIGHT on a 1080-wide display ends at +1080.
	 */
	public void animFrom(View view) {
		Animation animation = null;
		this.view = view;
		WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
		int sw = wm.getDefaultDisplay().getWidth();
		int sh = wm.getDefaultDisplay().getHeight();

		endX = endY = startX = startY = 0;

		switch (this.type) {
		case TYPE_NONE: {
			break;
		}
		case TYPE_FADE: {
			animation = new AlphaAnimation(1,0);
			break;
		}
		case TYPE_SIDE_LEFT: {
			endX = -sw;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_RIGHT: {
			endX = sw;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_TOP: {
			endY = -sh;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		case TYPE_SIDE_BOTTOM: {
			endY = sh;
			animation = new TranslateAnimation(startX, endX, startY, endY);
			break;
		}
		default:{
			break;
		}
		}
		this.startAnimation(animation);
	}

	/**
	 * Without an animation, the start and end callbacks run directly on the caller's thread before
	 * this returns.
	 */
	private void startAnimation(Animation animation) {
		if (animation != null) {
			if (this.duration > 0) {
				animation.setDuration(this.duration);
			}
			if (this.events != null) {
				animation.setAnimationListener(this);
			}
			this.view.startAnimation(animation);
		} else {
			this.onAnimationStart(null);
			this.onAnimationEnd(null);
		}
	}

	public int getType() {
		return this.type;
	}

	public ZDZAnim setType(int type) {
		this.type = type;
		return this;
	}

	public int getDuration() {
		return this.duration;
	}

	public ZDZAnim setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public List getEvent() {
		return this.events;
	}

	public ZDZAnim addEvent(AnimEvent event) {
		this.events.add(event);
		return this;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		for (int i=0; i<this.events.size(); i++) {
			((AnimEvent)this.events.get(i)).onAnimStart(this);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		for (int i=0; i<this.events.size(); i++) {
			((AnimEvent)this.events.get(i)).onAnimRepeat(this);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs each event in list order, then clears the list so the next call starts with no
		// leftovers.
		for (int i=0; i<this.events.size(); i++) {
			((AnimEvent)this.events.get(i)).onAnimEnd(this);
		}
		this.events.clear();
		if (this.view != null) {
			// 动画结束后 将视图移到终点位置
			int left = this.view.getLeft() + endX;
			int top = this.view.getTop() + endY;
			// clearAnimation drops the drawn translation, so without this layout a slid-out view
			// would snap back. Example: a view at left 0 and 1080 wide that left to the right is
			// laid out at 1080 to 2160; after animTo the offsets are 0 and the view does not move.
			this.view.clearAnimation();
			this.view.layout(left,top,
					left + this.view.getWidth(),
					top + this.view.getHeight());
		}
	}
}
