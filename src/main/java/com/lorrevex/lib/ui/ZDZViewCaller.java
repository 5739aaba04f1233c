/*
 * Base for objects that call into a WebView page. initCaller stores the Context and WebView,
 * setAttr wraps callback function names as CallerAttribute entries, and webPageCallback builds a
 * JsCallbackInvoker to run a function with arguments. It also builds JSON-like text step by step.
 * startJson resets a buffer and two parallel stacks, addJsonObj and addJsonAry open containers,
 * and addJsonAttr writes key-value pairs. addJsonEnd closes one level, and stopJson closes the
 * rest and returns the text.
 */
package com.lorrevex.lib.ui;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.JsCallbackInvoker;
import app.net.CallerAttribute;

public abstract class ZDZViewCaller
{
	protected Context context;
	protected WebView view;

	/**
	 * Null until startJson runs; while it is null, every add method does nothing.
	 */
	protected StringBuffer jsonBuffer;
	/**
	 * One Integer per open container, innermost last, using the codes pushed by addJsonObj and
	 * addJsonAry.
	 */
	protected List jsonTypeStack;
	/**
	 * Parallel to jsonTypeStack; true means the open container has no entries yet, so its next
	 * item needs no leading comma.
	 */
	protected List jsonFlagStack;

	protected HashMap attribute = new HashMap();
	
	/**
	 * Must run before setAttr or webPageCallback(String, ...), which pass these fields on.
	 */
	public void initCaller(Context context, WebView view)
	{
		this.context = context;
		this.view = view;
	}
	
	public void destory()
	{
		//Do nothing
	}
	
	protected void clearAttr()
	{
		attribute.clear();
	}
	
	protected CallerAttribute getAttr(String key)
	{
		return (CallerAttribute)attribute.get(key);
	}
	
	protected Object getAttrObj(String key)
	{
		CallerAttribute attr = (CallerAttribute)attribute.get(key);
		return (attr == null ? null:attr.getValue());
	}

	/**
	 * Replaces any attribute under the same key, passing the current context and view to the new
	 * CallerAttribute.
	 */
	protected CallerAttribute setAttr(String key, Object functionName)
	{
		CallerAttribute attr = new CallerAttribute(key, functionName, context, view);
		attribute.put(key, attr);
		
		return attr;
	}
	
	protected void startJson()
	{
		// Discards any earlier unfinished JSON.
		jsonBuffer = new StringBuffer();
		jsonTypeStack = new ArrayList();
		jsonFlagStack = new ArrayList();
	}

	// type 1 is a JSON object, type 2 a JSON array
	protected void addJsonObj()
	{
		if (jsonBuffer != null)
		{
			addArrayComma();
			jsonBuffer.append("{");
			
			jsonTypeStack.add(Integer.valueOf(1));
			
			// Marks the parent as having an entry, so a later sibling gets a comma; the new
			// container starts with its flag true.
			if (!jsonFlagStack.isEmpty()) jsonFlagStack.set(jsonFlagStack.size() - 1, false);
			jsonFlagStack.add(true);
		}
	}
	
	protected void addJsonAry()
	{
		if (jsonBuffer != null)
		{
			addArrayComma();
			jsonBuffer.append("[");
			
			jsonTypeStack.add(Integer.valueOf(2));
			
			if (!jsonFlagStack.isEmpty()) jsonFlagStack.set(jsonFlagStack.size() - 1, false);
			jsonFlagStack.add(true);
		}
	}
	
	// Inside an array, every element after the first is preceded by a comma.
	private void addArrayComma()
	{
		if (!jsonTypeStack.isEmpty() && ((Integer)jsonTypeStack.get(jsonTypeStack.size() - 1)).intValue() == 2
				&& !(Boolean)jsonFlagStack.get(jsonFlagStack.size() - 1))
			jsonBuffer.append(",");
	}
	
