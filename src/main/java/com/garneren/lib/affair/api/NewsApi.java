package com.garneren.lib.affair.api;

import com.garneren.lib.affair.db.NewsInfo;
import com.garneren.lib.affair.request.SearchRequest;
import com.garneren.lib.affair.response.SearchResult;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 咨询接口
 */
public interface NewsApi {

    /**
     * 获取咨询列表
     */
    @POST("platform/information/getList")
    Single<BaseV2Resp<List<NewsInfo>>> fetchNewsList(@Body SearchRequest newsRequest);

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("platform/information/getList")
    Single<BaseV2Resp<SearchResult>> fetchNewsListByParam(@Field("jsonData") BaseParam<SearchRequest> baseParam);

}
