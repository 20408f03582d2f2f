/*
 * Strategy for naming log files from an index and a last-modified time, and for reporting whether
 * the names are date based.
 */
package com.garneren.lib.log.file.name;

/**
 * @desc: 日志文件名称生成策略接口
 */

public interface FileNameGenerator {
    String getFileName(int index, long lastModified);
    boolean isDateBased();
}
