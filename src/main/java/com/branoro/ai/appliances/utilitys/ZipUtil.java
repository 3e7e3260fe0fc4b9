/*
 * Extracts every entry of a zip file into a folder, creating directories as needed. An entry whose
 * canonical path falls outside the folder stops the whole unzip with an IOException, and files
 * written before it stay in place.
 */
package com.branoro.ai.appliances.utilitys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded plugin archive. */
public class ZipUtil {

	public static void unZipFile(String zipPath, String folder) throws IOException {
		// The root is made canonical so that symlinks and ".." are resolved the same way for it
		// and for each entry.
		File root = new File(folder).getCanonicalFile();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File target = new File(root, entry.getName()).getCanonicalFile();
				// The trailing separator keeps /data/pp from passing as inside /data/p.
				String rootPath = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
				// For example, with root /data/p the entry "../x" resolves to /data/x and is
				// rejected.
				if (!target.equals(root) && !target.getPath().startsWith(rootPath)) {
					throw new IOException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created because a file entry can come before, or without, its
				// directory entry.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// read returns -1 at the end of the current entry, which ends the copy.
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
