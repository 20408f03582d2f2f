/*
 * Marks a log file as over its limit once its length in bytes is strictly above the maxSize given
 * at construction.
 */
package com.garneren.lib.log.file.limit;

import java.io.File;

/**
 * @desc: 基于文件大小的过期策略
 */

public class SizeFileLimiter implements FileLimiter {
    private long maxSize;

    public SizeFileLimiter(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File logFile) {
        // Strictly greater: with maxSize 1024, a 1024-byte file gives false and a 1025-byte file
        // gives true.
        return logFile.length() > maxSize;
    }
}
