package com.garneren.business.push.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A push message as the push SDK hands it over (intent extra message_string). The business fields
 * travel in the message's "ex" map: the message id, what a tap opens (type 2 a web page, 3 a main
 * tab with parameters, else the home tab) and the value for it.
 */
public class PushContent {

    public String id;
    public String title;
    public String content;

    @SerializedName("ex")
    public Extra extra;

    public static class Extra {
        public String id;
        public int type;
        public String value;
    }
}
