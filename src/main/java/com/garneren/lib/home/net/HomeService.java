package com.garneren.lib.home.net;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.base.net.base.BaseTokenParam;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.home.model.RecommendBean;
import com.garneren.lib.home.request.BannerQuery;
import com.garneren.lib.home.resp.BannarResp;
import com.garneren.lib.home.resp.SearchInfoResp;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.pingan.cs.widget.BannerBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The home page's backend calls. Results arrive on the main thread (BaseV2RespTransformer).
 */
public class HomeService {
    /** The key the last banner list is kept under; the banner cards fall back to it offline. */
    public static final String BANNER_CACHE_KEY = "bannar_save";

    /** Banner show type of the app (as opposed to other channels). */
    private static final String SHOW_TYPE_APP = "1";

    /**
     * The banners of the city; an absent list is empty. Each list received is kept under
     * {@link #BANNER_CACHE_KEY}.
     */
    public static Flowable<List<BannerBean>> fetchBanners(String cityCode) {
        BannerQuery query = new BannerQuery(cityCode, SHOW_TYPE_APP, AppUtils.getVersionName());
        return ApiGenerator.createApi(HomeApi.class).getBannerList(query)
                .compose(BaseV2RespTransformer.<BannarResp>create())
                .map(new Function<BannarResp, List<BannerBean>>() {
                    @Override
                    public List<BannerBean> apply(BannarResp resp) {
                        return resp.appBannerListInfo == null ? new ArrayList<BannerBean>() : resp.appBannerListInfo;
                    }
                })
                .doOnSuccess(new Consumer<List<BannerBean>>() {
                    @Override
                    public void accept(List<BannerBean> banners) {
                        KeyValueStore.put(BANNER_CACHE_KEY, banners);
                    }
                })
                .toFlowable();
    }

    public static Flowable<List<RecommendBean>> fetchRecommend() {
        return ApiGenerator.createApi(HomeApi.class).getRecommendList(VoidObject.getInstance())
                .compose(BaseV2RespTransformer.<List<RecommendBean>>create())
                .toFlowable();
    }

    /** Succeeds while the token's session is valid; an invalid one fails with the server's code. */
    public static Single<VoidObject> checkUserState(String token) {
        BaseTokenParam param = new BaseTokenParam();
        param.token = token;
        return ApiGenerator.createApi(HomeApi.class).checkUserState(param)
                .compose(BaseV2RespTransformer.<VoidObject>create());
    }

    /** The services whose name holds the keyword. */
    public static Single<SearchInfoResp> searchServices(String keyword) {
        return ApiGenerator.createApi(HomeApi.class).searchServices(keyword)
                .compose(BaseV2RespTransformer.<SearchInfoResp>create());
    }
}
