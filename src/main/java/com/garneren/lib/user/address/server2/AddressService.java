/*
 * Static helpers that build the address and area requests, send them through a Retrofit AddressApi
 * from ApiGenerator, and turn each BaseV2Resp into its payload with RespV2Transformer. The address
 * calls return Singles that subscribe on the io scheduler and deliver on the Android main thread.
 * The area fetch is a Flowable that skips empty lists and stores non-empty ones in KeyValueStore
 * under API_ORG_AREA, the same key loadCachedOrgAreas reads, so a successful fetch refreshes the
 * cache that later cached loads return.
 */
package com.garneren.lib.user.address.server2;

import android.util.Log;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.AreaInfo;
import com.garneren.lib.user.address.param.DeleteAddressParam;
import com.garneren.lib.user.address.param.SetDefaultAddressParam;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.address.server2.resp.CSAddressListResp;
import com.garneren.lib.user.address.server2.resp.CSAreaListResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class AddressService {
    /**
     * In this class the value serves only as the KeyValueStore key for cached areas; it is never
     * sent as a request path.
     */
    private final static String API_ORG_AREA = "nantongsmt/orgArea/getOrgAreaList.do";

    /**
     * 查询缓存的组织地址
     */
    public static Flowable<List<AreaInfo>> loadCachedOrgAreas() {
        // Flowable.just takes a value already computed, so the store is read when this method is
        // called. A Flowable kept and subscribed again later replays that same list.
        return Flowable.just(KeyValueStore.getList(API_ORG_AREA, AreaInfo.class));
    }

    /**
     * 拉取组织地区列表
     */
    public static Flowable<List<AreaInfo>> fetchOrgAreas(String token) {
        // The area endpoint takes no fields, so an empty body is sent alongside the token header.
        EmptyRequest request = new EmptyRequest();
        return ApiGenerator.createApi(AddressApi.class)
                .getOrgAreaList(token, request)
                .compose(RespV2Transformer.newInstance())
                .flatMap(new Function<CSAreaListResp, SingleSource<List<AreaInfo>>>() {
                    @Override
                    public SingleSource<List<AreaInfo>> apply(CSAreaListResp csAreaListResp) throws Exception {
                        return Single.just(csAreaListResp);
                    }
                })
                .toFlowable()
                .filter(new Predicate<List<AreaInfo>>() {
                    @Override
                    public boolean test(List<AreaInfo> areaDataList) throws Exception {
                        return !areaDataList.isEmpty();
                    }
                })
                .observeOn(Schedulers.io())
                .doAfterNext(new Consumer<List<AreaInfo>>() {
                    @Override
                    public void accept(List<AreaInfo> areaInfoList) throws Exception {
                        // 缓存住
                        KeyValueStore.put(API_ORG_AREA, areaInfoList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加地址
     */
    public static Single<com.garneren.lib.user.address.bean.UserAddressIdData> addAddress(String token, AddressParam request) {
        // A new transformer is made for each call. subscribeOn runs the request on io, and the
        // result or error arrives on the main thread.
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .addNewAddress(token, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户地址列表信息
     */
    public static Single<CSAddressListResp> fetchUserAddresses(String token) {
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        // The user address list needs no fields beyond the token header, so the body is empty.
        EmptyRequest request = new EmptyRequest();
        return ApiGenerator.createApi(AddressApi.class)
                .getUserAddressList(token, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置默认地址
     */
    public static Single<VoidObject> setDefaultAddress(String token, String id) {
        Log.e("aaaaa","=========== setDefaultAddress : "+ AppProxy.getInstance().getHost());
        // The raw id is wrapped in its request body here, so callers pass only the id.
        SetDefaultAddressParam request = new SetDefaultAddressParam(id);
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .setDefaultAddress(token, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新地址
     */
    public static Single<VoidObject> updateAddress(String token, UpdateAddressParam request) {
        // The id inside the request picks the address; this helper adds only the token, the
        // transformer and the thread switching.
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .updateAddress(token, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据id删除地址
     */
    public static Single<VoidObject> deleteAddress(String token, String id) {
        // As with setDefaultAddress, the bare id is wrapped here into DeleteAddressParam.
        DeleteAddressParam request = new DeleteAddressParam(id);
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(AddressApi.class)
                .deleteAddress(token, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
