/*
 * A three-column province, city and county picker view: it inflates its layout, wires up three
 * NumberPicker wheels and keeps the lower columns in step with the upper ones. Data arrives
 * through setCityData as three nested lists, where cities.get(p) holds the cities of province p
 * and counties.get(p).get(c) holds the counties of city c, and each item's toString() becomes its
 * label. setSelection stores the starting indices and, once all three lists are set, reapplies
 * them by reloading the data. When the user turns a wheel, one shared listener hides the soft
 * keyboard, rebuilds the dependent columns in onPickerChanged and then reports the three current
 * wheel values to the registered OnCityChangedListener.
 */
package com.garneren.lib.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garneren.lib.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type of the data lists; only its toString() is used, to label the wheels.
 */
public class CityPicker<T> extends FrameLayout {

    /**
     * These are found by id in the inflated layout, so the layout must contain province, city and
     * country pickers.
     */
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker countyPicker;
    /**
     * These are the text fields inside each wheel, found by the numberpicker_input id.
     * hideKeyboard uses them only to tell which one holds the soft keyboard.
     */
    private final EditText provinceInput;
    private final EditText cityInput;
    private final EditText countyInput;
    private Context mContext;

    /**
     * These are the starting selection that setCityData applies. Only setSelection changes them,
     * and user scrolling never does, so they can differ from the live wheel values.
     */
    private int provinceIndex = 0, cityIndex = 0, countyIndex = 0;
    /**
     * The lists are kept so that setSelection can rebuild the wheels and onPickerChanged can look
     * up child lists by wheel value.
     */
    private List<T> provinces;//省
    private List<List<T>> cities;//市
    private List<List<List<T>>> counties;//县
    /**
     * This may be null; the change listener checks for null before each call.
     */
    private OnCityChangedListener listener;

    public interface OnCityChangedListener {
        /**
         * The arguments are the raw wheel values at the moment of the change, that is, indices
         * into provinces, cities.get(p) and counties.get(p).get(c).
         */
        public void onCitySelected(int provinceIndex, int cityIndex, int countyIndex);
    }

