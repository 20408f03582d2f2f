/*
 * Paged search body with a keyword, page number, page size and an optional NFC flag, sent by the
 * department, matter, serving and information searches.
 */
package com.garneren.lib.search.request;

import com.google.gson.annotations.SerializedName;

public class SearchServiceRequest {

    /**
     * Parameter order is pageSize then pageNum, while the fields are assigned in the other order;
     * callers must pass size first. isNfc stays null here.
     */
    public SearchServiceRequest(String keyWords, int pageSize, int pageNum) {
        this.keyWord = keyWords;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Used only by the serving search to add the NFC flag, "1" or "2".
     */
    public SearchServiceRequest(String keyWord, int pageSize, int pageNum, String isNfc) {
        this.keyWord = keyWord;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.isNfc = isNfc;
    }
    // 关键词
    @SerializedName("keyWord")
    public String keyWord;

    // 取得页码
    @SerializedName("pageNum")
    public int pageNum;

    // 查询结果分页大小
    @SerializedName("pageSize")
    public int pageSize;

    /**
     * isNfc : 1、支持NFC 2、不支持NFC
     */
    @SerializedName("isNfc")
    public String isNfc;
}
