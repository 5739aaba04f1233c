/*
 * Declares a tagged logger with debug, info, warn and error levels, each taking text alone or with
 * an explicit tag; getTag and setTag read and change the tag.
 */
package com.lorrevex.lib.ui;

public interface ConsoleTool
{
	String getTag();

	void setTag(String tag);
	
	void debug(String text);
	void debug(String tag, String text);

	void info(String text);
	void info(String tag, String text);

	void warn(String text);
	void warn(String tag, String text);

	void error(String text);
	void error(String tag, String text);
}
