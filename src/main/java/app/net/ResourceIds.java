/*
 * Int keys that views are tagged under with setTag; ViewLoadTask stores each view's name under
 * nameTagKey.
 */
package app.net;

public final class ResourceIds 
{
	public static int callerTagKey = 0x7f050001;	
	public static int nameTagKey = 0x7f050000;
	
}
