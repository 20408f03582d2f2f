/*
 * Holds display and selection settings for the bottom pickers. These cover items for up to three
 * linked levels, button and title texts, labels, selected positions, the date type, looping and a
 * year range. Each field has a getter. In the date dialog, null texts or date type, and a zero
 * startYear or endYear, mean the defaults are kept.
 */
package com.garneren.lib.widget.dialog.bottompicker;

import com.garneren.lib.widget.dialog.bottompicker.utils.PickerDateType;

import java.util.List;

/**
 * 描述：picker的属性配置 泛型指定item的数据类型
 */
public class PickerConfig<T> {
    /**
     * 选项对应的文本数据
     */
    private List<T> items = null;

    /**
     * 二级联动选择的数据
     */
    private List<List<T>> secondItems = null;
    /**
     * 三级联动选择的数据
     */
    private List<List<List<T>>> thirdItems = null;
    /**
     * 关闭按钮的文案
     */
    public CharSequence closeText = null;
    /**
     * 标题
     */
    private CharSequence title = null;
    /**
     * 确认按钮的文案
     */
    private CharSequence confirmText = null;
    /**
     * item对应的label标签
     */
    private String labels[] = null;

    /**
     * 默认选中的位置
     */
    private int currentPosition = 0;

    /**
     * 时间类型
     */
    private PickerDateType dateType;

    /**
     * 一级联动选中位置
     */
    private int firstPosition = 0;

    /**
     * 二级联动选中位置
     */
    private int secondPosition = 0;

    /**
     * 三级联动选中位置
     */
    private int thirdPosition = 0;

    /**
     * 是否循环滚动
     */
    private boolean loop;


    /**
     * 开始年份
     */
    private int startYear;

    /**
     * 结束年份
     */
    private int endYear;

    public List<T> getItems() {
        return items;
    }

    public List<List<T>> getSecondItems() {
        return secondItems;
    }

    public List<List<List<T>>> getThirdItems() {
        return thirdItems;
    }

    /**
     * Null leaves the layout's own close text in place in the date dialog.
     */
    public CharSequence getCloseText() {
        return closeText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * DatePickerDialogFragment treats null here the same as year-month-day.
     */
    public PickerDateType getDateType() {
        return dateType;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public int getThirdPosition() {
        return thirdPosition;
    }

    /**
     * False unless set; the value is passed unchanged to whichever init method the date dialog
     * calls.
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * Zero, the field default, makes DatePickerDialogFragment skip setStartYear; getEndYear works
     * the same way for setEndYear.
     */
    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }
}
