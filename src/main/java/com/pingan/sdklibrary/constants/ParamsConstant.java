/*
 * Key names for intent extras and parameters. WEB_URL and USER_AGENT match the extras that
 * WebViewActivity reads.
 */
package com.pingan.sdklibrary.constants;

public class ParamsConstant {

    public static final String AGE = "age";
    public static final String NICK_NAME = "more_menu";
    public static final String GENDER = "gender";
    public static final String PROFESSION = "profession";
    public static final String WEB_URL = "web_url";
    public static final String IGNORE_VERSION = "ignore_version";
    public static final String TITLE = "title";
    public static final String TITLE_FLAG = "title_flag";
    public static final String TYPE = "type";
    public static final String USER_AGENT = "user_agent";

}
