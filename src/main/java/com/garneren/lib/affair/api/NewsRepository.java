/*
 * Two static factories build a request, call NewsApi through ApiGenerator and unwrap the
 * BaseV2Resp with a fresh BaseV2RespTransformer. Each returns a Flowable that runs the call on the
 * IO scheduler and delivers on the Android main thread, so subscribers may touch views directly.
 * Nothing is sent until the Flowable is subscribed.
 */
package com.garneren.lib.affair.api;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.affair.db.NewsInfo;
import com.garneren.lib.affair.request.SearchRequest;
import com.garneren.lib.affair.response.SearchResult;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;

import io.reactivex.Flowable;

import java.util.List;

public class NewsRepository {

    /**
     * 搜索咨询
     */
    public static Flowable<SearchResult> searchAffairs(String keyword) {
        // The search request is wrapped in BaseParam and sent as the form field jsonData, while
        // getNewsList posts its request as the body to the same path.
        BaseParam<SearchRequest> baseParam = new BaseParam<>(new SearchRequest(keyword, ""));

        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(NewsApi.class).fetchNewsListByParam(baseParam)
                .compose(transformer).toFlowable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取咨询列表
     */
    public static Flowable<List<NewsInfo>> getNewsList(String classify, int page, int pageSize) {
        SearchRequest searchRequest = new SearchRequest(classify, page, pageSize);

        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(NewsApi.class).fetchNewsList(searchRequest)
                .compose(transformer).toFlowable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
