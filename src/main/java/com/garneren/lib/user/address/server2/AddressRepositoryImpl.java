/*
 * Implements the app-facing AddressService interface by calling the static helpers of the
 * same-named class in this package, which are written with full names to tell the two apart, and
 * passes each outcome to a DataCallback. The two area loads subscribe plain Consumers and keep
 * their Disposables in a shared CompositeDisposable that clear() empties. The address operations
 * subscribe BaseRespObserver subclasses, handing the payload to onSuccess or the onV2Error code
 * and message to onFailed. Each callback may be null and is checked before every call, and the
 * token for server calls is read from UserManager when each method runs.
 */
package com.garneren.lib.user.address.server2;

import com.garneren.lib.net.resp.BaseRespObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.address.AddressService;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.AreaInfo;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.address.server2.resp.CSAddressListResp;
import com.garneren.lib.user.callback.DataCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AddressRepositoryImpl implements AddressService {

    /**
     * Only loadAddresses and loadDefaultAddresses add to this container, so clear() affects just
     * those two subscriptions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Serves the cached area list without a request. The store is read while this method runs, and
     * the list is passed on as it is, with no emptiness check.
     */
    @Override
    public void loadAddresses(DataCallback<List<AreaInfo>> callback) {
        Disposable d = com.garneren.lib.user.address.server2.AddressService.loadCachedOrgAreas()
                .subscribe(new Consumer<List<AreaInfo>>() {
                    @Override
                    public void accept(List<AreaInfo> areaDataList) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(areaDataList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A Throwable has no server code, so failures report an empty code
                        // together with the exception's message.
                        if (callback!=null){
                            callback.onFailed("",throwable.getMessage());
                        }
                    }
                });

        disposables.add(d);
    }

    /**
     * Fetches areas from the server with the current token. fetchOrgAreas drops an empty reply,
     * and in that case neither onSuccess nor onFailed runs. A non-empty list is also cached, so
     * later loadAddresses calls see it.
     */
    @Override
    public void loadDefaultAddresses(DataCallback<List<AreaInfo>> callback) {
        Disposable d = com.garneren.lib.user.address.server2.AddressService.fetchOrgAreas(com.garneren.business.user.UserManager.getInstance().getToken())
                .subscribe(new Consumer<List<AreaInfo>>() {
                            @Override
                            public void accept(List<AreaInfo> areaDataList) throws Exception {
                                if (callback != null) {
                                    callback.onSuccess(areaDataList);
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                //网络访问错误
                                if (callback != null) {
                                    callback.onFailed("",throwable.getMessage());
                                }
                            }
                        });
        disposables.add(d);
    }

    /**
     * Adds an address and returns the UserAddressIdData from the reply. Server errors arrive
     * through onV2Error with their code and message passed on unchanged.
     */
    @Override
    public void saveAddress(AddressParam addressParam, DataCallback<com.garneren.lib.user.address.bean.UserAddressIdData> callback) {
        com.garneren.lib.user.address.server2.AddressService.addAddress(com.garneren.business.user.UserManager.getInstance().getToken(),addressParam)
                .subscribe(new BaseRespObserver<com.garneren.lib.user.address.bean.UserAddressIdData>() {
                    @Override
                    public void onSuccess(com.garneren.lib.user.address.bean.UserAddressIdData userAddressIdData) {
                        notifySuccess(userAddressIdData);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback!=null){
                            callback.onFailed(code,msg);
                        }
                    }

                    // Kept in the anonymous observer so the success path has the same null check
                    // as the error path; the other address methods use the same pattern.
                    private void notifySuccess(com.garneren.lib.user.address.bean.UserAddressIdData userAddressIdData) {
                        if (callback!=null){
                            callback.onSuccess(userAddressIdData);
                        }
                    }
                });

    }

    /**
     * Loads the user's saved addresses and repackages the response as UserAddressListData before
     * calling back.
     */
    @Override
    public void loadAddressDetail(DataCallback<com.garneren.lib.user.address.bean.UserAddressListData> callback2) {
        com.garneren.lib.user.address.server2.AddressService.fetchUserAddresses(com.garneren.business.user.UserManager.getInstance().getToken())
                .subscribe(new BaseRespObserver<CSAddressListResp>() {
                    @Override
                    public void onSuccess(CSAddressListResp csAddressListResp) {
                        notifySuccess(csAddressListResp);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback2!=null){
                            callback2.onFailed(code,msg);
                        }
                    }

                    // The wrapper is created only when a callback exists. The response object
                    // itself is stored as the list, so no copy is made.
                    private void notifySuccess(CSAddressListResp list) {
                        if (callback2!=null){
                            com.garneren.lib.user.address.bean.UserAddressListData data = new com.garneren.lib.user.address.bean.UserAddressListData();
                            data.list = list;
                            callback2.onSuccess(data);
                        }

                    }
                });
    }

    /**
     * Removes an address by id. The helper builds the request body from the id, and a VoidObject
     * signals success with no data.
     */
    @Override
    public void deleteAddressById(String id, final DataCallback<VoidObject> callback2) {

        com.garneren.lib.user.address.server2.AddressService.deleteAddress(com.garneren.business.user.UserManager.getInstance().getToken(),id)
                .subscribe(new BaseRespObserver<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject voidObject) {
                        notifySuccess(voidObject);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback2!=null){
                            callback2.onFailed(code,msg);
                        }
                    }

                    private void notifySuccess(VoidObject voidObject) {
                        if (callback2!=null){
                            callback2.onSuccess(voidObject);
                        }
                    }
                });

    }

    /**
     * Sends the edited fields; the id inside updateAddressParam decides which stored address
     * changes.
     */
    @Override
    public void updateAddress(UpdateAddressParam updateAddressParam, final DataCallback<VoidObject> callback) {
        com.garneren.lib.user.address.server2.AddressService.updateAddress(com.garneren.business.user.UserManager.getInstance().getToken(),updateAddressParam)
                .subscribe(new BaseRespObserver<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject voidObject) {
                        notifySuccess(voidObject);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback!=null){
                            callback.onFailed(code,msg);
                        }
                    }
                    private void notifySuccess(VoidObject voidObject) {
                        if (callback!=null){
                            callback.onSuccess(voidObject);
                        }
                    }
                });

    }

    /**
     * Asks the server to make this id the default. The address list is not reloaded here, so a
     * caller needing the new state calls loadAddressDetail afterwards.
     */
    @Override
    public void setDefaultAddress(String id, final DataCallback<VoidObject> callback) {
        com.garneren.lib.user.address.server2.AddressService.setDefaultAddress(com.garneren.business.user.UserManager.getInstance().getToken(),id)
                .subscribe(new BaseRespObserver<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject voidObject) {
                        notifySuccess(voidObject);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback!=null){
                            callback.onFailed(code,msg);
                        }
                    }

                    private void notifySuccess(VoidObject voidObject) {
                        if (callback!=null){
                            callback.onSuccess(voidObject);
                        }
                    }
                });
    }

    /**
     * CompositeDisposable.clear disposes the held subscriptions but, unlike dispose, still accepts
     * new ones. The repository can therefore run area loads again after clear.
     */
    @Override
    public void clear() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
