package com.garneren.lib.user.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The logged-in user, one row of the `User` table (UserAdapter), keyed by userId. Filled from the
 * login response by field name.
 */
public class User extends BaseModel {

    public String userId;
    public String userName;
    public String sex;
    public String mobileNo;
    public String idCard;
    public String address;
    public String headImg;
    /** 1 when the user passed real-name verification. */
    public int idPassed;
    public String email;
    public String marry;
    public String volk;
    public String birthday;
    public String birthPlace;
    public String degree;
    public String census;
    public String token;
    /** "1" when face login is open; stored in the column hasOpenFace. */
    public String hasOpenface;
    public int collectionNum;
    public int businessNum;
    public String mid;
    public String yqbToken;
    public String sign;
    public long logintime;
}
