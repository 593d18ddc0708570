package brasaria.android.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Brasaria_ZipUtil {

	/**
	 * Zips into zipFile those of srcFiles that exist, each stored as path + its name; no zip when
	 * none of them exists.
	 */
	public static void ZipFiles(File zipFile, String path, File[] srcFiles) throws IOException {
		List<File> files = new ArrayList<File>();
		for (File f : srcFiles) {
			if (f.isFile())
				files.add(f);
		}
		if (!files.isEmpty())
			zip(zipFile, path, files);
	}

	/** Zips the file src into zipFile. */
	public static void compress(File src, File zipFile) throws IOException {
		zip(zipFile, "", Collections.singletonList(src));
	}

	private static void zip(File zipFile, String path, List<File> files) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			byte[] buffer = new byte[1024];
			for (File f : files) {
				out.putNextEntry(new ZipEntry(path + f.getName()));
				try (InputStream in = new FileInputStream(f)) {
					int len;
					while ((len = in.read(buffer)) != -1)
						out.write(buffer, 0, len);
				}
				out.closeEntry();
			}
		}
	}
}
