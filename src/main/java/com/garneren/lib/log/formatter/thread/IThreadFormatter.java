package com.garneren.lib.log.formatter.thread;

import com.garneren.lib.log.formatter.Formatter;

public interface IThreadFormatter extends Formatter {
}
