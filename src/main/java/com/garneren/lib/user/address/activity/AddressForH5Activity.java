/*
 * Shows the user's saved addresses for a caller that wants one picked, and hands the choice back
 * as a "jsAddressJson" extra with result code 20. onCreate starts loading the list from
 * AddressService, builds the adapter over the shared addressItems list, and subscribes to
 * UserStateManager so any state change reloads it. A tapped row, data returned by
 * EditAddressActivity, a code-20 result from MyAddressActivity, or the back key can each end the
 * screen with that result. On back, the code returns the address whose id the incoming
 * AddressJsJson names, or the default one when no id matches. addressItems, selectOnBack and
 * firstLoad hold the state these paths share.
 */
package com.garneren.lib.user.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.AddressService;
import com.garneren.lib.user.address.AddressServiceFactory;
import com.garneren.lib.user.address.adapter.AddressAdapter;
import com.garneren.lib.user.address.bean.UserAddressListData;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.bean.AddressJsJson;
import com.garneren.lib.user.bean.JsAddressJson;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.callback.StateListener;
import com.garneren.lib.user.manager.UserStateManager;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.LinearLayoutManagerWrapper;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so it can be opened by path; the caller must pass an
 * AddressJsJson under the "addressJsJson" extra, because the back handling and the adapter read
 * it.
 */
@Route(path = "/user5/h5Address/main")
public class AddressForH5Activity extends BaseLoadingActivity implements View.OnClickListener{
    /** This screen's address service; clear() in onDestroy cancels its requests. */
    private final AddressService addressService = AddressServiceFactory.create();

    PascToolbar toolbar;
    TextView addAddressView;
    TextView addNewAddressView;
    RelativeLayout noAddressLayout;
    RecyclerView recyclerView;

    /**
     * Backing list for addressAdapter, which is built over this same list; handleAddressList
     * replaces its contents in place.
     */
    private List<AddressItem> addressItems;
    private AddressAdapter addressAdapter;

    private EmptyView emptyView;

    /**
     * Request description from the caller; its type, "0" or "1", decides whether requestId or
     * sendId marks the current choice.
     */
    AddressJsJson addressJson;
    /**
     * The launching intent, reused as the result intent, so every result also carries the extras
     * the caller sent.
     */
    Intent intent;

    /**
     * Cleared when the very first response has no addresses; after that, onBackPressed uses the
     * requestId lookup whatever the type.
     */
    boolean selectOnBack = true;

    /**
     * Stays true until the first successful response is handled; a failed load leaves it set.
     */
    boolean firstLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        toolbar = findViewById(R.id.ctv_title);
        addAddressView = findViewById(R.id.tv_add_address);
        addNewAddressView = findViewById(R.id.tv_add_new_address);
        noAddressLayout = findViewById(R.id.ll_no_address);
        recyclerView = findViewById(R.id.rv_address);

        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        findViewById(R.id.tv_add_new_address).setOnClickListener(this);
        findViewById(R.id.common_title_right).setOnClickListener(this);

