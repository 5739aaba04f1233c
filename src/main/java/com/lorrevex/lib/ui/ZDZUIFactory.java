/*
 * Declares creation of a View from a name and type string, and of a caller object for a given
 * View.
 */
package com.lorrevex.lib.ui;

import android.content.Context;
import android.view.View;

public interface ZDZUIFactory
{
	View createView(Context context, String name, String zdztype);
	Object createViewCaller(View view);
}
