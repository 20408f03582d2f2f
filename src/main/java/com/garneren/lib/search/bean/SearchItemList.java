/*
 * JSON shape for a list of search entries, each with a title, an onClick value, an icon URL and
 * click parameters holding a url.
 */
package com.garneren.lib.search.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchItemList {

    @SerializedName("items")
    public List<SearchItemEntry> items;

    public static class SearchClickParams {

        @SerializedName("url")
        public String url;
    }

    public static class SearchItemEntry {

        @SerializedName("title")
        public String title;
        @SerializedName("onClick")
        public String onClick;
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * The JSON key is onClickParams, but the field is named clickParams.
         */
        @SerializedName("onClickParams")
        public SearchClickParams clickParams;

    }
}
