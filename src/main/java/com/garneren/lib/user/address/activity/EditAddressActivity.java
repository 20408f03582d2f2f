/*
 * Android screen for adding a delivery address, or for editing one passed in the launching intent.
 * onCreate binds the views, readIntentData fills the fields when an AddressItem is supplied, and
 * loadAddresses fetches the area tree, which bindAddressData flattens into three parallel lists
 * for a three-column province/city/district picker. Text watchers and the picker's select callback
 * keep the save button enabled only while name, phone, detail address and area text are all
 * non-empty. Pressing save runs the field checks in onClick, then saveNewAddress or updateAddress.
 * On success, when the "addressBtn" extra was given, the screen sets a result holding a
 * JsAddressJson (code 30 for new, 20 for update) before finishing.
 */
package com.garneren.lib.user.address.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener2;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.AddressService;
import com.garneren.lib.user.address.AddressServiceFactory;
import com.garneren.lib.user.address.bean.CityItem;
import com.garneren.lib.user.address.bean.CityNode;
import com.garneren.lib.user.address.bean.UserAddressIdData;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.address.param.AddressParam;
import com.garneren.lib.user.address.param.AreaInfo;
import com.garneren.lib.user.address.param.UpdateAddressParam;
import com.garneren.lib.user.bean.JsAddressJson;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.manager.UserStateManager;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.pickerview.OptionsPicker;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descrp 编辑地址
 */
@Route(path = "/user/editAddress/main")
public class EditAddressActivity extends BaseLoadingActivity implements View.OnClickListener {
    /** This screen's address service; clear() in onDestroy cancels its requests. */
    private final AddressService addressService = AddressServiceFactory.create();
    /**
     * These view fields are assigned by findViewById in onCreate and must not be touched before it
     * runs.
     */
    ClearEditText nameEditText;
    ClearEditText phoneEditText;
    TextView chooseAddressText;
    EditText detailAddressEdit;
    TextView saveAddressText;
    ImageView defaultSwitch;
    TextView areaText;
    LinearLayout areaLayout;
    PascToolbar toolbar;
    LinearLayout setDefaultLayout;

    /**
     * The address being edited, read from the "updateAddress" extra. Null means a new address, and
     * this choice decides between saveNewAddress and updateAddress in onClick.
     */
    private AddressItem addressItem;

    private Handler mHandler = new Handler();
    /**
     * Flipped by the switch in onClick and sent to the server as "1" or "0".
     */
    private Boolean defaultChecked = false;
    /**
     * Area codes (codeId values), filled from the edited item or from a picker selection. country
     * is passed in the position the params expose as county.
     */
    String province;
    String city;
    String country;

    /**
     * Built again on each showAreaPicker call unless one is already showing, and dismissed in
     * onResume.
     */
    OptionsPicker pickerView;

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Parallel lists that the picker indexes with the same indices: provinceList[i], cityList[i]
     * holds province i's cities, and districtList[i][j] holds the districts of city j in province
     * i.
     */
    List<AreaInfo> provinceList = new ArrayList<>();
    List<List<CityNode>> cityList = new ArrayList<>();
    List<List<List<CityItem>>> districtList = new ArrayList<>();

    /**
     * Area names from the edited item or the latest pick. They feed the result JSON and let
     * bindAddressData find the matching picker positions.
     */
    String provinceName = "";
    String cityName = "";
    String districtName = "";

    /**
     * Starting picker selection. bindAddressData replaces each value with the position of a
     * matching name, and a pick replaces all three.
     */
    int provinceIndex = 9;
    int cityIndex = 4;
    int districtIndex = 7;

    /**
     * Kept from readIntentData and reused as the result intent, with "jsAddressJson" added to it.
     */
    Intent intent;
    private int position;

    /**
     * Value of the "addressBtn" extra. When it is non-null, a successful save or update sets an
     * activity result, and the value may also replace the save button label.
     */
    String addressButtonText;

    private CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        nameEditText = findViewById(R.id.et_name);
        phoneEditText = findViewById(R.id.et_phone);
        toolbar = findViewById(R.id.ctv_title);
        chooseAddressText = findViewById(R.id.tv_choose_address);
        detailAddressEdit = findViewById(R.id.et_address);
        saveAddressText = findViewById(R.id.tv_save_address);
        defaultSwitch = findViewById(R.id.iv_in_app_switch);
        areaText = findViewById(R.id.tv_area);
        areaLayout = findViewById(R.id.ll_area);
        setDefaultLayout = findViewById(R.id.ll_set_default_address);
        defaultSwitch.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        saveAddressText.setOnClickListener(this);

