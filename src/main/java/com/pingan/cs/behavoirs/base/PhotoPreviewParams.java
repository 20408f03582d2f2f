/*
 * Holds the photo preview JSON: background colour, start index and image URLs.
 */
package com.pingan.cs.behavoirs.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoPreviewParams {
    @SerializedName("backgroundColor")
    public String backgroundColor = "#000000";
    @SerializedName("index")
    public int index;
    @SerializedName("urls")
    public List<String> urls;

}
