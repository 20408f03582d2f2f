package com.garneren.lib.affair.api;

import com.garneren.business.base.net.NetTransformer;
import com.garneren.lib.affair.db.NewsInfo;
import com.garneren.lib.affair.request.SearchRequest;
import com.garneren.lib.affair.response.SearchResult;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;

import io.reactivex.e_2;

import java.util.List;

public class NewsRepository {

    /**
     * 搜索咨询
     */
    public static e_2<SearchResult> searchAffairs(String keyword) {
        // The keyword goes in the first field and an empty string in the second, wrapped in
        // BaseParam and sent as the form field jsonData.
        BaseParam<SearchRequest> baseParam = new BaseParam<>(new SearchRequest(keyword, ""));

        NetTransformer transformer = NetTransformer.create();
        return ApiGenerator.createApi(NewsApi.class).fetchNewsListByParam(baseParam)
                .a(transformer).YM().d(io.reactivex.e.a.ZT())
                .c(io.reactivex.android.b.a.YW());
    }

    /**
     * 获取咨询列表
     */
    public static e_2<List<NewsInfo>> getNewsList(String classify, int page, int pageSize) {
        // page and pageSize are passed through unchanged; no range check is done here.
        SearchRequest searchRequest = new SearchRequest(classify, page, pageSize);

        NetTransformer transformer = NetTransformer.create();
        return ApiGenerator.createApi(NewsApi.class).fetchNewsList(searchRequest)
                .a(transformer).YM().d(io.reactivex.e.a.ZT())
                .c(io.reactivex.android.b.a.YW());
    }
}
