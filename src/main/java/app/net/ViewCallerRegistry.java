/*
 * Process-wide singleton map from a view to its caller object; every access locks the instance.
 * Each entry holds both the view and the caller until remove or clear is called.
 */
package app.net;

import android.view.View;

import java.util.HashMap;

/**
 * One shared map from a view to the caller object that pages reach it through.
 */
public class ViewCallerRegistry {
	private static final ViewCallerRegistry instance = new ViewCallerRegistry();

	private final HashMap<View, Object> callers = new HashMap<>();

	public static ViewCallerRegistry getInstance() {
		return instance;
	}

	public synchronized void bind(View view, Object caller) {
		callers.put(view, caller);
	}

	public synchronized Object getCaller(View view) {
		return callers.get(view);
	}

	public synchronized void remove(View view) {
		callers.remove(view);
	}

	public synchronized void clear() {
		callers.clear();
	}
}
