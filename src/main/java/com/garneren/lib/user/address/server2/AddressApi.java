package com.garneren.lib.user.address.server2;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.DeleteAddressParam;
import com.garneren.lib.user.address.param.SetDefaultAddressParam;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.address.server2.resp.CSAddressListResp;
import com.garneren.lib.user.address.server2.resp.CSAreaListResp;

import io.reactivex.t;

import retrofit2.b.a;
import retrofit2.b.i;
import retrofit2.b.o;

/**
 * Address api
 */

public interface AddressApi {
    /**
     * Every call takes the user token first. The list and area calls send no fields of their own,
     * so they pass an EmptyRequest.
     */
    @o("auth/address/getUserAddrByUserId")
    t<BaseV2Resp<CSAddressListResp>> getUserAddressList(@i("token") String token, @a EmptyRequest
            request);

    /**
     * Returns the id of the newly created address.
     */
    @o("auth/address/addNewUserAddress")
    t<BaseV2Resp<com.garneren.lib.user.address.bean.UserAddressIdData>> addNewAddress(@i("token") String token, @a
            AddressParam request);

    /**
     * Delete, update and set-default all return a VoidObject, which carries no data.
     */
    @o("auth/address/deleteUserAddress")
    t<BaseV2Resp<VoidObject>> deleteAddress(@i("token") String token, @a
            DeleteAddressParam request);

    @o("auth/address/updateUserAddress")
    t<BaseV2Resp<VoidObject>> updateAddress(@i("token") String token, @a
            UpdateAddressParam request);

    @o("auth/address/setToDefaultAddress")
    t<BaseV2Resp<VoidObject>> setDefaultAddress(@i("token") String token, @a
            SetDefaultAddressParam request);

    /**
     * This path differs from API_ORG_AREA in AddressService, which is used only as a cache key.
     */
    @o("auth/area/getOrgAreaList")
    t<BaseV2Resp<CSAreaListResp>> getOrgAreaList(@i("token") String token, @a EmptyRequest request);
}
