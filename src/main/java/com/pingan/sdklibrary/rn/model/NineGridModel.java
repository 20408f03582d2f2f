package com.pingan.sdklibrary.rn.model;

import java.io.Serializable;
import java.util.List;

/** A page of the mini-program list. */
public class NineGridModel implements Serializable {
    private int total;
    private List<AppletModel> rows;

    public int getTotal() {
        return total;
    }

    public List<AppletModel> getRows() {
        return rows;
    }
}