        // The request starts before initView creates addressItems, addressAdapter and emptyView,
        // and the callbacks use those fields, so initView must stay in onCreate right after this
        // call.
        loadAddresses(false);
        initView();
        setItemClickListener();
        // Every state change reported by the manager reloads the list; onDestroy removes this
        // listener again.
        UserStateManager.getInstance().addListener(addressChangeListener);

    }

    private void initView() {
        intent = getIntent();
        addressJson = (AddressJsJson) intent.getSerializableExtra("addressJsJson");
        toolbar.setTitle(getString(R.string.business_user_address_select));
        toolbar.addEndText(getString(R.string.business_user_address_manager));
        initAdapter();
    }

    /**
     * Every call here passes false, so the loading indicator is always shown; true would skip it.
     */
    private void loadAddresses(boolean isLoadMore) {
        if (!isLoadMore) {
            showLoading();
        }
        addressService.loadAddressDetail(new DataCallback<UserAddressListData>() {
            @Override
            public void onSuccess(UserAddressListData userAddressListData) {
                handleAddressList(userAddressListData);
            }

            @Override
            public void onFailed(String code, String msg) {
                // On failure the list area shows emptyView with a retry that runs a full reload,
                // and the list is made visible so that view can appear.
                dismissLoading();
                ToastUtil2.toastMsg(msg);
                addressAdapter.setEmptyView(emptyView);
                emptyView.setRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadAddresses(false);
                    }
                });
                recyclerView.setVisibility(View.VISIBLE);
            }


            // A non-empty response replaces the list contents, and an empty or null list shows the
            // no-address layout instead; the loading indicator is hidden in both cases.
            public void handleAddressList(UserAddressListData userAddressListData) {
                dismissLoading();
                List<AddressItem> list = userAddressListData.list;
                if (list != null && list.size() > 0) {
                    addressItems.clear();
                    addressItems.addAll(list);

                    // Treat the first address as default when none is marked
                    boolean hasDefault = false;
                    for (AddressItem item : addressItems) {
                        if ("1".equals(item.isDefault)) {
                            hasDefault = true;
                            break;
                        }
                    }
                    if (!hasDefault) {
                        // Example: flags "0","0","0" become "1","0","0", so the adapter labels the
                        // first row and onBackPressed has a default to fall back on.
                        addressItems.get(0).isDefault = "1";
                    }

                    noAddressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    addNewAddressView.setVisibility(View.VISIBLE);
                    addressAdapter.setNewData(addressItems);
                } else {
                    // An empty first response turns off selectOnBack, so a later back press uses
                    // the requestId lookup for either type.
                    if(firstLoad){
                        selectOnBack = false;
                    }
                    addressItems.clear();
                    noAddressLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    addNewAddressView.setVisibility(View.GONE);
                }
                if(firstLoad){
                    firstLoad = false;
                }
            }
        });
    }

    /**
     * All three states trigger the same full reload with the loading indicator.
     */
    private StateListener addressChangeListener = new StateListener() {
        @Override
        public void onLoading() {
            loadAddresses(false);
        }

        @Override
        public void onLoaded() {
            loadAddresses(false);
        }

        @Override
        public void onEmpty() {
            loadAddresses(false);
        }
    };

    private void setItemClickListener() {
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position){
                // The tapped item is converted with MyAddressActivity.toJsAddress and returned to
                // the caller at once.
                JsAddressJson jsAddressJson = MyAddressActivity.toJsAddress(addressItems.get(position));
                intent.putExtra("jsAddressJson",jsAddressJson);
                setResult(20,intent);
                finish();
            }
        });
    }


    private void initAdapter() {
        addressItems = new ArrayList<>();
        addressAdapter = new AddressAdapter(addressItems,addressJson);
        emptyView = new EmptyView(this);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(this,LinearLayoutManagerWrapper.VERTICAL,false);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        addressAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            onBackPressed();
        } else if (id == R.id.tv_add_address || id == R.id.tv_add_new_address) {
            Bundle bundle = new Bundle();
            bundle.putString("addressTitle","添加新地址");
            bundle.putString("addressBtn","确认并选择");
            bundle.putBoolean("changeBtn",true);
            actionStartForResult(EditAddressActivity.class,bundle,10001);
        } else if (id == R.id.common_title_right) {
            Bundle managerBundle = new Bundle();
            managerBundle.putSerializable("addressJsJson",addressJson);
            managerBundle.putString("addressBtn","确认并选择");
            actionStartForResult(MyAddressActivity.class,managerBundle,10004);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child that returns no Intent leaves this screen open, whatever its codes.
        if(data==null){
            return;
        }

        // Any data from the editor becomes this screen's result as it is, whatever the editor's
        // result code.
        if (requestCode == 10001 ) {
            JsAddressJson jsAddressJson = (JsAddressJson) data.getSerializableExtra("jsAddressJson");
            setResult(20,data);
            finish();
        }

        // Covers MyAddressActivity returning code 20; for request 10001 with code 20 the same
        // result is simply set again.
        if(resultCode == 20){
            setResult(20,data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressService.clear();
        // The manager's shared instance would otherwise keep reloading this finished screen on
        // every state change.
        UserStateManager.getInstance().removeListener(addressChangeListener);
    }

    @Override
    public void onBackPressed() {
        // With no addresses the caller still gets result 20, carrying an empty JsAddressJson.
        if(addressItems.size()==0){
            JsAddressJson jsAddresses = new JsAddressJson();
            intent.putExtra("jsAddressJson",jsAddresses);
            setResult(20,intent);
            finish();

        }else{

            // Return the requested address, falling back to the default one
            if("0".equals(addressJson.getType()) || !selectOnBack){
                // Picks the item whose id equals requestId, and if several match the last one
                // wins. A default item is remembered only when it is not that match. Example:
                // requestId "7" with no item 7 returns the item marked "1".
                AddressItem requestAddressItem = null;
                AddressItem defaultItem= null;
                for(AddressItem item :addressItems){
                    if(addressJson.getRequestId().equals(item.id)){
                        requestAddressItem = item;
                    }else if("1".equals(item.isDefault)){
                        defaultItem = item;
                    }
                }
                if(requestAddressItem==null){
                    requestAddressItem = defaultItem;
                }
                JsAddressJson jsAddressJson = new JsAddressJson();
                jsAddressJson.setName(requestAddressItem.addressName);
                jsAddressJson.setMobilePhone(requestAddressItem.addressMobile);
                jsAddressJson.setDetailAddress(requestAddressItem.detailAddress);
                jsAddressJson.setAddressID(requestAddressItem.id);
                jsAddressJson.setCity(requestAddressItem.cityName);
                jsAddressJson.setCityID(requestAddressItem.city);
                jsAddressJson.setCode(requestAddressItem.code);
                jsAddressJson.setProvince(requestAddressItem.provinceName);
                jsAddressJson.setProvinceID(requestAddressItem.province);
                jsAddressJson.setDistrict(requestAddressItem.countyName);
                jsAddressJson.setDistrictID(requestAddressItem.county);
                jsAddressJson.setIsDefault(requestAddressItem.isDefault);
                // The full address joins the four parts with no separator, the same text the list
                // rows show.
                jsAddressJson.setAddress(requestAddressItem.provinceName + requestAddressItem.cityName + requestAddressItem.countyName + requestAddressItem.detailAddress);

                intent.putExtra("jsAddressJson",jsAddressJson);
                setResult(20,intent);
                finish();
            }else  if("1".equals(addressJson.getType())&&selectOnBack){
                AddressItem sendAddressItem = null;
                AddressItem defaultItem= null;
                for(AddressItem item :addressItems){
                    if(addressJson.getSendId().equals(item.id)){
                        sendAddressItem = item;
                    }else if("1".equals(item.isDefault)){
                        defaultItem = item;
                    }
                }

                if(sendAddressItem==null){
                    sendAddressItem = defaultItem;
                }

                JsAddressJson jsAddressJson = new JsAddressJson();
                jsAddressJson.setName(sendAddressItem.addressName);
                jsAddressJson.setMobilePhone(sendAddressItem.addressMobile);
                jsAddressJson.setDetailAddress(sendAddressItem.detailAddress);
                jsAddressJson.setAddressID(sendAddressItem.id);
                jsAddressJson.setCity(sendAddressItem.cityName);
                jsAddressJson.setCityID(sendAddressItem.city);
                jsAddressJson.setCode(sendAddressItem.code);
                jsAddressJson.setProvince(sendAddressItem.provinceName);
                jsAddressJson.setProvinceID(sendAddressItem.province);
                jsAddressJson.setDistrict(sendAddressItem.countyName);
                jsAddressJson.setDistrictID(sendAddressItem.county);
                jsAddressJson.setIsDefault(sendAddressItem.isDefault);
                jsAddressJson.setAddress(sendAddressItem.provinceName + sendAddressItem.cityName + sendAddressItem.countyName + sendAddressItem.detailAddress);

                intent.putExtra("jsAddressJson",jsAddressJson);
                setResult(20,intent);
                finish();

            }else{
                // For any other type no result is set here, and the default back handling runs.
                super.onBackPressed();
            }
        }
    }
}
