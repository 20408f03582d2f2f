package com.valvabex.common.utils;

import com.valvabex.pluginboard.portals.PortalsContext;
import com.valvabex.pluginboard.tools.Un7Zip;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static final Charset utf_8 = Charset.forName("UTF-8");

	/**
	 * Overwrites targetFile. This method does not close source, and unzipStream keeps reading
	 * later entries from it afterwards.
	 */
	public static void writeToFile(File targetFile, InputStream source) throws IOException {
		OutputStream output = new FileOutputStream(targetFile);
		try {
			org.apache.commons.io.IOUtils.copy(source, output);
			output.flush();
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(output);
		}
	}

	/**
	 * Lines are joined without separators, so line breaks are lost. On an IOException the text
	 * read so far is returned. source is always passed to close.
	 */
	public static String readToString(InputStream source) {
		StringBuilder strBuffer = new StringBuilder();
		try {
			if (source != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(source);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String tempString;
				while ((tempString = reader.readLine()) != null) {
					strBuffer.append(tempString);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(source);
		}

		return strBuffer.toString();
	}

	public static List<String> readLines(File file) {
		try {
			return org.apache.commons.io.FileUtils.readLines(file, utf_8);
		} catch (final IOException e) {
			e.printStackTrace();
			return Collections.emptyList();
		}
	}

	/**
	 * Recursive delete. Failures are ignored, so part of the tree may remain.
	 */
	public static void delete(File strPath) {
		if (strPath.isFile()) {

			strPath.delete();
		} else if (strPath.isDirectory()) {
			File[] files = strPath.listFiles();
			if (files == null || files.length == 0) {
				strPath.delete();
				return;
			}
			for (File f : files) {
				delete(f);
			}
			strPath.delete();

		}

	}

	/**
	 * Unlike delete(), a failure throws: FileNotFoundException when the file was already gone,
	 * IOException otherwise.
	 */
	private static void deleteQuietly(final File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else {
			final boolean filePresent = file.exists();
			if (!file.delete()) {
				if (!filePresent) {
					throw new FileNotFoundException("File does not exist: " + file);
				}
				final String message =
						"Unable to delete file: " + file;
				throw new IOException(message);
			}
		}
	}

	/**
	 * A null or missing directory is a no-op.
	 */
	public static void deleteDirectory(final File directory) throws IOException {
		if (directory == null || !directory.exists()) {
			return;
		}

		cleanDirectory(directory);
		if (!directory.delete()) {
			final String message =
					"Unable to delete directory " + directory + ".";
			throw new IOException(message);
		}
	}

	/**
	 * Tries every entry before failing, then rethrows only the last IOException, unchecked. A
	 * missing path or a plain file throws IllegalArgumentException.
	 */
	public static void cleanDirectory(final File directory) {
		try {
			final File[] files = listFilesOrThrow(directory);

			IOException exception = null;
			for (final File file : files) {
				try {
					deleteQuietly(file);
				} catch (final IOException ioe) {
					// Keep the last exception and continue deleting the remaining files.
					exception = ioe;
				}
			}

			// Re-throw the last exception
			if (null != exception) {
				throw exception;
			}
		} catch (final IOException e) {
			// Propagated unchecked, as this method declares no checked exceptions
			throw sneakyThrow(e);
		}
	}

	private static File[] listFilesOrThrow(final File directory) throws IOException {
		if (!directory.exists()) {
			final String message = directory + " does not exist";
			throw new IllegalArgumentException(message);
		}

		if (!directory.isDirectory()) {
			final String message = directory + " is not a directory";
			throw new IllegalArgumentException(message);
		}

		// listFiles returns null on an I/O error, and that becomes an IOException.
		final File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + directory);
		}
		return files;
	}

	/**
	 * A destination that is an existing directory receives a file with the source's name. Returns
	 * false on failure.
	 */
	public static boolean copy(File srcFile, File destFile) {
		File dest = destFile;
		if (dest.exists() && dest.isDirectory()) {
			dest = new File(dest, srcFile.getName());
		}
		try {
			org.apache.commons.io.FileUtils.copyFile(srcFile, dest);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void close(Closeable... closes) {
		org.apache.commons.io.IOUtils.closeQuietly(closes);
	}

	/**
	 * targetDir must already exist as a directory.
	 */
	public static void extract7z(File zipFile, File targetDir) throws IOException {
		if (!targetDir.isDirectory()) {
			throw new IOException(targetDir.getAbsolutePath() + " isn`t directory cannot unzip to");
		}

		if (!Un7Zip.extract7z(zipFile.getAbsolutePath(), targetDir.getAbsolutePath())) {
			throw new IOException("unzip " + zipFile.getName() + " failed");
		}
	}

	public static void extract7zFromAssert(String zipFile, File targetDir) throws IOException {
		if (!targetDir.isDirectory()) {
			throw new IOException(targetDir.getAbsolutePath() + " isn`t directory cannot unzip to");
		}

		if (!Un7Zip
				.extractAssets(PortalsContext.getInstance().getApplication(), zipFile, targetDir.getAbsolutePath())) {
			throw new IOException("unzip " + zipFile + " failed");
		}
	}

	public static void unzip(File zipFile, File targetDir) throws IOException {
		final InputStream inputstream = new FileInputStream(zipFile);
		unzipStream(inputstream, targetDir);
	}

	public static void unzipFromAssert(String zipFile, File targetDir) throws IOException {
		final InputStream inputstream = PortalsContext.getInstance().getApplication().getAssets().open(zipFile);
		unzipStream(inputstream, targetDir);
	}

	/**
	 * Every file entry is read from the same ZipInputStream up to that entry's end, so entries are
	 * written in stream order.
	 */
	private static void unzipStream(InputStream inputStream, File targetDir) throws IOException {
		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(inputStream);
			ZipEntry entry = null;
			while ((entry = zipInputStream.getNextEntry()) != null) {
				final String name = entry.getName();
				if (entry.isDirectory()) {
					// Directory entry names end with '/', which is dropped before resolving.
					final String directoryName = name.substring(0, name.length() - 1);
					final File directoryFile = resolveEntry(targetDir, directoryName);
					if (!directoryFile.exists()) {
						directoryFile.mkdirs();
					}
				} else {
					final File file = resolveEntry(targetDir, name);
					if (!file.exists()) {
						final File parentFile = file.getParentFile();
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
						file.createNewFile();
					}
					writeToFile(file, zipInputStream);
				}
			}
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(zipInputStream);
		}
	}

	// Rejects zip entries whose path would leave the target directory
	private static File resolveEntry(File targetDir, String name) throws IOException {
		final File file = new File(targetDir, name);
		final String targetPath = targetDir.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		// The separator suffix stops a sibling such as "/data/app2" from passing for the target
		// "/data/app".
		if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
		return file;
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
