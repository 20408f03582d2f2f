/*
 * Holder for a single int type, serialized under the key "type".
 */
package com.garneren.lib.search.bean;

import com.google.gson.annotations.SerializedName;

public class SearchTypeHolder {

    @SerializedName("type")
    public int type;

    public SearchTypeHolder(int type) {
        this.type = type;
    }
}
