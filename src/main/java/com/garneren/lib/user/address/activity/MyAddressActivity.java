package com.garneren.lib.user.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.AddressService;
import com.garneren.lib.user.address.AddressServiceFactory;
import com.garneren.lib.user.address.adapter.MyAddressAdapter;
import com.garneren.lib.user.address.bean.UserAddressListData;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.bean.JsAddressJson;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.manager.UserStateManager;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Address management: the user's addresses with edit, delete and set-default. Started from the
 * profile (request 2) and from the web page's address picker (request 10004, extras
 * "addressJsJson" and "addressBtn"); when started for a pick ("addressBtn" given), tapping a row
 * returns it with result 20 and "jsAddressJson", as the picker does.
 */
public class MyAddressActivity extends BaseLoadingActivity implements View.OnClickListener {
    static final int REQUEST_ADD = 10001;
    static final int REQUEST_EDIT = 10002;

    private final AddressService addressService = AddressServiceFactory.create();
    private final List<AddressItem> addressItems = new ArrayList<>();
    private MyAddressAdapter addressAdapter;
    private View noAddressLayout;
    private View addNewAddressView;
    private RecyclerView recyclerView;
    private String addressButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        PascToolbar toolbar = findViewById(R.id.ctv_title);
        toolbar.setTitle(getString(R.string.business_user_address_manager));
        findViewById(R.id.common_title_right).setVisibility(View.GONE);
        noAddressLayout = findViewById(R.id.ll_no_address);
        addNewAddressView = findViewById(R.id.tv_add_new_address);
        recyclerView = findViewById(R.id.rv_address);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        addNewAddressView.setOnClickListener(this);
        addressButtonText = getIntent().getStringExtra("addressBtn");

        addressAdapter = new MyAddressAdapter(addressItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.bindToRecyclerView(recyclerView);
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressItem item = addressItems.get(position);
                int id = view.getId();
                if (id == R.id.tv_edit_address) {
                    editAddress(item, position);
                } else if (id == R.id.tv_delete_address) {
                    confirmDelete(item);
                } else if (id == R.id.ll_default_address || id == R.id.tv_set_default_address) {
                    if (!"1".equals(item.isDefault)) {
                        setDefault(item);
                    }
                }
            }
        });
        if (addressButtonText != null) {
            addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("jsAddressJson", toJsAddress(addressItems.get(position)));
                    setResult(20, intent);
                    finish();
                }
            });
        }
        loadAddresses();
    }

    private void loadAddresses() {
        showLoading();
        addressService.loadAddressDetail(new DataCallback<UserAddressListData>() {
            @Override
            public void onSuccess(UserAddressListData data) {
                dismissLoading();
                addressItems.clear();
                if (data != null && data.list != null) {
                    addressItems.addAll(data.list);
                }
                boolean empty = addressItems.isEmpty();
                noAddressLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                addNewAddressView.setVisibility(empty ? View.GONE : View.VISIBLE);
                addressAdapter.setNewData(new ArrayList<Object>(addressItems));
            }

            @Override
            public void onFailed(String code, String msg) {
                dismissLoading();
                ToastUtil2.toastMsg(msg);
            }
        });
    }

    private void editAddress(AddressItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("addressTitle", "编辑地址");
        bundle.putInt("addressPosition", position);
        bundle.putParcelable("updateAddress", item);
        actionStartForResult(EditAddressActivity.class, bundle, REQUEST_EDIT);
    }

    private void confirmDelete(final AddressItem item) {
        new ConfirmDialogFragment.Builder()
                .setTitle("确定删除该地址吗？")
                .setCancelText(getString(R.string.btn_cancel))
                .setCancelTextColor(getResources().getColor(R.color.gray_8d8d8d))
                .setConfirmText(getString(R.string.btn_ok))
                .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        deleteAddress(item);
                    }
                })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .create().show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    private void deleteAddress(AddressItem item) {
        showLoading();
        addressService.deleteAddressById(item.id, new DataCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                dismissLoading();
                UserStateManager.getInstance().notifyStateThree();
                loadAddresses();
            }

            @Override
            public void onFailed(String code, String msg) {
                dismissLoading();
                ToastUtil2.toastMsg(msg);
            }
        });
    }

    private void setDefault(AddressItem item) {
        showLoading();
        addressService.setDefaultAddress(item.id, new DataCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                dismissLoading();
                UserStateManager.getInstance().notifyStateTwo();
                loadAddresses();
            }

            @Override
            public void onFailed(String code, String msg) {
                dismissLoading();
                ToastUtil2.toastMsg(msg);
            }
        });
    }

    /** The address as the H5 pages take it (also what AddressForH5Activity hands back). */
    static JsAddressJson toJsAddress(AddressItem item) {
        JsAddressJson jsAddressJson = new JsAddressJson();
        jsAddressJson.setName(item.addressName);
        jsAddressJson.setMobilePhone(item.addressMobile);
        jsAddressJson.setDetailAddress(item.detailAddress);
        jsAddressJson.setAddressID(item.id);
        jsAddressJson.setCity(item.cityName);
        jsAddressJson.setCityID(item.city);
        jsAddressJson.setCode(item.code);
        jsAddressJson.setProvince(item.provinceName);
        jsAddressJson.setProvinceID(item.province);
        jsAddressJson.setDistrict(item.countyName);
        jsAddressJson.setDistrictID(item.county);
        jsAddressJson.setIsDefault(item.isDefault);
        jsAddressJson.setAddress(item.provinceName + item.cityName + item.countyName + item.detailAddress);
        return jsAddressJson;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            onBackPressed();
        } else if (id == R.id.tv_add_address || id == R.id.tv_add_new_address) {
            Bundle bundle = new Bundle();
            bundle.putString("addressTitle", "添加新地址");
            actionStartForResult(EditAddressActivity.class, bundle, REQUEST_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) {
            loadAddresses();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressService.clear();
    }
}
