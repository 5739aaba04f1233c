/*
 * Declares one layout entry: its type code, the View it holds, string attributes, and doLayout
 * taking width, height, mode and alignment.
 */
package com.lorrevex.lib.ui;

import android.view.View;

public interface ZDZLayoutParam
{
	int getType();
	
	View getView();
	void setView(View view);
	
	boolean setAttribute(String name, String value);
	
	void doLayout(int width, int height, int mode, int alignment);
}
