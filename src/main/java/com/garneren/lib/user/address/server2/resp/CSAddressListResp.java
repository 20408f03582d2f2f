/*
 * Gives a JSON response that is a bare list of AddressItem entries a concrete, non-generic type.
 */
package com.garneren.lib.user.address.server2.resp;

import com.garneren.lib.user.address.param.AddressItem;

import java.util.ArrayList;

public class CSAddressListResp extends ArrayList<AddressItem> {
}
