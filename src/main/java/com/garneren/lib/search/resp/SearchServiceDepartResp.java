/*
 * Gson fills two paged lists from one response, and departments come from the JSON key
 * departMentList, which is spelled differently from the field.
 */
package com.garneren.lib.search.resp;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.search.bean.SearchServiceDepartment;
import com.garneren.lib.search.bean.SearchServiceLink;

public class SearchServiceDepartResp {

    @SerializedName("matterList")
    public SearchServiceResp<SearchServiceLink> matterList;
    @SerializedName("departMentList")
    public SearchServiceResp<SearchServiceDepartment> departmentList;

}
