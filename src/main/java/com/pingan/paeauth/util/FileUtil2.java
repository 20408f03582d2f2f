/*
 * File helpers: a path existence check, and a one-time copy of an app asset to a file path.
 */
package com.pingan.paeauth.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil2 {
	/**
	 * True for any existing path, directory or file; an exception while checking is printed and
	 * gives false.
	 */
	public static boolean fileExists(String name) {
		try {
			File f = new File(name);
			if (!f.exists())
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Creates only the last directory level and copies only when the target is absent, so an
	 * existing file is never overwritten. Errors during the copy are printed, not thrown.
	 */
	public static void copyAssetToFile(Context context, String asset_name, String filepath,
			String filename) {
		String filepathfilename = filepath + "/" + filename;
		File f = new File(filepath);
		if (!f.exists())
			f.mkdir();
		try {
			f = new File(filepathfilename);
			if (!f.exists()) {
				InputStream is = context.getResources().getAssets().open(asset_name);
				try {
					FileOutputStream os = new FileOutputStream(filepathfilename);
					try {
						byte buffer[] = new byte[1024 * 7];
						while (true) {
							// Reading stops at the first count of zero or less; InputStream.read
							// returns -1 at end of stream.
							int count = is.read(buffer);
							if (count > 0)
								os.write(buffer, 0, count);
							else
								break;
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
