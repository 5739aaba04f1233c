/*
 * Keeps a static list of activities that add and remove themselves; finishAll finishes every one
 * still listed and then empties the list. All three methods lock on the class, so calls from
 * different threads do not interleave.
 */
package app.net;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that closeAll can finish every one of them.
 */
public class ActivityUtils {
	private static final List<Activity> activities = new ArrayList<>();

	public static synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static synchronized void finishAll(Context context) {
		// Walks a copy of the list. A removeActivity call made from inside the loop on this thread
		// is allowed by the reentrant lock, and it then cannot break the iteration.
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
