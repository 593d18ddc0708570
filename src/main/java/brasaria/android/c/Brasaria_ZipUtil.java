package brasaria.android.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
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

	/** No zip is left behind on an error. */
	private static void zip(File zipFile, String path, List<File> files) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (File f : files) {
				out.putNextEntry(new ZipEntry(path + f.getName()));
				Files.copy(f.toPath(), out);
				out.closeEntry();
			}
		} catch (IOException e) {
			zipFile.delete();
			throw e;
		}
	}
}
