/*
 * Declares typed key-value preferences for boolean, String, int, long, float and double values.
 * Every getter comes in two forms, with and without a caller-supplied default. Writes use edit,
 * the typed setters and commit, and clear is a separate call.
 */
package com.lorrevex.lib.ui;

public interface PreferencesTool
{
	boolean getBool(String key);
	boolean getBool(String key, boolean defaultValue);

	String getString(String key);
	String getString(String key, String defaultValue);

	int getInt(String key);
	int getInt(String key, int defaultValue);

	long getLong(String key);
	long getLong(String key, long defaultValue);

	float getFloat(String key);
	float getFloat(String key, float defaultValue);

	double getDouble(String key);
	double getDouble(String key, double defaultValue);
	
	void edit();
	
	void setBool(String key, boolean value);
	void setString(String key, String value);
	void setInt(String key, int value);
	void setLong(String key, long value);
	void setFloat(String key, float value);
	void setDouble(String key, double value);
	
	boolean commit();
	
	void clear();
}
