package app.net;

/**
 * 对话框结果回调
 */
public interface ResultCallback {
	
	/**
	 * ok is true when accepted; text is non-null only for an accepted input dialog.
	 */
	void onResult(boolean ok, String text);
}
