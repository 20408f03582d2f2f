/*
 * Declares the user-address operations: loading area lists, loading, saving, updating and deleting
 * addresses, and choosing a default address. Each result is delivered through a DataCallback
 * instead of a return value. AddressServiceFactory supplies a new AddressRepositoryImpl as the
 * implementation.
 */
package com.garneren.lib.user.address;

import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.address.bean.UserAddressIdData;
import com.garneren.lib.user.address.bean.UserAddressListData;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.address.param.AreaInfo;

import java.util.List;

public interface AddressService {
    void loadAddresses(DataCallback<List<AreaInfo>> areaInfoList);


    void loadAddressDetail(DataCallback<UserAddressListData> callback);

    void saveAddress(AddressParam param, DataCallback<UserAddressIdData> callback);

    void deleteAddressById(String userAddressId, DataCallback<VoidObject> callback);

    void updateAddress(UpdateAddressParam param, DataCallback<VoidObject> callback);

    void loadDefaultAddresses(DataCallback<List<AreaInfo>> areaInfoList);

    void setDefaultAddress(String userAddressId, DataCallback<VoidObject> callback);

    void clear();
}
