/*
 * Gson maps a combined search response onto three paged result sets, one per kind of result, each
 * read from the JSON key named in its annotation.
 */
package com.garneren.lib.search.resp;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.search.bean.SearchServiceLink;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.pingan.cs.resp.InteractionNewsBean;

public class SearchServiceAllResp {

    @SerializedName("matterList")
    public SearchServiceResp<SearchServiceLink> matterList;
    @SerializedName("servingList")
    public SearchServiceResp<MainSearchServiceItem> servingList;
    @SerializedName("informationList")
    public SearchServiceResp<InteractionNewsBean> informationList;

}
