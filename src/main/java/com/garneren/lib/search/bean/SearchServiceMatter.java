/*
 * Matter record that Gson fills from JSON and that extends DBFlow's BaseModel, so it can be saved
 * as a row. getItemType returns the literal 9, the same value as SearchServiceLink.itemType, so a
 * multi-type adapter renders both with one view type.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchServiceMatter extends BaseModel implements MultiItemEntity {

    // 受理地址
    @SerializedName("admissibleAddress")
    public String admissibleAddress;

    // 业务ID
    @SerializedName("businessCode")
    public String businessCode;

    // 办理地址
    @SerializedName("handlingAddress")
    public String handlingAddress;

    // 办理时间
    @SerializedName("handlingTime")
    public String handlingTime;

    // 办理单位
    @SerializedName("handlingUnit")
    public String handlingUnit;

    @SerializedName("id")
    public int id;

    // 标题
    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @Override
    public int getItemType() {
        // The value is written inline rather than through a constant; keep it in step with
        // SearchServiceLink.itemType if the shared layout is intended.
        return 9;
    }
}
