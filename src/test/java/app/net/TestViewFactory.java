/*
 * Test factory: createView records the name and source it was given, and returns a NamedView only
 * for names ending in "Digits".
 */
package app.net;

import android.content.Context;
import android.view.View;

import com.lorrevex.lib.ui.ZDZUIFactory;

/**
 * A page's own view factory, named by plain.xml: its caller tells what the factory was given. It
 * makes no view for a type it does not know.
 */
public class TestViewFactory implements ZDZUIFactory {
	private String given;

	public View createView(Context context, String name, String source) {
		given = name + " " + source;
		return name.endsWith("Digits") ? new NamedView(context) : null;
	}

	/**
	 * Returns the string from the latest createView, whatever view is passed, so it must be called
	 * right after that view's createView.
	 */
	public Object createViewCaller(View view) {
		return given;
	}
}
