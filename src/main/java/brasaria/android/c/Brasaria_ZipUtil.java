package brasaria.android.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Brasaria_ZipUtil {
	private static final int BUFFER = 8192;

	/**
	 * Zips into zipFile those of srcFiles that exist, each stored as path + its name. No zip is
	 * left behind when none of them exists or on an error.
	 */
	public static void ZipFiles(File zipFile, String path, File[] srcFiles) throws IOException {
		String prefix = path == null ? "" : path;
		boolean any = false;
		if (srcFiles != null) {
			for (File f : srcFiles) {
				if (f != null && f.isFile()) {
					any = true;
				}
			}
		}
		if (!any) {
			return;
		}
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			for (File f : srcFiles) {
				if (f != null && f.isFile()) {
					addFile(out, f, prefix + f.getName());
				}
			}
			out.close();
			out = null;
		} catch (IOException e) {
			closeQuietly(out);
			zipFile.delete();
			throw e;
		}
	}

	/**
	 * Zips src (a file, or a folder with everything under it) into zipFile.
	 */
	public static void compress(File src, File zipFile) throws IOException {
		if (src == null || !src.exists()) {
			throw new FileNotFoundException(String.valueOf(src));
		}
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			add(out, src, "");
			out.close();
			out = null;
		} catch (IOException e) {
			closeQuietly(out);
			zipFile.delete();
			throw e;
		}
	}

	private static void add(ZipOutputStream out, File file, String base) throws IOException {
		if (file.isDirectory()) {
			String dir = base + file.getName() + "/";
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				out.putNextEntry(new ZipEntry(dir));
				out.closeEntry();
				return;
			}
			for (File child : children) {
				add(out, child, dir);
			}
		} else {
			addFile(out, file, base + file.getName());
		}
	}

	private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[BUFFER];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	private static void closeQuietly(ZipOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}
}
