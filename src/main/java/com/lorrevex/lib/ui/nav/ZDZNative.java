/*
 * Static bridge to the ZDZNative native library, which is loaded when the class is initialized.
 * init and destory wrap the library's own setup and teardown behind a flag. The remaining methods
 * handle images, planes and surface handlers entirely on the native side, and Java refers to these
 * only by the int IDs passed in and out.
 */
package com.lorrevex.lib.ui.nav;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ZDZNative 
{
	static
	{
		System.loadLibrary("ZDZNative");
	}
	
	/**
	 * initLocal receives defaultSize, 20, as its maxCount.
	 */
	protected static native boolean initLocal(int maxCount);
	protected static native void destoryLocal();
	
	private static boolean initialized = false;
	
	/**
	 * The flag is set only when initLocal succeeds, so a call after a false return tries again.
	 */
	public static boolean init()
	{
		if(!initialized)
		{
			initialized = initLocal(defaultSize);
			return initialized;
		}
		return true;
	}
	
	public static void destory()
	{
		// Teardown runs only after a successful init, and the flag is cleared before the native
		// call so a second destory does nothing.
		if(initialized)
		{
			initialized = false;
			destoryLocal();	
		}
	}

	public static native int createImage(int width,int height,boolean transparent);
	public static native int bitmap2Image(Bitmap bitmap,int imageID);
	public static native Bitmap image2Bitmap(int imageID,Bitmap bitmap);
	public static native void closeImage(int imageID);
	public static native void closeAllImage();
	
	public static native int createPlane(int width,int height);
	public static native void closePlane(int planeID);
	public static native void closeAllPlane();
	public static native int bitmap2Plane(Bitmap bitmap,int planeID);
	public static native Bitmap plane2Bitmap(int planeID,Bitmap bitmap);
	
	public static native int getImageWidth(int imageID);
	public static native int getImageHeight(int imageID);
	public static native boolean hasImageAlpha(int imageID);
	
	public static native int getPlaneWidth(int imageID);
	public static native int getPlaneHeight(int imageID);
	
	
	public static native int createSurfaceHandler(SurfaceView surface,SurfaceHolder holder);
	public static native void closeSurfaceHandler(int handlerID);
	public static native void closeAllSurfaceHandler();
	public static native void changeSurfaceHandler(int handlerID,int width,int height);
	
	public static native Bitmap getSurfaceBitmap(int handlerID);
	public static native int getSurfaceWidth(int handlerID);
	public static native int getSurfaceHeight(int handlerID);
	
	public static native void setSurfaceBitmap(int handlerID,Bitmap bitmap);	
	public static native void setSurfaceImage(int handlerID,int imageID);
	public static native void setSurfacePlane(int handlerID,int planeID);
	public static native void updateSurfaceHandler(int handlerID);
	
	/**
	 * Static initializers run in text order, so this is assigned after the library loads. It is
	 * still set before init can run, since calling init first finishes class initialization.
	 */
	private static int defaultSize = 20;
}
