/*
 * Gives a JSON response that is a bare list of AreaInfo entries a concrete, non-generic type.
 */
package com.garneren.lib.user.address.server2.resp;

import com.garneren.lib.user.address.param.AreaInfo;

import java.util.ArrayList;

public class CSAreaListResp extends ArrayList<AreaInfo> {
}
