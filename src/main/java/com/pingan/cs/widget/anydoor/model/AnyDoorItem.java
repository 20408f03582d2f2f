/*
 * Plain data holder for one entry: id, name, text and icon resource.
 */
package com.pingan.cs.widget.anydoor.model;

public class AnyDoorItem {
    public String  id;
    public String  name;
    public String  text;
    public int     iconRes;

}
