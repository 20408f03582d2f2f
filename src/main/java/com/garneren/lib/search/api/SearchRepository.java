/*
 * Static entry points that turn search inputs into request objects, call SearchApi and hand
 * callers a Flowable of the unwrapped payload observed on the Android main thread. Each method
 * builds its request, gets a SearchApi from ApiGenerator.createApi, and composes the Single with a
 * BaseV2RespTransformer, whose types turn BaseV2Resp<T> into T. The result is converted to a
 * Flowable. The methods share no state, so each call is independent. Only searchHome and
 * searchServings send the device's NFC support.
 */
package com.garneren.lib.search.api;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.search.bean.SearchServiceDepartment;
import com.garneren.lib.search.bean.SearchServiceLink;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.search.request.SearchAllRequest;
import com.garneren.lib.search.request.SearchHotRequest;
import com.garneren.lib.search.request.SearchServiceRequest;
import com.garneren.lib.search.resp.SearchServiceAllResp;
import com.garneren.lib.search.resp.SearchServiceDepartResp;
import com.garneren.lib.search.resp.SearchServiceResp;
import com.pingan.cs.nfc.NfcHelper;
import com.pingan.cs.resp.InteractionNewsBean;

import io.reactivex.Flowable;

import java.util.List;

public class SearchRepository {

   public static Flowable<SearchServiceAllResp> searchHome(String keywords, int matterSize, int infoSize, int servingSize) {
       // "1" means NFC is supported and "2" means it is not, the convention documented on
       // SearchAllRequest.isNfc.
       String isNfc = NfcHelper.getInstance().isNfcSupported() ? "1" : "2";
       SearchAllRequest request = new SearchAllRequest(keywords, matterSize, infoSize, servingSize, isNfc);
       BaseV2RespTransformer<SearchServiceAllResp> transformer = BaseV2RespTransformer.create();
       // Only this chain sets subscribeOn(Schedulers.io()), so the request is subscribed on the io
       // scheduler; the other methods subscribe on whatever thread subscribes to them.
       return ApiGenerator.createApi(SearchApi.class).getHomeList(request).compose(transformer).toFlowable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
   }

   public static Flowable<List<String>> searchHotWords(String keyword) {
      // The argument is sent as hotType, so it selects a kind of hot-word list rather than
      // filtering by keyword.
      SearchHotRequest searchHotRequest = new SearchHotRequest(keyword);
      BaseV2RespTransformer<List<String>> transformer = BaseV2RespTransformer.create();
      return ApiGenerator.createApi(SearchApi.class).getHotWords(searchHotRequest).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
   }


   public static Flowable<SearchServiceResp<SearchServiceDepartment>> searchDepartments(String keyWords, int pageSize, int pageNum) {
       // Arguments follow the constructor's order, pageSize before pageNum; swapping them would
       // request a page of the wrong size and number.
       SearchServiceRequest request = new SearchServiceRequest(keyWords, pageSize, pageNum);
       BaseV2RespTransformer<SearchServiceResp<SearchServiceDepartment>> transformer = BaseV2RespTransformer.create();
       return ApiGenerator.createApi(SearchApi.class).getDepartments(request).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
   }


   public static Flowable<SearchServiceResp<SearchServiceLink>> searchMatters(String keyWords, int pageSize, int pageNum) {
        // Same paging shape as searchDepartments, but the result items are SearchServiceLink.
        SearchServiceRequest request = new SearchServiceRequest(keyWords, pageSize, pageNum);
        BaseV2RespTransformer<SearchServiceResp<SearchServiceLink>> transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(SearchApi.class).getMatters(request).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Flowable<SearchServiceDepartResp> searchServiceHalls(String keyword, int matterSize, int departSize) {
        // The three-argument SearchAllRequest sets departmentSize, leaves infoSize and servingSize
        // at 0 and isNfc null.
        SearchAllRequest request = new SearchAllRequest(keyword, matterSize, departSize);
        BaseV2RespTransformer<SearchServiceDepartResp> transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(SearchApi.class).getServiceHalls(request).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    public static Flowable<SearchServiceResp<MainSearchServiceItem>> searchServings(String keyword, int pageSize, int pageNum) {
        String isNfc = NfcHelper.getInstance().isNfcSupported() ? "1" : "2";
        // The four-argument SearchServiceRequest is used so the serving search also receives the
        // NFC flag.
        SearchServiceRequest request = new SearchServiceRequest(keyword, pageSize, pageNum, isNfc);
        BaseV2RespTransformer<SearchServiceResp<MainSearchServiceItem>> transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(SearchApi.class).getServings(request).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Flowable<SearchServiceResp<InteractionNewsBean>> searchInformation(String keyword, int pageSize, int pageNum) {
        // The information search sends no NFC flag, so isNfc stays null.
        SearchServiceRequest request = new SearchServiceRequest(keyword, pageSize, pageNum);
        BaseV2RespTransformer<SearchServiceResp<InteractionNewsBean>> transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(SearchApi.class).getInformation(request).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
