/*
 * Declares a named UI element with a caller object, a source path, string attributes, and refresh,
 * pause, resume and destroy hooks.
 */
package com.lorrevex.lib.ui;

public interface ZDZUI
{
	String getName();
	void setName(String name);
	
	Object getCaller();
	
	void setSource(String path);
	boolean setAttribute(String name, String value);
	
	void refreshUI();
	void pauseUI();
	void resumeUI();
	void destroyUI();
}
