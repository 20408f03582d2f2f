/*
 * Holds one search result entry as a DBFlow BaseModel with public fields for ids, names, picture,
 * type and several links; typeitem starts at 1 unless set.
 */
package com.garneren.lib.affair.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchInfo extends BaseModel{

	public int id;

	public String affarisId;

	public String affarisName;

	public String picURL;

	public String affarisType;

    public String ifOnlineSb;

    public String name;

    public String title;

    public String type;

    public String link;

    public String h5LinkURL;

    public String queryLink;

    public String orderLink;

    public int typeitem = 1;

    public String source;
}
