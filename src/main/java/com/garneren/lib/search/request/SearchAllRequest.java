/*
 * Body for the combined searches, carrying a keyword and per-category result counts. The
 * service-hall search uses matter and department sizes, and the home search uses matter, info and
 * serving sizes plus the NFC flag.
 */
package com.garneren.lib.search.request;

import com.google.gson.annotations.SerializedName;

public class SearchAllRequest {

    @SerializedName("keyWord")
    public String keyWord;

    @SerializedName("matterSize")
    public int matterSize;

    /**
     * The wire key is "departMentSize", spelled differently from the field name.
     */
    @SerializedName("departMentSize")
    public int departmentSize;

    @SerializedName("infoSize")
    public int infoSize;

    @SerializedName("servingSize")
    public int servingSize;

    /**
     * isNfc : 1、支持NFC 2、不支持NFC
     */
    @SerializedName("isNfc")
    public String isNfc;

    /**
     * Leaves infoSize and servingSize at 0 and isNfc null.
     */
    public SearchAllRequest(String keyWord, int matterSize, int departSize) {
        this.keyWord = keyWord;
        this.matterSize = matterSize;
        this.departmentSize = departSize;
    }

    /**
     * Leaves departmentSize at 0.
     */
    public SearchAllRequest(String keyWord, int matterSize, int infoSize, int servingSize, String isNfc) {
        this.keyWord = keyWord;
        this.matterSize = matterSize;
        this.infoSize = infoSize;
        this.servingSize = servingSize;
        this.isNfc = isNfc;
    }
}