	protected void addJsonAttr(String key, Object value)
	{
		if (jsonBuffer != null)
		{
			// The top flag picks the separator: a container's first entry has no comma and clears
			// the flag, later entries start with a comma. Example: addJsonObj, then attrs a=1,
			// b=true, c="x", then stopJson gives {'a':1,'b':1,'c':'x'}.
			if (jsonFlagStack.isEmpty() ? true:(Boolean)jsonFlagStack.get(jsonFlagStack.size() - 1))
			{
				jsonBuffer.append("'" + key + "':");
				if (!jsonFlagStack.isEmpty()) jsonFlagStack.set(jsonFlagStack.size() - 1, false);
			}
			else
			{
				jsonBuffer.append(",'" + key + "':");
			}
			
			// A null value writes only the key, so a following addJsonObj or addJsonAry nests a
			// container under that key.
			if (value != null)
			{
				if (value instanceof Boolean)
				{
					Boolean v = (Boolean)value;
					jsonBuffer.append(v ? 1:0);
				}
				else if (value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double)
				{
					// Only these four boxed types are written unquoted; other numbers such as
					// Short fall to the quoted branch.
					jsonBuffer.append(value);
				}
				else
				{
					// Any other value is written through its toString inside single quotes.
					jsonBuffer.append("'" + value + "'");
				}
			}
		}
	}
	
	protected void addJsonEnd()
	{
		// With no open container this does nothing, so extra calls add nothing.
		if (jsonBuffer != null && jsonTypeStack.size() > 0)
		{
			switch (((Integer)jsonTypeStack.remove(jsonTypeStack.size() - 1)).intValue())
			{
				case 1:
				{
					jsonBuffer.append("}");
					break;
				}
				case 2:
				{
					jsonBuffer.append("]");
					break;
				}
			}
			// Drops the closed container's flag, so the parent's flag is on top again.
			jsonFlagStack.remove(jsonFlagStack.size() - 1);
		}
	}
	
	protected String stopJson()
	{
		if (jsonBuffer != null)
		{
			// Closes every still-open container, innermost first, so the text is balanced even
			// without matching addJsonEnd calls; the buffer is kept, so a second call returns the
			// same text.
			if (jsonTypeStack.size() > 0)
			{
				for (int i = jsonTypeStack.size() - 1; i >= 0; i--)
				{
					switch (((Integer)jsonTypeStack.remove(i)).intValue())
					{
						case 1:
						{
							jsonBuffer.append("}");
							break;
						}
						case 2:
						{
							jsonBuffer.append("]");
							break;
						}
					}
				}
			}
		}
		
		// Returns an empty string when startJson was never called.
		return (jsonBuffer == null ? "":jsonBuffer.toString());
	}
	
	/**
	 * Same as stopJson, so it also closes any open containers.
	 */
	protected String getJson()
	{
		return stopJson();
	}

	/**
	 * Uses this caller's own context and view, and builds a new JsCallbackInvoker for each call.
	 */
	protected void webPageCallback(String function, Object... args)
	{
		JsCallbackInvoker callback = new JsCallbackInvoker(context, view);
		callback.setCall(function, args);
		callback.invoke();
	}
	
	protected void webPageCallback(CallerAttribute attr, Object... args)
	{
		// Uses the attribute's own context and view rather than this caller's fields; the
		// attribute's value must be a String, or the cast throws ClassCastException.
		String function = (String)attr.getValue();
		JsCallbackInvoker callback = new JsCallbackInvoker(attr.getContext(), attr.getView());
		callback.setCall(function, args);
		callback.invoke();
	}
	
	protected void webPageAttrCallback(String key, Object... args)
	{
		// An unknown key means no callback and no error.
		CallerAttribute attr = getAttr(key);
		if (attr != null)
		{
			String function = (String)attr.getValue();
			JsCallbackInvoker callback = new JsCallbackInvoker(attr.getContext(), attr.getView());
			callback.setCall(function, args);
			callback.invoke();
		}
	}
}
