/*
 * Search entry persisted through DBFlow's BaseModel. It holds one service's display strings, links
 * and affiliation fields, plus a layout type, typeitem, that starts at TYPE_ICON_TWOTEXT (2).
 */
package com.garneren.lib.home.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchInfo extends BaseModel {


    public String name;
    public String title;
    public String type;
    public String link;
    public String orderLink;
    public String picURL;
    public String queryLink;
    public String h5LinkURL;
    public String affarisType;
    public String affarisName;
    public String affarisId;
    public String ifOnlineSb;
    public String source;

    //搜索框类型
    public int typeitem = 2;
    public int id;

    public static final int TYPE_ICON_TWOTEXT = 2;
}
