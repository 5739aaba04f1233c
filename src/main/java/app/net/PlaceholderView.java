/*
 * An empty View with only the context constructor, used as a placeholder child.
 */
package app.net;

import android.content.Context;
import android.view.View;

/**
 * The plain view kept at the bottom of the ViewStack.
 */
public class PlaceholderView extends View {
	public PlaceholderView(Context context) {
		super(context);
	}
}
