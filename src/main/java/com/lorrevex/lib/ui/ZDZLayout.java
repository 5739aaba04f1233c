package com.lorrevex.lib.ui;

/**
 * Declares a UI element that holds an indexed list of layout params, which can be added, removed
 * or cleared, counted, and finally committed.
 */
public interface ZDZLayout extends ZDZUI
{
	void addParam(ZDZLayoutParam param);
	void addParam(ZDZLayoutParam param, int index);
	
	void removeParam(ZDZLayoutParam param);
	
	void clearParam();
	int getParamSize();
	
	void commitParam();
}
