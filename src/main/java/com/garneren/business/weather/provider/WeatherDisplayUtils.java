package com.garneren.business.weather.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.garneren.business.weather.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How weather shows: the icon and header background of a weather state (such as "多云" or
 * "小雨"), the colours of an AQI value, and the icon and name of a life index type.
 */
public class WeatherDisplayUtils {

    /** The colours of the AQI levels 优, 良, 轻度, 中度, 重度 and 严重污染, with their upper bounds. */
    private static final int[] AQI_COLORS = {
            Color.rgb(0x00, 0xE4, 0x00), Color.rgb(0xFF, 0xCC, 0x00), Color.rgb(0xFF, 0x7E, 0x00),
            Color.rgb(0xFF, 0x00, 0x00), Color.rgb(0x99, 0x00, 0x4C), Color.rgb(0x7E, 0x00, 0x23)};
    private static final int[] AQI_BOUNDS = {50, 100, 150, 200, 300};

    /** The life index types shown, in their order: type -> {name, icon}. */
    private static final Map<String, Object[]> INDICES = new LinkedHashMap<>();

    static {
        INDICES.put("comf", new Object[]{"舒适度", R.drawable.weather_index_comf});
        INDICES.put("drsg", new Object[]{"穿衣", R.drawable.weather_index_drsg});
        INDICES.put("flu", new Object[]{"感冒", R.drawable.weather_index_flu});
        INDICES.put("sport", new Object[]{"运动", R.drawable.weather_index_sport});
        INDICES.put("trav", new Object[]{"旅游", R.drawable.weather_index_trav});
        INDICES.put("uv", new Object[]{"紫外线", R.drawable.weather_index_uv});
        INDICES.put("cw", new Object[]{"洗车", R.drawable.weather_index_cw});
        INDICES.put("air", new Object[]{"空气污染扩散", R.drawable.weather_index_air});
    }

    /** The icon of a weather state; an unknown or empty state has its own icon. */
    public static int getWeatherIcon(Context context, String weatherState) {
        if (TextUtils.isEmpty(weatherState)) {
            return R.drawable.weather_icon_unknown;
        }
        if (weatherState.contains("雷")) {
            return R.drawable.weather_icon_thunder;
        }
        if (weatherState.contains("雪")) {
            return R.drawable.weather_icon_snow;
        }
        if (weatherState.contains("雨")) {
            return R.drawable.weather_icon_rain;
        }
        if (weatherState.contains("雾")) {
            return R.drawable.weather_icon_fog;
        }
        if (weatherState.contains("霾")) {
            return R.drawable.weather_icon_haze;
        }
        if (weatherState.contains("沙") || weatherState.contains("尘")) {
            return R.drawable.weather_icon_sand;
        }
        if (weatherState.contains("阴")) {
            return R.drawable.weather_icon_overcast;
        }
        if (weatherState.contains("云")) {
            return R.drawable.weather_icon_cloudy;
        }
        if (weatherState.contains("晴")) {
            return R.drawable.weather_icon_sunny;
        }
        return R.drawable.weather_icon_unknown;
    }

    /** The header background of a weather state. */
    public static int getWeatherBackground(String weatherState) {
        if (TextUtils.isEmpty(weatherState)) {
            return R.drawable.weather_bg_default;
        }
        if (weatherState.contains("雪")) {
            return R.drawable.weather_bg_snow;
        }
        if (weatherState.contains("雨")) {
            return R.drawable.weather_bg_rain;
        }
        if (weatherState.contains("雾") || weatherState.contains("霾") || weatherState.contains("沙")
                || weatherState.contains("尘")) {
            return R.drawable.weather_bg_fog;
        }
        if (weatherState.contains("云") || weatherState.contains("阴")) {
            return R.drawable.weather_bg_cloudy;
        }
        if (weatherState.contains("晴")) {
            return R.drawable.weather_bg_sunny;
        }
        return R.drawable.weather_bg_default;
    }

    /**
     * The colours of the AQI levels from the cleanest up to the level of this value; the last one
     * is the value's own. A value that is not a number counts as the cleanest level.
     */
    public static int[] getAqiColors(String aqi) {
        int value;
        try {
            value = Integer.parseInt(aqi.trim());
        } catch (Exception e) {
            value = 0;
        }
        int level = 0;
        while (level < AQI_BOUNDS.length && value > AQI_BOUNDS[level]) {
            level++;
        }
        return Arrays.copyOf(AQI_COLORS, level + 1);
    }

    public static boolean isIndexSupported(String type) {
        return type != null && INDICES.containsKey(type);
    }

    public static int getIndexIcon(String type) {
        return isIndexSupported(type) ? (Integer) INDICES.get(type)[1] : 0;
    }

    /** The name of a life index type, or the type itself when it is not one of the shown ones. */
    public static String getIndexBrief(String type) {
        return isIndexSupported(type) ? (String) INDICES.get(type)[0] : type;
    }
}
