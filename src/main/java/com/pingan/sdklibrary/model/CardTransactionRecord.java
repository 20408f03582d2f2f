package com.pingan.sdklibrary.model;

import java.io.Serializable;

/** One trade read from a card: when, how much and its sign (" + " load, " - " spend). */
public class CardTransactionRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String date;
    private String money;
    private String type;

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }
}
