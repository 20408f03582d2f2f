package com.valvabex.common.utils;

import static org.junit.Assert.assertEquals;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The plugin board's 7z extraction (its plugin packages are 7z archives), through its native extractor's stand-in. */
public class FileUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void extract7zUnpacksAPluginPackage() throws Exception {
        File archive = dir.newFile("C0000001.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("www/index.html");
            out.putArchiveEntry(entry);
            out.write("<html>plugin</html>".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        File pluginDir = dir.newFolder("C0000001");

        FileUtil.extract7z(archive, pluginDir);

        assertEquals("<html>plugin</html>",
                new String(Files.readAllBytes(new File(pluginDir, "www/index.html").toPath()), StandardCharsets.UTF_8));
    }
}
