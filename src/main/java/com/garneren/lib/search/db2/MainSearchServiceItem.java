/*
 * Service entry returned by the serving search, usable both as a DBFlow model row and as a
 * multi-type list item. Gson fills the fields from the annotated JSON keys. getItemType narrows
 * the server-supplied itemType to the view types the list handles.
 */
package com.garneren.lib.search.db2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 *
 * 搜索 服务
 */
public class MainSearchServiceItem extends BaseModel implements MultiItemEntity {

    //政务部分
    public static final int TYPE_GOVERNMENT_SECTOR = 1;
    //政务服务
    public static final int YPE_GOVERNMENT_SERVICE = 2;
    //更多服务
    public static final int TYPE_MORE_SERVICE = 3;

    // h5地址
    @SerializedName("h5LinkURL")
    public String h5LinkURL;

    // 点击item跳转路由
    @SerializedName("onClick")
    public String onClick = "router://com.garneren.smt/hybrid/webView/simple";
    // 点击按钮跳转参数
    @SerializedName("param")
    public String param;

    @SerializedName("id")
    public long id;

    //中间跳转页面地址
    @SerializedName("link")
    public String link;

    // 预约流程调用链接
    @SerializedName("orderLink")
    public String orderLink;

    //用于服务点击之后，确定跳转调用的uri
    @SerializedName("source")
    public String source;

    // 名称
    @SerializedName("serviceName")
    public String serviceName;

    // 基础服务类型
    @SerializedName("type")
    public int type;
    /**
     * Defaults to 7 so an entry whose JSON omits itemType maps to the default view type.
     */
    @SerializedName("itemType")
    public int itemType = 7;

    //	调取办理服务进度
    @SerializedName("queryLink")
    public String queryLink;

    //服务类型
    @SerializedName("serviceType")
    public String serviceType;

    //版本号
    @SerializedName("versionCode")
    public int versionCode;

    //	服务图标
    @SerializedName("serviceImg")
    public String serviceImg;

    //办事入口
    @SerializedName("transactLink")
    public String transactLink;

    @Override
    public String toString() {
        // Only id, transactLink, queryLink, source, orderLink and type appear; names, images and
        // itemType are left out.
        return "MainSearchServiceItem{" +
                ", id='" + id + '\'' +
                ", transactLink='" + transactLink + '\'' +
                ", queryLink='" + queryLink + '\'' +
                ", source='" + source + '\'' +
                ", orderLink='" + orderLink + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Gson uses this no-argument constructor, so the field initializers for onClick and itemType
     * apply before the JSON values are copied in.
     */
    public MainSearchServiceItem() {
    }

    // 未知的 itemType 按默认类型 7 展示
    @Override
    public int getItemType() {
        // For example, itemType 2 (YPE_GOVERNMENT_SERVICE) or 1001 is returned unchanged, while 3
        // (TYPE_MORE_SERVICE) or 0 falls through to 7.
        if ((itemType == 7) || (itemType == MainSearchServiceItem.TYPE_GOVERNMENT_SECTOR) || (itemType == MainSearchServiceItem.YPE_GOVERNMENT_SERVICE) || (itemType == 1001)) {
            return itemType;
        }
        return 7;
    }
}
