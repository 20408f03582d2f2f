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

import io.reactivex.t;

import java.util.List;

import retrofit2.b.o;

/**
 * Each call returns its payload wrapped in BaseV2Resp. SearchRepository removes the wrapper with
 * BaseV2RespTransformer, so add new endpoints through it.
 */
public interface SearchApi {
    // 搜索 热词
    @o("search/hotword/list")
    t<BaseV2Resp<List<String>>> getHotWords(@retrofit2.b.a SearchHotRequest searchHotRequest);

    // 搜索 部门
    @o("search/servicehall/department/list")
    t<BaseV2Resp<SearchServiceResp<SearchServiceDepartment>>> getDepartments(@retrofit2.b.a SearchServiceRequest searchServiceRequest);

    // 搜索 事项
    @o("search/servicehall/matter/list")
    t<BaseV2Resp<SearchServiceResp<SearchServiceLink>>> getMatters(@retrofit2.b.a SearchServiceRequest searchServiceRequest);

    // 搜索 服务大厅
    @o("search/servicehall/list")
    t<BaseV2Resp<SearchServiceDepartResp>> getServiceHalls(@retrofit2.b.a SearchAllRequest searchAllRequest);

    // 搜索 首页
    @o("search/home/list")
    t<BaseV2Resp<SearchServiceAllResp>> getHomeList(@retrofit2.b.a SearchAllRequest searchAllRequest);

    // 搜索 服务
    @o("search/serving/list")
    t<BaseV2Resp<SearchServiceResp<MainSearchServiceItem>>> getServings(@retrofit2.b.a SearchServiceRequest searchServiceRequest);

    // 搜索 资讯
    @o("search/information/list")
    t<BaseV2Resp<SearchServiceResp<InteractionNewsBean>>> getInformation(@retrofit2.b.a SearchServiceRequest searchServiceRequest);

}
