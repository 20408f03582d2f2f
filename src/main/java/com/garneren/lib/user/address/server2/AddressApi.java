/*
 * Retrofit declarations for the address and area endpoints. Every method is a POST that sends the
 * token as a header named token plus a body object, and returns a Single of BaseV2Resp wrapping
 * the payload. AddressService turns that wrapper into the bare payload with RespV2Transformer. The
 * list and area calls send EmptyRequest because they need nothing beyond the token.
 */
package com.garneren.lib.user.address.server2;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.DeleteAddressParam;
import com.garneren.lib.user.address.param.SetDefaultAddressParam;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.address.server2.resp.CSAddressListResp;
import com.garneren.lib.user.address.server2.resp.CSAreaListResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Address api
 */

public interface AddressApi {
    /**
     * The CSAddressListResp payload is what loadAddressDetail later stores as
     * UserAddressListData.list.
     */
    @POST("auth/address/getUserAddrByUserId")
    Single<BaseV2Resp<CSAddressListResp>> getUserAddressList(@Header("token") String token, @Body EmptyRequest
            request);

    /**
     * The reply's payload is the UserAddressIdData for the added address.
     */
    @POST("auth/address/addNewUserAddress")
    Single<BaseV2Resp<com.garneren.lib.user.address.bean.UserAddressIdData>> addNewAddress(@Header("token") String token, @Body
            AddressParam request);

    /**
     * VoidObject marks calls whose success carries no data to read; update and set-default use it
     * too.
     */
    @POST("auth/address/deleteUserAddress")
    Single<BaseV2Resp<VoidObject>> deleteAddress(@Header("token") String token, @Body
            DeleteAddressParam request);

    @POST("auth/address/updateUserAddress")
    Single<BaseV2Resp<VoidObject>> updateAddress(@Header("token") String token, @Body
            UpdateAddressParam request);

    @POST("auth/address/setToDefaultAddress")
    Single<BaseV2Resp<VoidObject>> setDefaultAddress(@Header("token") String token, @Body
            SetDefaultAddressParam request);

    @POST("auth/area/getOrgAreaList")
    Single<BaseV2Resp<CSAreaListResp>> getOrgAreaList(@Header("token") String token, @Body EmptyRequest request);
}
