/*
 * Returns the name given at construction on every call, ignoring index and timestamp, and reports
 * itself as not date based.
 */
package com.garneren.lib.log.file.name;

/**
 * @desc: 固定文件名生成
 */

public class FixedFileNameGenerator implements FileNameGenerator {
    private final String fileName;

    public FixedFileNameGenerator(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName(int index, long lastModified) {
        return fileName;
    }

    @Override
    public boolean isDateBased() {
        return false;
    }
}
