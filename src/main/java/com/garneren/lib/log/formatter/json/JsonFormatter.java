/*
 * Pretty-prints a JSON string with four-space indentation, picking the object or array parser from
 * the first character and reporting problems as FormatException.
 */
package com.garneren.lib.log.formatter.json;

import com.garneren.lib.log.formatter.FormatException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc: 经过格式化的字符串
 */

public class JsonFormatter implements IJsonFormatter {
    @Override
    public String format(String data) {
        // Null or whitespace-only input is rejected before any parsing.
        if (data == null || data.trim().length() == 0) {
            throw new FormatException("JSON empty.");
        }
        String message;
        try {
            // Only the untrimmed first character decides, so input with leading whitespace such as
            // " {}" falls to the else branch.
            if (data.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(data);
                message = jsonObject.toString(4);
            } else if (data.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(data);
                message = jsonArray.toString(4);
            } else {
                throw new FormatException("JSON should start with { or [, but found " + data);
            }
        } catch (Exception e) {
            // Parser failures are rethrown wrapped, with the whole input in the message.
            throw new FormatException("Parse JSON error. JSON string:" + data, e);
        }
        return message;
    }
}