        // Runs after the views are bound because it writes into them, and before loadAddresses so
        // the prefilled names are ready when bindAddressData looks for them.
        readIntentData();
        // false fills the area lists without opening the picker; only a tap on the area row passes
        // true.
        loadAddresses(false);

        // Attached after the prefill, so the setText calls in readIntentData do not run
        // refreshSaveButton; edit mode enables the button directly instead.
        initListeners();
    }

    /**
     * Writes the located province, city and district names into the area text. It leaves the area
     * codes unchanged and does not refresh the save button.
     */
    private LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocation(PascLocationData locationData) {
            String province = locationData.getProvince();
            String city = locationData.getCity();
            String district = locationData.getDistrict();
            showAreaText(province, city, district);
        }

        @Override
        public void onFailure(LocationException e) {
            ToastUtil2.toastMsg("定位失败");
        }

    };

    private void showAreaText(String province, String city, String district) {
        // Names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC".
        String area = province + city + district;
        chooseAddressText.setText(area);
    }

    // 0: save button enabled, 1: save button disabled
    private void setSaveButtonState(int type) {
        // Any type other than 0 or 1 leaves the button unchanged.
        if (type == 0) {
            saveAddressText.setEnabled(true);
            saveAddressText.setSelected(true);
            saveAddressText.setAlpha(1f);
        } else if (type == 1) {
            saveAddressText.setEnabled(false);
            saveAddressText.setSelected(false);
            saveAddressText.setAlpha(0.3f);
        }
    }

    /**
     * Needs at least three EditTexts, and all callers pass name, phone and detail. The button is
     * enabled only when each trimmed text and the area text are non-empty, so a name of "  " trims
     * to nothing and disables it.
     */
    private void refreshSaveButton(EditText... editText) {
        if (editText[0].getText().toString().trim().length() > 0
                && editText[1].getText().toString().trim().length() > 0
                && editText[2].getText().toString().trim().length() > 0
                && !TextUtils.isEmpty(chooseAddressText.getText().toString().trim())) {
            setSaveButtonState(0);
        } else {
            setSaveButtonState(1);
        }
    }

    private void initListeners() {
        // One watcher is shared by all three fields, and only afterTextChanged does anything.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSaveButton(nameEditText, phoneEditText, detailAddressEdit);
            }
        };
        nameEditText.setLimited(true);
        nameEditText.addTextChangedListener(textWatcher);
        phoneEditText.addTextChangedListener(textWatcher);
        detailAddressEdit.addTextChangedListener(textWatcher);

        toolbar.setDividerVisible(true);
        // Back closes the screen without setting a result.
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAddresses(final boolean isShow) {
        // On success the tree goes to bindAddressData with isShow passed through. On failure the
        // server message is toasted and the lists keep their earlier contents.
        addressService.loadAddresses(new DataCallback<List<AreaInfo>>() {

            @Override
            public void onSuccess(List<AreaInfo> areaInfoList) {
                bindAddressData(areaInfoList, isShow);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                ToastUtil2.toastMsg(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any open picker when the screen returns to the foreground.
        if (pickerView != null) {
            pickerView.dismiss();
        }
    }

    private void bindAddressData(List<AreaInfo> areaInfoList, boolean isShow) {

        // Provinces are the items whose parentId is "0". provinceIndex is a position in
        // provinceList, not in areaInfoList: for input [P1 parent "0", X parent "5", P2 parent
        // "0"] with provinceName equal to P2's name, provinceIndex becomes 1.
        provinceList.clear();
        for (int i = 0; i < areaInfoList.size(); i++) {
            if (areaInfoList.get(i).parentId.equals("0")) {
                provinceList.add(areaInfoList.get(i));
                if (provinceName.equals(areaInfoList.get(i).cityName)) {
                    provinceIndex = provinceList.size() - 1;
                }
            }
        }

        cityList.clear();
        // Each province's own children list is reused, and an empty one gets a blank CityNode
        // added to it. Column two therefore always has an entry, so
        // cityList.get(index1).get(index2) in onSelected has something to return. cityIndex is
        // matched only inside the province at provinceIndex, which is why the first loop must
        // finish first.
        for (int i = 0; i < provinceList.size(); i++) {
            List<CityNode> provinceData = provinceList.get(i).children;
            if (provinceData.size() == 0) {
                CityNode cityNode = new CityNode();
                provinceData.add(cityNode);
            }
            cityList.add(provinceData);
            for (int c = 0; c < provinceData.size(); c++) {
                if (i == provinceIndex && cityName.equals(provinceData.get(c).cityName)) {
                    cityIndex = c;
                }
            }
        }

        districtList.clear();
        // Cities without children get a new one-item list with a blank name and the city's codeId
        // as parentId, so the city itself is left unchanged. districtIndex is looked up only for
        // the city at (provinceIndex, cityIndex).
        for (int i = 0; i < cityList.size(); i++) {
            List<List<CityItem>> districtData_1 = new ArrayList<>();
            for (int d1 = 0; d1 < cityList.get(i).size(); d1++) {
                List<CityItem> districtData_2 = cityList.get(i).get(d1).children;
                if (cityList.get(i).get(d1).children.size() == 0) {
                    districtData_2 = new ArrayList<>();
                    CityItem cityItem = new CityItem();
                    cityItem.cityName = "";
                    cityItem.parentId = cityList.get(i).get(d1).codeId;
                    districtData_2.add(cityItem);
                    if (districtName.equals(cityItem.cityName)) {
                    }
                }
                if (i == provinceIndex && d1 == cityIndex) {
                    for (int d2 = 0; d2 < districtData_2.size(); d2++) {
                        if (districtName.equals(districtData_2.get(d2).cityName)) {
                            districtIndex = d2;
                        }
                    }
                }
                districtData_1.add(districtData_2);
            }
            districtList.add(districtData_1);
        }

        // The list is empty only when no item had parentId "0". The default tree is then fetched
        // behind the loading indicator and bound by a second call to bindAddressData.
        if (districtList == null || districtList.size() == 0) {
            showLoading();
            addressService.loadDefaultAddresses(new DataCallback<List<AreaInfo>>() {

                @Override
                public void onSuccess(List<AreaInfo> areaInfoList) {
                    bindAddressData(areaInfoList, isShow);
                    dismissLoading();
                }

                @Override
                public void onFailed(String errorCode, String message) {
                    dismissLoading();
                }
            });
        }
        // If the lists are still empty at this point, showAreaPicker builds the picker but does
        // not show it. The second call above opens it once the default data is bound.
        if (isShow) {
            showAreaPicker();
        }
    }

    /**
     * For a new address, the codes province, city and country are set only by the picker. The
     * names used in the result come from provinceName, cityName and districtName.
     */
    private void saveNewAddress() {
        showLoading();
        // The area codes come from the picker fields. The last argument is left empty.
        final AddressParam addressParam = new AddressParam(phoneEditText.getText().toString(), nameEditText.getText().toString(), detailAddressEdit.getText().toString(), province, city, country, defaultChecked ? "1" : "0", "");
        addressService.saveAddress(addressParam, new DataCallback<UserAddressIdData>() {

            @Override
            public void onSuccess(UserAddressIdData userAddressIdData) {
                dismissLoading();
                // A result is set only when the caller passed "addressBtn". Names come from the
                // *Name fields and IDs from the param, and the full address is the three names
                // followed by the detail text.
                if (addressButtonText != null) {
                    JsAddressJson jsAddressJson = new JsAddressJson();
                    jsAddressJson.setName(addressParam.addressName);
                    jsAddressJson.setMobilePhone(addressParam.addressMobile);
                    jsAddressJson.setDetailAddress(addressParam.detailAddress);
                    jsAddressJson.setCity(cityName);
                    jsAddressJson.setCityID(addressParam.city);
                    jsAddressJson.setProvince(provinceName);
                    jsAddressJson.setProvinceID(addressParam.province);
                    jsAddressJson.setDistrict(districtName);
                    jsAddressJson.setDistrictID(addressParam.county);
                    jsAddressJson.setIsDefault(addressParam.isDefault);
                    jsAddressJson.setAddress(provinceName + cityName + districtName + addressParam.detailAddress);
                    jsAddressJson.setSelectedAddress(provinceName + cityName + districtName);
                    jsAddressJson.setAddressID(userAddressIdData.addressId);
                    intent.putExtra("jsAddressJson", jsAddressJson);
                    setResult(30, intent);
                }
                // The state notification and finish happen whether or not a result was set.
                UserStateManager.getInstance().notifyStateOne();
                finish();
            }

            @Override
            public void onFailed(String errorCode, String message) {
                dismissLoading();
                ToastUtil2.toastMsg(message);
            }
        });
    }


    private void updateAddress() {
        showLoading();
        // When editing, readIntentData fills the area codes from the edited address; the picker
        // replaces them when it is used on this screen.
        final UpdateAddressParam updateParam = new UpdateAddressParam(phoneEditText.getText().toString(), nameEditText.getText().toString(), detailAddressEdit.getText().toString(), province, city, country, addressItem.id);
        // After a successful update, the same values are repackaged as an AddressParam for
        // finishWithAddressResult. When the default switch is on, setDefaultAddress runs before
        // the screen closes.
        addressService.updateAddress(updateParam, new DataCallback<VoidObject>() {

            @Override
            public void onSuccess(VoidObject voidObject) {
                UserStateManager.getInstance().notifyStateTwo();
                //默认地址
                final AddressParam addressParam = new AddressParam(updateParam.addressMobile,
                        updateParam.addressName,
                        updateParam.detailAddress,
                        province, city, country, defaultChecked ? "1" : "0", "");
                if (defaultChecked) { //选中默认地址
                    updateDefaultThenFinish(addressItem.id, addressParam);
                } else {
                    dismissLoading();
                    finishWithAddressResult(addressParam);
                }
            }

            @Override
            public void onFailed(String errorCode, String message) {
                dismissLoading();
                ToastUtil2.toastMsg(message);
            }
        });
    }

    /**
     * Edit-mode counterpart of the result in saveNewAddress: it uses result code 20 and takes the
     * ID from addressItem, so addressItem must be non-null here. The success toast and finish
     * happen whether or not a result was set.
     */
    private void finishWithAddressResult(AddressParam addressParam) {
        if (addressButtonText != null) {
            JsAddressJson jsAddressJson = new JsAddressJson();
            jsAddressJson.setName(addressParam.addressName);
            jsAddressJson.setMobilePhone(addressParam.addressMobile);
            jsAddressJson.setDetailAddress(addressParam.detailAddress);
            jsAddressJson.setCity(cityName);
            jsAddressJson.setCityID(addressParam.city);
            jsAddressJson.setProvince(provinceName);
            jsAddressJson.setProvinceID(addressParam.province);
            jsAddressJson.setDistrict(districtName);
            jsAddressJson.setDistrictID(addressParam.county);
            jsAddressJson.setIsDefault(addressParam.isDefault);
            jsAddressJson.setAddress(provinceName + cityName + districtName + addressParam.detailAddress);
            jsAddressJson.setSelectedAddress(provinceName + cityName + districtName);
            jsAddressJson.setAddressID(addressItem.id);
            intent.putExtra("jsAddressJson", jsAddressJson);
            setResult(20, intent);
        }

        ToastBuilder.create(EditAddressActivity.this)
                    .setText("更新地址成功")
                    .setColor(getResources().getColor(R.color.black_333333))
                    .centerGravity()
                    .setIconRes(R.drawable.user_toast_success)
                    .show();
        finish();
    }

    private void updateDefaultThenFinish(String addressId, final AddressParam addressParam) {
        // Both success and failure dismiss the loading indicator and close with the result, so a
        // failed default step still ends the edit.
        addressService.setDefaultAddress(addressId, new DataCallback<VoidObject>() {

            @Override
            public void onSuccess(VoidObject voidObject) {
                dismissLoading();
                finishWithAddressResult(addressParam);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                dismissLoading();
                finishWithAddressResult(addressParam);
            }
        });
    }

    private void readIntentData() {
        // Extras read here: "addressTitle" (toolbar title), "addressPosition", "addressBtn",
        // "changeBtn" and "updateAddress".
        intent = getIntent();
        if (intent != null) {
            String addressTitle = intent.getStringExtra("addressTitle");
            position = intent.getIntExtra("addressPosition", -1);
            toolbar.setTitle(addressTitle);
            addressButtonText = intent.getStringExtra("addressBtn");
            Boolean isChangeButtonText = intent.getBooleanExtra("changeBtn", false);
            // For a new address the label is replaced only when "changeBtn" is true. In edit mode
            // the block further down replaces it whenever "addressBtn" is present.
            if (isChangeButtonText && (addressButtonText != null)) {
                saveAddressText.setText(addressButtonText);
            }

            addressItem = (AddressItem) intent.getParcelableExtra("updateAddress");
            if (addressItem != null) {
                // Edit mode enables save straight away, because the watchers are not attached yet
                // and would not see the prefill.
                setSaveButtonState(0);
                nameEditText.setText(addressItem.addressName);
                // Moves the cursor to the end of the name, which requires addressName to be
                // non-null.
                nameEditText.setSelection(addressItem.addressName.length());
                provinceName = addressItem.provinceName;
                cityName = addressItem.cityName;
                districtName = addressItem.countyName;
                province = addressItem.province;
                city = addressItem.city;
                country = addressItem.county;
                chooseAddressText.setText(provinceName + cityName + districtName);
                phoneEditText.setText(addressItem.addressMobile);
                detailAddressEdit.setText(addressItem.detailAddress);
                // Edit mode hides the set-as-default row.
                setDefaultLayout.setVisibility(View.GONE);
                Log.e("NetManager666", "  -----   provinceName  " + provinceName + "   cityName   " + cityName + "   countryName    " + districtName);
                // Without a city name no position can match, so the city and district columns
                // start at their first entries instead of the starting defaults.
                if (TextUtils.isEmpty(cityName)) {
                    cityIndex = 0;
                    districtIndex = 0;
                }
                if (addressButtonText != null) {
                    saveAddressText.setText(addressButtonText);
                }
            }
        }
    }

    private void showAreaPicker() {

        // Returns early so a second tap cannot stack another picker over an open one.
        if (null != pickerView && pickerView.isShowing()) {
            return;
        }
        pickerView = new OptionsPicker.Builder(EditAddressActivity.this, new OptionsPicker.OnSelectListener() {

            @Override
            public void onSelected(int index1, int index2, int index3, View v) {
                // Converts the three column positions into codes and names through the parallel
                // lists. The indices are stored so the next picker opens at the same place, and
                // the save button is refreshed because the area text changed.
                province = provinceList.get(index1).codeId;
                city = cityList.get(index1).get(index2).codeId;
                country = districtList.get(index1).get(index2).get(index3).codeId;
                provinceName = provinceList.get(index1).cityName;
                cityName = cityList.get(index1).get(index2).cityName;
                districtName = districtList.get(index1).get(index2).get(index3).cityName;
                String tx = provinceName + cityName + districtName;
                chooseAddressText.setText(tx);
                provinceIndex = index1;
                cityIndex = index2;
                districtIndex = index3;
                refreshSaveButton(nameEditText, phoneEditText, detailAddressEdit);
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText("请选择地址")
                  .setButtonTextSize(17).setTitleSize(17).setTitleColor(0xFF333333)
                  .setSubmitColor(Color.parseColor("#E03A1F")).setCancelColor(Color.parseColor("#E03A1F")).setTitleBackgroundColor(0xFFFFFFFF).setBackgroundColor(0xFFFFFFFF)
                  .setContentTextSize(17).setCyclic(false, false, false).setDialogMode(false).build();
        // With empty lists the picker is built but never shown.
        if (districtList != null && districtList.size() > 0) {
            pickerView.setPicker(provinceList, cityList, districtList);
            pickerView.setSelectOptions(provinceIndex, cityIndex, districtIndex);
            pickerView.show();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_in_app_switch) {
            // Each tap inverts the flag and swaps the switch image to match.
            defaultChecked = !defaultChecked;
            defaultSwitch.setImageResource(defaultChecked ? R.drawable.user_switch_on : R.drawable.user_switch_off);
        } else if (i == R.id.ll_area) {
            // Hides the keyboard, then fetches the area tree again with isShow true, so every tap
            // on the area row reloads the tree before the picker opens.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            loadAddresses(true);
        } else if (i == R.id.tv_save_address) {
            // Checks run in this order, and the first failure toasts and stops the save: name
            // non-empty and 2–18 characters after trimming (a single character is rejected), phone
            // non-empty and accepted by ValidateUtils.isMobileNumber, area chosen, detail
            // non-empty.
            final String addressName = nameEditText.getText().toString().trim();
            final String mobile = phoneEditText.getText().toString().trim();
            final String detailAddress = detailAddressEdit.getText().toString().trim();

            if (TextUtils.isEmpty(addressName)) {
                ToastUtil2.toastMsg("请填写姓名");
                return;
            }
            if (addressName.length() < 2 || addressName.length() > 18) {
                ToastUtil2.toastMsg("请填写2-18个字的姓名");
                return;
            }

            if (TextUtils.isEmpty(mobile)) {
                ToastUtil2.toastMsg("请填写手机号码");
                return;
            }
            if (!ValidateUtils.isMobileNumber(mobile)) {
                ToastUtil2.toastMsg("请填写正确的手机号码");
                return;
            }

            if (TextUtils.isEmpty(chooseAddressText.getText().toString().trim())) {
                ToastUtil2.toastMsg("请选择地址");
                return;
            }

            if (TextUtils.isEmpty(detailAddress)) {
                ToastUtil2.toastMsg("请填写详细地址");
                return;
            }

            // The presence of the edited item decides between creating and updating.
            if (addressItem == null) {
                saveNewAddress();
            } else {
                updateAddress();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressService.clear();
        // Stops location callbacks to locationListener, so it no longer writes into this screen
        // after it is destroyed.
        LbsManager.getInstance().cancelLocation(0, locationListener);
    }
}
