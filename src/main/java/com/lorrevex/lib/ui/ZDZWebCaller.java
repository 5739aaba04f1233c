/*
 * Declares lookup of an object by id and evaluation of a caller string.
 */
package com.lorrevex.lib.ui;

public interface ZDZWebCaller
{
	Object get(String id);
	void eval(String caller);
}
