package app.net;

import android.view.View;

/**
 * The page load listener.
 */
public interface PageLoadListener {

	/**
	 * When the page load started.
	 * 
	 * @param view Page view.
	 */
	void onPageLoadStart(View view);

	/**
	 * When the page load finished.
	 * 
	 * @param view Page view.
	 */
	void onPageLoadFinish(View view);
}
