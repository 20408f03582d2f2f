/*
 * Gson response wrapper whose appBannerListInfo key holds the list of BannerBean items.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;
import com.pingan.cs.widget.BannerBean;

import java.util.List;

public class BannarResp {
    @SerializedName("appBannerListInfo")
    public List<BannerBean> appBannerListInfo;
}