    /**
     * This replaces any previous listener, and passing null stops the callbacks.
     */
    public void setOnDateChangedListener(OnCityChangedListener listener) {
        this.listener = listener;
    }

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.datePickerStyle);
    }

    public CityPicker(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;

        // The layout comes from the DatePicker styleable's layout attribute and falls back to
        // R.layout.city_picker. The array is recycled as soon as the id is read.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.DatePicker, defStyle, 0);
        int layoutResourceId = a.getResourceId(R.styleable.DatePicker_layout, R.layout.city_picker);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the views become children of this FrameLayout, which lets
        // the findViewById calls below work on this.
        inflater.inflate(layoutResourceId, this, true);

        // All three wheels share this one listener, and the picker argument tells onPickerChanged
        // which wheel moved.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The order matters: the columns are rebuilt before the listener is called, so the
                // callback sees the city and county wheels already reset for the new parent.
                hideKeyboard();
                onPickerChanged(picker);

                if (listener != null)
                    listener.onCitySelected(provincePicker.getValue(), cityPicker.getValue(), countyPicker.getValue());
            }
        };


        provincePicker = findViewById(R.id.province);
        // While a wheel is long-pressed, it steps every 100 ms.
        provincePicker.setOnLongPressUpdateInterval(100);
        provincePicker.setOnValueChangedListener(onChangeListener);
        provinceInput = provincePicker.findViewById(R.id.numberpicker_input);

        cityPicker = findViewById(R.id.city);
        cityPicker.setOnLongPressUpdateInterval(100);
        cityPicker.setOnValueChangedListener(onChangeListener);
        cityInput = cityPicker.findViewById(R.id.numberpicker_input);

        countyPicker = findViewById(R.id.country);
        countyPicker.setOnLongPressUpdateInterval(100);
        countyPicker.setOnValueChangedListener(onChangeListener);
        countyInput = countyPicker.findViewById(R.id.numberpicker_input);

    }


    /**
     * This fills only the province wheel from plain strings and leaves the city and county wheels
     * alone. The value should lie between 0 and displayValue.length - 1.
     */
    public void setProvinces(String[] displayValue, int value, boolean isWrapSelector) {
        provincePicker.setDisplayedValues(displayValue);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(displayValue.length - 1);
        provincePicker.setValue(value);

        if (isWrapSelector) {
            provincePicker.setWrapSelectorWheel(true);
        } else {
            provincePicker.setWrapSelectorWheel(false);
        }
        invalidate();
    }

    /**
     * If any of the three lists is still null, the indices are only stored and take effect on the
     * next setCityData call. For example, setSelection(2, 1, 0) before any data is set just
     * records 2, 1 and 0.
     */
    public void setSelection(int provinceIndex, int cityIndex, int countyIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.countyIndex = countyIndex;

        // Reload the data so the new selection is applied
        if (provinces != null && cities != null && counties != null) {
            setCityData(provinces, cities, counties);
        }
    }

    /**
     * The three columns are rebuilt top-down from the stored indices. The city and county lookups
     * use the provinceIndex field directly, so cities must have an entry at that index.
     */
    public void setCityData(List<T> provinces, List<List<T>> cities, List<List<List<T>>> counties) {
        this.provinces = provinces;
        this.cities = cities;
        this.counties = counties;

        //获取省
        List<String> province_list = new ArrayList<String>();
        for (int i = 0; i < this.provinces.size(); i++) {
            province_list.add(this.provinces.get(i).toString());
        }
        //省
        String[] province_list_StingArr = province_list.toArray(new String[province_list.size()]);
        provincePicker.setDisplayedValues(province_list_StingArr);
        provincePicker.setMinValue(0);
        // For an empty list the max is clamped to 0 instead of -1.
        provincePicker.setMaxValue(province_list_StingArr.length > 0 ? (province_list_StingArr.length - 1) : 0);
        //设置默认的显示省份
        if (province_list_StingArr.length > provinceIndex) {
            provincePicker.setValue(provinceIndex);
        } else {
            provincePicker.setValue(0);
        }

        //获取市
        List<String> city_list = new ArrayList<String>();
        // A null inner list is treated as a province with no cities.
        if (this.cities.get(provinceIndex) != null) {
            for (int i = 0; i < (this.cities.get(provinceIndex).size()); i++) {
                city_list.add(this.cities.get(provinceIndex).get(i).toString());
            }
        }

        // A single blank label keeps the wheel from being empty. The county column below gets no
        // such placeholder here, unlike in onPickerChanged.
        if (city_list.size() == 0) {
            city_list.add("");
        }

        //市
        String[] city_list_StingArr = city_list.toArray(new String[city_list.size()]);
        cityPicker.setDisplayedValues(city_list_StingArr);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(city_list_StingArr.length > 0 ? (city_list_StingArr.length - 1) : 0);
        //设置默认的显示市
        if (city_list_StingArr.length > cityIndex) {
            cityPicker.setValue(cityIndex);
        } else {
            cityPicker.setValue(0);
        }


        //获取县
        List<String> county_list = new ArrayList<String>();
        // The size check ensures counties has a row for cityIndex before it is read. Otherwise the
        // county column stays empty.
        if (this.cities.get(provinceIndex) != null && counties.get(provinceIndex) != null && counties.get(provinceIndex).size() > cityIndex && counties.get(provinceIndex).get(cityIndex) != null) {
            for (int i = 0; i < (this.counties.get(provinceIndex).get(cityIndex).size()); i++) {
                county_list.add(this.counties.get(provinceIndex).get(cityIndex).get(i).toString());
            }
        }
        //县
        String[] county_list_StingArr = county_list.toArray(new String[county_list.size()]);
        countyPicker.setDisplayedValues(county_list_StingArr);
        countyPicker.setMinValue(0);
        countyPicker.setMaxValue(county_list_StingArr.length > 0 ? (county_list_StingArr.length - 1) : 0);
        //设置默认的显示县
        countyPicker.setValue(0);
        if (county_list_StingArr.length > countyIndex) {
            countyPicker.setValue(countyIndex);
        } else {
            countyPicker.setValue(0);
        }

    }

    /**
     * The dependent columns are rebuilt from the live wheel values rather than the stored indices.
     * A province change rebuilds the city and county columns, a city change rebuilds only the
     * county column, and a county change rebuilds nothing.
     */
    private void onPickerChanged(NumberPicker picker) {

        //picker是省级州级，选择省级时，州级和县级选项需要动态改变
        if (picker == provincePicker) {
            int pindex = provincePicker.getValue();//当前省的下标

            //更新市
            List<String> city_list_p = new ArrayList<String>();
            int countSize = 0;
            if (cities.get(pindex) != null) {
                countSize = cities.get(pindex).size();
            }

            for (int i = 0; i < countSize; i++) {
                city_list_p.add(cities.get(pindex).get(i).toString());
            }

            //如果为空的话，则填充一项目为靠空的
            if (city_list_p.size() == 0) {
                city_list_p.add("");
            }
            String[] city_list_p_StingArr = city_list_p.toArray(new String[city_list_p.size()]);
            cityPicker.setDisplayedValues(city_list_p_StingArr);
            cityPicker.setMaxValue(city_list_p_StingArr.length > 0 ? (city_list_p_StingArr.length - 1) : 0);
            cityPicker.setValue(-1);

            //更新县
            List<String> county_list_p = new ArrayList<String>();
            int pindex_p = pindex;//当前省的下标
            // The city index is read back from the wheel after the setValue call above, so the
            // county lookup matches whatever the city wheel actually shows.
            int cindex_p = cityPicker.getValue();//当前市的下标
            int countSize_p = 0;
            // For example, if a province has 3 cities but counties.get(p) has only 2 rows and the
            // city wheel reads 2, the check fails and the county column gets only the blank
            // placeholder.
            if (cities.get(pindex_p) != null && counties.get(pindex_p) != null && counties.get(pindex_p).size() > cindex_p && counties.get(pindex_p).get(cindex_p) != null) {
                countSize_p = counties.get(pindex_p).get(cindex_p).size();
            }
            for (int i = 0; i < countSize_p; i++) {
                county_list_p.add(counties.get(pindex_p).get(cindex_p).get(i).toString());
            }

            //如果为空的话，则填充一项目为靠空的
            if (county_list_p.size() == 0) {
                county_list_p.add("");
            }

            String[] county_list_p_StingArr = county_list_p.toArray(new String[county_list_p.size()]);
            countyPicker.setDisplayedValues(county_list_p_StingArr);
            countyPicker.setMaxValue(county_list_p_StingArr.length > 0 ? (county_list_p_StingArr.length - 1) : 0);
            countyPicker.setMinValue(0);
            countyPicker.setValue(-1);

        } else if (picker == cityPicker) {
            // Only the county column depends on the city, so the province wheel is just read here
            // and left unchanged.
            int pvindex = provincePicker.getValue();//当前省的下标
            int cvindex = cityPicker.getValue();//当前市的下标

            //更新县
            List<String> county_list_p = new ArrayList<String>();
            int countSize_p = 0;
            if (cities.get(pvindex) != null && counties.get(pvindex) != null && counties.get(pvindex).size() > cvindex && counties.get(pvindex).get(cvindex) != null) {
                countSize_p = counties.get(pvindex).get(cvindex).size();
            }

            for (int i = 0; i < countSize_p; i++) {
                county_list_p.add(counties.get(pvindex).get(cvindex).get(i).toString());
            }

            //如果为空的话，则填充一项目为靠空的
            if (county_list_p.size() == 0) {
                county_list_p.add("");
            }

            String[] county_list_p_StingArr = county_list_p.toArray(new String[county_list_p.size()]);
            countyPicker.setDisplayedValues(county_list_p_StingArr);
            countyPicker.setMinValue(0);
            countyPicker.setMaxValue(county_list_p_StingArr.length > 0 ? (county_list_p_StingArr.length - 1) : 0);
            countyPicker.setValue(-1);
        }

    }


    /**
     * The inputs are checked in province, city, county order, and only the first active one loses
     * focus. The keyboard is hidden using this view's window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(provinceInput)) {
                provinceInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(cityInput)) {
                cityInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(countyInput)) {
                countyInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }


}
