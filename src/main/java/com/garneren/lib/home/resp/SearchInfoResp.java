/*
 * Gson response whose serviceList key holds the SearchInfo entries.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.home.db.SearchInfo;

import java.util.List;

public class SearchInfoResp {


    @SerializedName("serviceList")
    public List<SearchInfo> serviceList ;
    /**
     * TYPE_TEXT has the value 2, the same as SearchInfo.TYPE_ICON_TWOTEXT, which is the default of
     * SearchInfo.typeitem.
     */
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_ICON_TWOTEXT = 1;

}
