package com.garneren.lib.log.formatter.android;

import com.garneren.lib.log.formatter.Formatter;

/**
 * @desc: Android日志格式器基础接口 用来定义针对Android数据类型格式化扩展接口
 */

public interface AndroidFormatter<T> extends Formatter {
}
