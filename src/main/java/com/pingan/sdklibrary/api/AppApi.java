/*
 * Retrofit interface declaring six POST calls, each taking a full target URL through @Url and a
 * caller-built RequestBody. Each returns an RxJava Observable of a BaseCallModel wrapper. Most
 * carry a String payload, while the update query carries an AppletModel and the menu query a
 * NineGridModel.
 */
package com.pingan.sdklibrary.api;

import com.pingan.sdklibrary.net.net.BaseCallModel;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.rn.model.NineGridModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AppApi {


    @POST
    Observable<BaseCallModel<String>> initToken(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseCallModel<AppletModel>> queryMiniProgramUpdate(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseCallModel<String>> queryOrderList(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseCallModel<String>> getUserInfo(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseCallModel<NineGridModel>> queryMiniProgramMenuData(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseCallModel<String>> uploadAgentData(@Url String url, @Body RequestBody requestBody);


}
