/*
 * Stand-in for the plugin board's native 7z extractor (a JNI library that is not available here):
 * extracts through Apache Commons Compress (LZMA/LZMA2 by org.tukaani:xz). Only the members the
 * code calls: FileUtil.extract7z (an archive file) and FileUtil.extract7zFromAssert (an asset).
 */
package com.valvabex.pluginboard.tools;

import android.content.Context;
import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Un7Zip {
    private Un7Zip() {
    }

    /** Extracts the archive into targetDir (an existing directory); false when it can't be read or written. */
    public static boolean extract7z(String archivePath, String targetDir) {
        try (SevenZFile archive = new SevenZFile(new File(archivePath))) {
            extract(archive, new File(targetDir));
            return true;
        } catch (IOException e) {
            Log.w("Un7Zip", "cannot extract " + archivePath + ": " + e);
            return false;
        }
    }

    /** Extracts the asset assetName into targetDir; false when it is missing or can't be extracted. */
    public static boolean extractAssets(Context context, String assetName, String targetDir) {
        try (InputStream in = context.getAssets().open(assetName);
             SevenZFile archive = new SevenZFile(new SeekableInMemoryByteChannel(IOUtils.toByteArray(in)))) {
            extract(archive, new File(targetDir));
            return true;
        } catch (IOException e) {
            Log.w("Un7Zip", "cannot extract asset " + assetName + ": " + e);
            return false;
        }
    }

    private static void extract(SevenZFile archive, File targetDir) throws IOException {
        String root = targetDir.getCanonicalPath() + File.separator;
        for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
            File out = new File(targetDir, entry.getName());
            if (!out.getCanonicalPath().startsWith(root)) {
                throw new IOException("entry outside the target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = archive.read(buffer)) > 0; ) {
                    stream.write(buffer, 0, n);
                }
            }
        }
    }
}
