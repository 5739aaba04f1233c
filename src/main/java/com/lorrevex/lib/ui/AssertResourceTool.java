/*
 * Declares lookups over named resource files: find a name among given types, list a path, test
 * whether a file exists, and read a file as text or as a Bitmap.
 */
package com.lorrevex.lib.ui;

import android.graphics.Bitmap;

public interface AssertResourceTool
{
	String find(String name, String... types);
	String[] list(String path);
	boolean exist(String file);
	String getText(String file);
	Bitmap getBitmap(String file);
}
