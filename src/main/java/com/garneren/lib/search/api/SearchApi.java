/*
 * Retrofit declarations for the search backend: each method POSTs its request object as the JSON
 * body to a relative path and returns an RxJava Single of a BaseV2Resp wrapper around the payload.
 * Paged searches for departments, matters, servings and information take SearchServiceRequest and
 * return SearchServiceResp typed by item class. The service-hall and home searches take
 * SearchAllRequest with per-category sizes, and hot words take SearchHotRequest and return plain
 * strings.
 */
package com.garneren.lib.search.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.search.bean.SearchServiceDepartment;
import com.garneren.lib.search.bean.SearchServiceLink;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.search.request.SearchAllRequest;
import com.garneren.lib.search.request.SearchHotRequest;
import com.garneren.lib.search.request.SearchServiceRequest;
import com.garneren.lib.search.resp.SearchServiceAllResp;
import com.garneren.lib.search.resp.SearchServiceDepartResp;
import com.garneren.lib.search.resp.SearchServiceResp;
import com.pingan.cs.resp.InteractionNewsBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;

/**
 * SearchRepository obtains an implementation through ApiGenerator.createApi; the Singles are cold,
 * so no request is sent until something subscribes.
 */
public interface SearchApi {
    // 搜索 热词
    @POST("search/hotword/list")
    Single<BaseV2Resp<List<String>>> getHotWords(@retrofit2.http.Body SearchHotRequest searchHotRequest);

    // 搜索 部门
    @POST("search/servicehall/department/list")
    Single<BaseV2Resp<SearchServiceResp<SearchServiceDepartment>>> getDepartments(@retrofit2.http.Body SearchServiceRequest searchServiceRequest);

    // 搜索 事项
    @POST("search/servicehall/matter/list")
    Single<BaseV2Resp<SearchServiceResp<SearchServiceLink>>> getMatters(@retrofit2.http.Body SearchServiceRequest searchServiceRequest);

    // 搜索 服务大厅
    @POST("search/servicehall/list")
    Single<BaseV2Resp<SearchServiceDepartResp>> getServiceHalls(@retrofit2.http.Body SearchAllRequest searchAllRequest);

    // 搜索 首页
    @POST("search/home/list")
    Single<BaseV2Resp<SearchServiceAllResp>> getHomeList(@retrofit2.http.Body SearchAllRequest searchAllRequest);

    // 搜索 服务
    @POST("search/serving/list")
    Single<BaseV2Resp<SearchServiceResp<MainSearchServiceItem>>> getServings(@retrofit2.http.Body SearchServiceRequest searchServiceRequest);

    // 搜索 资讯
    @POST("search/information/list")
    Single<BaseV2Resp<SearchServiceResp<InteractionNewsBean>>> getInformation(@retrofit2.http.Body SearchServiceRequest searchServiceRequest);

}
