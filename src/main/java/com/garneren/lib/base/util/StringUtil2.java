/*
 * Two string helpers: one hides the middle of a string with asterisks while keeping given prefix
 * and suffix lengths, the other strips surrounding whitespace.
 */
package com.garneren.lib.base.util;

import android.text.TextUtils;

public class StringUtil2 {

    /**
     * 将字符串部分内容替换为*号
     * @param startLength 开始保留的长度
     * @param endLength 结束保留的长度
     */
    public static String maskString(String content, int startLength, int endLength){
        // An out-of-range length, or a prefix and suffix that together cover the whole string,
        // returns the input unchanged; a null content throws NullPointerException.
        if(startLength >= content.length() || startLength < 0){
            return content;
        }
        if(endLength >= content.length() || endLength < 0){
            return content;
        }
        if(startLength + endLength >= content.length()){
            return content;
        }
        String masked = "";
        // Example: "13812345678" with 3 and 4 masks 11 - 3 - 4 = 4 chars, giving "138****5678".
        int maskedLength = content.length() - startLength - endLength;
        for(int i = 0; i < maskedLength; i++){
            masked += "*";
        }
        return content.substring(0, startLength) + masked + content.substring(content.length() - endLength, content.length());
    }

    /**
     * 去除字符串首尾的空格
     */
    public static String trimSpaces(String sourceStr){
        // trim removes each leading and trailing char up to U+0020, so a non-empty result starts
        // with a non-space and the scan below stops at index 0.
        String str = sourceStr.trim();
        if(TextUtils.isEmpty(str)) {
            return str;
        }
        char[] chars = str.toCharArray();
        int start = 0, end = str.length() - 1;
        for(int i = start; i <= end; i++){
           char c = chars[i];
           if(c != ' '){
               start = i;
               break;
           }
        }
        if(start == 0){
            return str;
        }
        if(start >= end){
            return "";
        }
        return str.substring(start, end);
    }

}
