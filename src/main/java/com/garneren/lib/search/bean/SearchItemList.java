package com.garneren.lib.search.bean;

import com.google.gson.a.c;

import java.util.List;

public class SearchItemList {

    @c("items")
    public List<SearchItemEntry> items;

    public static class SearchClickParams {

        @c("url")
        public String url;
    }

    public static class SearchItemEntry {

        @c("title")
        public String title;
        @c("onClick")
        public String onClick;
        @c("iconUrl")
        public String iconUrl;
        /**
         * The field is named clickParams, but its annotation value is onClickParams. url inside it
         * goes with the onClick value.
         */
        @c("onClickParams")
        public SearchClickParams clickParams;

    }
}
