/*
 * Reads files from the app's assets through AssetManager: it lists and searches directories, opens
 * streams, and turns contents into text, bytes or bitmaps. Byte contents are cached per path
 * behind weak references. They are reused while something else still holds the array and read
 * again once the garbage collector has dropped it. A missing or unreadable asset is logged and
 * gives null, an empty array or an empty string, not an exception.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorrevex.lib.ui.AssertResourceTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The Resource manager class.
 */
public class ResourceManager implements AssertResourceTool {
	/**
	 * Maps an asset path to a WeakReference to its bytes; entries are written only while holding
	 * this map's lock.
	 */
	private HashMap cache = new HashMap();
	private AssetManager assets;

	public ResourceManager(Context context) {
		this.assets = context.getAssets();
	}

	public ResourceManager(Activity activity) {
		this.assets = activity.getAssets();
	}

	/**
	 * Returns the first name, in fileNames order rather than listing order, that exists in the
	 * directory. For example, find("/web ", "index.html", "main.html") lists "web" and returns
	 * "index.html" when both files exist. A null path means the asset root.
	 */
	public String find(String path, String... fileNames) {
		if (path == null) {
			path = "";
		}
		path = path.trim();
		if (path.startsWith("/"))
			path = path.substring(1);

		String[] list = list(path);
		for (int i = 0; i < fileNames.length; i++) {
			for (int j = 0; j < list.length; j++) {
				if (fileNames[i].equals(list[j]))
					return fileNames[i];
			}
		}
		return null;
	}

	public String[] list(String path) {
		String[] result = new String[] {};
		try {
			result = assets.list(path);
		} catch (IOException e) {
		}
		return result;
	}

	public boolean exist(String path) {
		// Tests existence by opening and then closing the asset, so a missing asset also leaves a
		// log line from openStream.
		InputStream is = openStream(path);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
			return true;
		}
		return false;
	}

	public String getText(String path) {
		byte[] buff = getBytes(path);
		// A missing asset reads as an empty array, so a missing asset and an empty file both give
		// an empty string.
		if (buff.length > 0) {
			try {
				return new String(buff, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return "";
	}

	public Bitmap getBitmap(String key) {
		InputStream is = openStream(key);
		if (is != null) {
			return ImageUtil.decodeStream(is);
		} else {
			return null;
		}
	}

	public InputStream openStream(String key) {
		InputStream is = null;
		try {
			is = assets.open(key);
		} catch (Exception e) {
			Log.e("ResourceManager", "load resource " + key, e);
		}
		return is;
	}

	// newSize is a factor on both sides: 2 doubles the width and height. A missing asset gives null.
	public Bitmap getScaledBitmap(String key, float newSize) {
		Bitmap bmp = getBitmap(key);
		// The casts drop fractions: a 101-pixel side at factor 0.5 becomes 50.
		return bmp == null ? null : ImageUtil.scale(bmp, (int) (bmp.getWidth() * newSize),
				(int) (bmp.getHeight() * newSize));
	}

	public Bitmap getRoundedBitmap(String key) {
		return ImageUtil.reflect(getBitmap(key));
	}

	/**
	 * Checks the cache without locking first, then again inside the lock. Threads that waited for
	 * the lock then find the entry the first thread just read, instead of reading it themselves.
	 */
	public byte[] getBytes(String key) {
		byte[] result = null;
		WeakReference ref = (WeakReference) cache.get(key);
		if (ref != null) {
			result = (byte[]) ref.get();
			if (result != null)
				return result;
		}

		synchronized (cache) {
			ref = (WeakReference) cache.get(key);
			if (ref != null) {
				result = (byte[]) ref.get();
				if (result != null)
					return result;
			}

			result = readBytes(key);
			// readBytes never returns null, so the empty array of a missing asset is cached as
			// well.
			if (result != null) {
				ref = new WeakReference(result);
				cache.put(key, ref);
			}
			return result;
		}
	}

	/**
	 * Copies the stream in 256-byte chunks until read returns -1. On any failure it returns the
	 * bytes read so far, which may be none.
	 */
	private byte[] readBytes(String key) {
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int nCount = 0;

		try {
			is = assets.open(key);
			byte[] read = new byte[256];
			nCount = is.read(read);
			while (nCount > 0) {
				baos.write(read, 0, nCount);
				nCount = is.read(read);
			}
		} catch (Exception e) {
			Log.e("ResourceManager", "load resource " + key, e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
		return baos.toByteArray();
	}

}
