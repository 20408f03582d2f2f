package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.a.c;

import java.util.List;

/**
 * Nothing here keeps index within urls or guards against a null list.
 */
public class BigPhotosBean {
    @c("index")
    public int index;
    @c("urls")
    public List<String> urls;
}
