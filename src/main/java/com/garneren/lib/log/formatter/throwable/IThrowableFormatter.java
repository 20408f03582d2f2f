package com.garneren.lib.log.formatter.throwable;

import com.garneren.lib.log.formatter.Formatter;

public interface IThrowableFormatter extends Formatter {
}
