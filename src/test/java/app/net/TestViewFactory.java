package app.net;

import android.content.Context;
import android.view.View;

import com.lorrevex.lib.ui.ZDZUIFactory;

/**
 * A page's own view factory, named by plain.xml: its caller tells what the factory was given.
 */
public class TestViewFactory implements ZDZUIFactory {
	private String given;

	public View createView(Context context, String name, String source) {
		given = name + " " + source;
		return new NamedView(context);
	}

	public Object createViewCaller(View view) {
		return given;
	}
}
