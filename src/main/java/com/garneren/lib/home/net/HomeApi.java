package com.garneren.lib.home.net;

import com.garneren.business.base.net.base.BaseTokenParam;
import com.garneren.lib.home.model.RecommendBean;
import com.garneren.lib.home.request.BannerQuery;
import com.garneren.lib.home.resp.BannarResp;
import com.garneren.lib.home.resp.SearchInfoResp;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's requests: its banners, its recommendations, the check of the user's session and the
 * service search.
 * Replies come wrapped in BaseV2Resp.
 */
public interface HomeApi {
    @POST("platform/banner/getBannerList")
    Single<BaseV2Resp<BannarResp>> getBannerList(@Body BannerQuery query);

    @POST("platform/recommend/getRecommendList")
    Single<BaseV2Resp<List<RecommendBean>>> getRecommendList(@Body VoidObject body);

    @POST("platform/user/checkUserState")
    Single<BaseV2Resp<VoidObject>> checkUserState(@Body BaseTokenParam param);

    @FormUrlEncoded
    @POST("search/serving/serviceList")
    Single<BaseV2Resp<SearchInfoResp>> searchServices(@Field("keyWord") String keyWord);
}
