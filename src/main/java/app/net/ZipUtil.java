/*
 * Packs a file or directory tree into a zip archive and extracts an archive into a directory,
 * reporting the outcome as a boolean and logging failures. Zipping walks the tree recursively,
 * naming entries by their path relative to the input and skipping the output archive itself.
 * Extraction resolves each entry's target canonically and rejects any that fall outside the
 * destination, creating parent folders as needed. Both directions copy through a 1 KB buffer.
 */
package app.net;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	private static final int BUFFER_SIZE = 1024;

	public boolean zip(String inputPath, String outputPath) {
		return zip(new File(inputPath), outputPath);
	}

	public boolean zip(File input, String outputPath) {
		ZipOutputStream out = null;
		try {
			File outputFile = new File(outputPath);
			// Made absolute so zipRecursive can compare it with each file's absolute path and skip
			// the archive being written.
			outputPath = outputFile.getAbsolutePath();
			out = new ZipOutputStream(new FileOutputStream(outputPath));
			zipRecursive(input, outputPath, out, "");
		} catch (IOException ex) {
			Log.e("ZipTool", "Cannot zip input " + input.getName() + " to " + outputPath + " 1", ex);
			return false;
		} finally {
			if (out != null) {
				try {
					// Closing writes the zip central directory; the archive is unreadable until
					// then, so a failed close fails the zip.
					out.close();
				} catch (IOException ex) {
					// close error
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 递归压缩文件
	 *
	 * @param input  根目录
	 * @param zip    压缩后的输出
	 * @param out    输出流
	 * @param parent 父目录
	 * @throws IOException
	 */
	private void zipRecursive(File input, String zip, ZipOutputStream out, String parent) throws IOException {
		String abs = input.getAbsolutePath();
		// Skipping the archive's own path keeps it out of itself when the output lies inside the
		// input tree.
		if (abs.equals(zip) || ".".equals(abs) || "..".equals(abs)) return;

		if (input.isDirectory()) {
			File[] files = input.listFiles();
			// Entry names follow the walk: for a root directory holding a.txt and sub/b.txt, the
			// root writes an entry named "/", then come "a.txt", "sub/" and "sub/b.txt".
			out.putNextEntry(new ZipEntry(parent + "/"));
			// A top-level directory leaves the prefix empty so its children get bare names; deeper
			// levels add a trailing slash.
			parent = parent.length() == 0 ? "" : parent + "/";
			for (int i = 0; i < files.length; i++)
				zipRecursive(files[i], zip, out, parent + files[i].getName());
		} else {
			if (parent.length() > 0)
				out.putNextEntry(new ZipEntry(parent));
			else
				out.putNextEntry(new ZipEntry(input.getName()));

			// The input is closed in finally even if a write fails; the IOException reaches zip,
			// which returns false.
			FileInputStream in = new FileInputStream(input);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1)
					out.write(buffer, 0, len);
			} finally {
				in.close();
			}
		}
	}

	/**
	 * 解压缩到指定目录
	 *
	 * @param strZipPath 压缩文件名称
	 * @param strDirPath 寸到指定目录
	 */
	public boolean unzip(String strZipPath, String strDirPath) {
		return unzip(new File(strZipPath), strDirPath);
	}

	/**
	 * 解压缩到指定目录
	 *
	 * @param file       压缩文件
	 * @param strDirPath 解压缩到的目录
	 */
	public boolean unzip(File file, String strDirPath) {
		File pathFile = new File(strDirPath);
		if (!pathFile.exists()) pathFile.mkdirs();

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			// Resolved once so that every entry target is checked against the same canonical root.
			String canonicalDir = pathFile.getCanonicalPath();
			for (Enumeration entries = zipFile.entries(); entries
					.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					String name = entry.getName();
					// Drops the trailing slash that marks a directory entry.
					name = name.substring(0, name.length() - 1);
					File f = new File(pathFile.getPath() + File.separator
							+ name);
					// The exception is caught below and makes unzip return false; entries
					// extracted before it stay on disk.
					if (!isInside(canonicalDir, f))
						throw new IOException("Zip entry outside target directory: " + entry.getName());
					f.mkdirs();
				} else {
					String strFilePath = pathFile.getPath() + File.separator
							+ entry.getName();
					File f = new File(strFilePath);
					if (!isInside(canonicalDir, f))
						throw new IOException("Zip entry outside target directory: " + entry.getName());
					if (!f.exists()) {
						// Builds the parent folders from the entry name; "a/b/c.txt" creates
						// target/a/b/ before the file is written.
						String[] arrFolderName = entry.getName().split("/");
						String strRealFolder = "";
						for (int i = 0; i < (arrFolderName.length - 1); i++) {
							strRealFolder += arrFolderName[i]
									+ File.separator;
						}
						strRealFolder = pathFile.getPath() + File.separator
								+ strRealFolder;
						File tempDir = new File(strRealFolder);
						tempDir.mkdirs();
					}
					f.createNewFile();
					InputStream in = zipFile.getInputStream(entry);
					// FileOutputStream truncates any existing file, so an entry overwrites a file
					// of the same name.
					FileOutputStream out = new FileOutputStream(f);
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						int len;
						while ((len = in.read(buffer)) != -1)
							out.write(buffer, 0, len);
					} finally {
						out.close();
						in.close();
					}
				}
			}
		} catch (IOException e) {
			Log.e("ZipTool", "Extract zip failed " + strDirPath, e);
			return false;
		} finally {
			if (zipFile != null) {
				try {
					// A close failure is ignored and does not change the result.
					zipFile.close();
				} catch (IOException e) {
					// close error
				}
			}
		}
		return true;
	}

	// Guards against entry names such as "../x" escaping the target directory
	private static boolean isInside(String canonicalDir, File f) throws IOException {
		String path = f.getCanonicalPath();
		// Adding the separator stops a sibling such as "/data/out2" from counting as inside
		// "/data/out".
		return path.equals(canonicalDir) || path.startsWith(canonicalDir + File.separator);
	}
}
