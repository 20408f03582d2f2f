/*
 * Policy that judges one log file at a time; accept returns true when the file counts as over its
 * limit.
 */
package com.garneren.lib.log.file.limit;

import java.io.File;

/**
 * @desc: 该文件只单个文件的过期策略
 */

public interface FileLimiter {
    boolean accept(File logFile);
}
