/*
 * Carries a card's balance, recharge and credit figures as serializable String properties, and is
 * nested inside CardInfoBase. Each setter stores its argument unchanged and each getter returns
 * it, with no parsing, range check or null handling, so amounts and dates keep whatever text
 * format the producer used.
 */
package com.pingan.sdklibrary.rn.model;

import java.io.Serializable;

/**
 * 卡信息
 */
public class CardInfoAdvance implements Serializable {

    /**
     * Pinned to 1L so that adding a field does not break reading instances serialized earlier,
     * where the new field simply reads as null; changing this number does break it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Amounts and limits such as currBalance, rechargeMinAmount and creditQuota are text, so any
     * arithmetic or comparison on them needs explicit parsing by the caller.
     */
    private String currDate;
    private String currBalance;
    private String currPreAmount;
    private String rechargeMaxNum;
    private String autoRechargeSum;
    private String autoRechargeConsume;
    private String rechargeMinAmount;
    private String creditQuota;
    private String creditEndDate;

    public String getRechargeMinAmount() {
        return rechargeMinAmount;
    }

    public void setRechargeMinAmount(String rechargeMinAmount) {
        this.rechargeMinAmount = rechargeMinAmount;
    }

    public String getAutoRechargeConsume() {
        return autoRechargeConsume;
    }

    public void setAutoRechargeConsume(String autoRechargeConsume) {
        this.autoRechargeConsume = autoRechargeConsume;
    }

    public String getCreditQuota() {
        return creditQuota;
    }

    public void setCreditQuota(String creditQuota) {
        this.creditQuota = creditQuota;
    }

    public String getCreditEndDate() {
        return creditEndDate;
    }

    public void setCreditEndDate(String creditEndDate) {
        this.creditEndDate = creditEndDate;
    }

    public String getCurrBalance() {
        return currBalance;
    }

    public void setCurrBalance(String currBalance) {
        this.currBalance = currBalance;

    }

    public String getRechargeMaxNum() {
        return rechargeMaxNum;
    }

    public void setRechargeMaxNum(String rechargeMaxNum) {
        this.rechargeMaxNum = rechargeMaxNum;
    }


    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public String getAutoRechargeSum() {
        return autoRechargeSum;
    }

    public void setAutoRechargeSum(String autoRechargeSum) {
        this.autoRechargeSum = autoRechargeSum;
    }

    public String getCurrPreAmount() {
        return currPreAmount;
    }

    public void setCurrPreAmount(String currPreAmount) {
        this.currPreAmount = currPreAmount;
    }


}
