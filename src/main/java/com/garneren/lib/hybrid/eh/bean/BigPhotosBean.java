/*
 * Gson-mapped pair of an index and a list of image URL strings.
 */
package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BigPhotosBean {
    @SerializedName("index")
    public int index;
    @SerializedName("urls")
    public List<String> urls;
}
