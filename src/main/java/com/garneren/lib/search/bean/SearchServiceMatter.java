package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;
import com.google.gson.a.c;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extends the DBFlow BaseModel, so rows of this type can be stored.
 */
public class SearchServiceMatter extends BaseModel implements b {

    // 受理地址
    @c("admissibleAddress")
    public String admissibleAddress;

    // 业务ID
    @c("businessCode")
    public String businessCode;

    // 办理地址
    @c("handlingAddress")
    public String handlingAddress;

    // 办理时间
    @c("handlingTime")
    public String handlingTime;

    // 办理单位
    @c("handlingUnit")
    public String handlingUnit;

    @c("id")
    public int id;

    // 标题
    @c("title")
    public String title;

    @c("type")
    public String type;

    @Override
    public int getItemType() {
        // Returns 9, the same value as SearchServiceLink.itemType.
        return 9;
    }
}
