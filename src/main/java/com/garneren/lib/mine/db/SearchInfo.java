/*
 * Plain DBFlow model holding one search result's display and link fields, tagged with a row layout
 * type.
 */
package com.garneren.lib.mine.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchInfo extends BaseModel {
    public static final int TYPE_ICON_TWOTEXT = 2;//图标+两段文字

    /**
     * Row layout type; every instance starts as TYPE_ICON_TWOTEXT.
     */
    public int typeitem = TYPE_ICON_TWOTEXT;

    public int id;
    public String type;
    public String picURL;
    public String title;
    public String name;
    public String affarisId;
    public String affarisName;
    public String queryLink;
    public String orderLink;
    public String link;
    public String source;
    public String affarisType;
    public String ifOnlineSb;
    public String h5LinkURL;
}
