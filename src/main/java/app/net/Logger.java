/*
 * Logs a formatted message at info level.
 */
package app.net;

import android.util.Log;

public class Logger {
	/**
	 * Formats the message with String.format and logs it under tag.
	 */
	public static void log(String tag, String format, Object... args) {
		// A format whose placeholders do not match args throws from String.format, and nothing is
		// logged.
		Log.i(tag, String.format(format, args));
	}
}
