/*
 * Plain holder for a component's height, color and type values.
 */
package com.garneren.lib.home.model;

public class ComponentStyle {


    public int height;
    public String color;
    public String type;
}
