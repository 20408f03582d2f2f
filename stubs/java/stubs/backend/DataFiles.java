/*
 * Part of the stand-in for the app's backend (see BackendServer): reads the seed data files.
 */
package stubs.backend;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The folder of seed data files: the system property "backend.data.dir" if set, else stubs/data
 * in the working directory (the project root under Maven) or the nearest folder above it.
 */
public class DataFiles {
    public static final String DIR_PROPERTY = "backend.data.dir";

    private final File dir;

    public DataFiles(File dir) {
        this.dir = dir;
    }

    public static DataFiles fromDefaultFolder() {
        String configured = System.getProperty(DIR_PROPERTY);
        if (configured != null) {
            return new DataFiles(new File(configured));
        }
        for (File at = new File("").getAbsoluteFile(); at != null; at = at.getParentFile()) {
            File candidate = new File(at, "stubs/data");
            if (candidate.isDirectory()) {
                return new DataFiles(candidate);
            }
        }
        throw new IllegalStateException("stubs/data not found from " + new File("").getAbsolutePath()
                + "; set -D" + DIR_PROPERTY);
    }

    /** Reads a JSON data file as the given type. */
    public <T> T read(String name, Type type) {
        try (Reader reader = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
    }

    /** Reads a data file's bytes, such as a picture. */
    public byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }
}
