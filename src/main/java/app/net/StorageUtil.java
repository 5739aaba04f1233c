/*
 * Joins and tidies file path strings, finds the external storage root, measures free space and
 * picks a cache file location. joinPath relies on normalizePath to drop one trailing separator
 * before adding "/". getCacheFile tries the external cache directory, then the internal one, then
 * a path built under external storage.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储服务
 */
public class StorageUtil {

	/**
	 * 组合路径
	 * @param path
	 * @param child
	 * @return
	 */
	public String joinPath(String path, String child){
		if(child == null){
			return null;
		}
		
		String normalizedPath = this.normalizePath(path);
		child = child.trim();
		
		// Only one leading separator is removed: joinPath("a/", "/b") gives "a/b", while a null
		// path gives "/b".
		if(child.startsWith("\\") || child.startsWith("/")){
			child = child.substring(1);
		}
		
		return normalizedPath + "/" + child;
	}
	
	/**
	 * 规整路径
	 * @param path
	 * @return
	 */
	public String normalizePath(String path){
		if(path == null){
			return "";
		}
		
		path = path.trim();
		
		// Removes one trailing separator only, so "/" becomes "" and "a//" becomes "a/".
		if(path.endsWith("\\") || path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}
		
		return path;
	}
	

    /**
     * 获取外部存储器
     * @return
     */
    public String getExternalRoot() {
        File rootFile = Environment.getExternalStorageDirectory();
        return rootFile == null ? null : this.normalizePath(rootFile.getAbsolutePath());
    }

    /**
     * 获取可用空间
     * @param folder
     * @return
     */
    public static long getAvailableBytes(File folder) {
        StatFs stats = new StatFs(folder.getPath());
        // Casting before multiplying avoids int overflow: 4096-byte blocks times 1,000,000 free
        // blocks is about 4.1e9 bytes.
        return (long) stats.getBlockSize() * stats.getAvailableBlocks();
    }

    /**
     * 返回是附加存储是否支持
     * @return
     */
    public static boolean supportsExternalStorage() {
        return true;
    }

    /**
     * 获取缓存文件
     * @param context
     * @param fileName
     * @return
     */
    public static File getCacheFile(Context context, String fileName) {
        if (supportsExternalCache()) {
            File rootFile = context.getExternalCacheDir();
            if (rootFile != null) {
                // fileName is appended with no separator, so it should start with "/", e.g.
                // "/img.png".
                return new File(rootFile.getAbsolutePath() + fileName);
            }
            rootFile = context.getCacheDir();
            if (rootFile != null) {
                return new File(rootFile.getAbsolutePath() + fileName);
            }
        }
        
        // Reached below API level 8 or when both cache directories are null; this path already
        // ends in "/".
        String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
        cachePath += fileName;
        String fullPath = Environment.getExternalStorageDirectory().getPath() + cachePath;
        return new File(fullPath);
    }

    /**
     * 检查系统版本是否支持外部缓存目录
     * @return
     */
    public static boolean supportsExternalCache() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
