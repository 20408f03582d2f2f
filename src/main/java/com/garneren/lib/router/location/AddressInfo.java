/*
 * Plain holder of public, mutable address strings delivered through LocationCallback; any field
 * left unset stays null.
 */
package com.garneren.lib.router.location;

public class AddressInfo {
    public String province;
    public String city;
    public String district;
    public String street;
    public String aoiName;
    public String address;
}
