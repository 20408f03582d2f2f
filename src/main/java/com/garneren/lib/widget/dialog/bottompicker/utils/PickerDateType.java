package com.garneren.lib.widget.dialog.bottompicker.utils;

/**
 * Which wheels the date picker shows.
 */
public enum PickerDateType {
    /** Year and month. */
    YEAR_MONTH,
    /** Month and day. */
    MONTH_DAY,
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
