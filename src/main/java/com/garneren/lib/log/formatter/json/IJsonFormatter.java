package com.garneren.lib.log.formatter.json;

import com.garneren.lib.log.formatter.Formatter;

public interface IJsonFormatter extends Formatter<String> {
}
