/*
 * Mutable holder of string fields for one load transaction, with a plain getter and setter per
 * field and no checks on any value. NfcCardReader.initForLoad fills the amount, balance-before,
 * counter, random number, MAC1 and timestamp from the card's reply and the phone clock. The
 * remaining fields are left to callers, and every field stays null until it is set.
 */
package com.talbevo.tech.sdk.nfc.model;

public class Mac2Bean {
    /**
     * Set by initForLoad from the phone's clock as 14 digits in yyyyMMddHHmmss form, not from any
     * time read off the card.
     */
    private String TXN_DT;
    /**
     * Set by initForLoad as the amount in eight uppercase hex digits, e.g. the decimal string
     * "100" becomes "00000064".
     */
    private String TXN_AMT;
    private String CARD_NO;
    /**
     * Chars 0–8 of the initialize-for-load reply, kept as hex text rather than parsed into a
     * number.
     */
    private String CRD_BAL_BEF;
    /**
     * Chars 8–12 of the same reply, four hex chars.
     */
    private String CURR_COUNT;
    private String CRD_TXN_TYPE;
    private String TERMINAL_NO;
    private String DIV_FACTOR;
    /**
     * Chars 16–24 of the reply; chars 12–16 of that reply are not stored in any field.
     */
    private String RAND_NUM;
    /**
     * Chars 24–32 of the reply; a reply shorter than 32 chars makes initForLoad throw before this
     * is set, leaving earlier fields filled and later ones null.
     */
    private String TXN_MAC1;
    private String TXN_TAC;
    private String SEND_TIME;
    private String DEVICE_ID;
    private String DEVICE_TYPE;
    private String DEVICE_OS;
    private String APPKEY;
    private String SIGN;
    private String MOBILE;
    private String SERIAL_NUMBER;
    private String CRD_BAL_AFT;

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String value) {
        this.MOBILE = value;
    }

    public String getTXN_DT() {
        return TXN_DT;
    }

    public void setTXN_DT(String value) {
        this.TXN_DT = value;
    }

    public String getTXN_AMT() {
        return TXN_AMT;
    }

    public void setTXN_AMT(String value) {
        this.TXN_AMT = value;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public void setCARD_NO(String value) {
        this.CARD_NO = value;
    }

    public String getCRD_BAL_BEF() {
        return CRD_BAL_BEF;
    }

    public void setCRD_BAL_BEF(String value) {
        this.CRD_BAL_BEF = value;
    }

    public String getCURR_COUNT() {
        return CURR_COUNT;
    }

    public void setCURR_COUNT(String value) {
        this.CURR_COUNT = value;
    }

    public String getCRD_TXN_TYPE() {
        return CRD_TXN_TYPE;
    }

    public void setCRD_TXN_TYPE(String value) {
        this.CRD_TXN_TYPE = value;
    }

    public String getTERMINAL_NO() {
        return TERMINAL_NO;
    }

    public void setTERMINAL_NO(String value) {
        this.TERMINAL_NO = value;
    }

    public String getDIV_FACTOR() {
        return DIV_FACTOR;
    }

    public void setDIV_FACTOR(String value) {
        this.DIV_FACTOR = value;
    }

    public String getRAND_NUM() {
        return RAND_NUM;
    }

    public void setRAND_NUM(String value) {
        this.RAND_NUM = value;
    }

    public String getTXN_MAC1() {
        return TXN_MAC1;
    }

    public void setTXN_MAC1(String value) {
        this.TXN_MAC1 = value;
    }


    public String getSEND_TIME() {
        return SEND_TIME;
    }

    public void setSEND_TIME(String value) {
        this.SEND_TIME = value;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String value) {
        this.DEVICE_ID = value;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public void setDEVICE_TYPE(String value) {
        this.DEVICE_TYPE = value;
    }

    public String getDEVICE_OS() {
        return DEVICE_OS;
    }

    public void setDEVICE_OS(String value) {
        this.DEVICE_OS = value;
    }

    public String getAPPKEY() {
        return APPKEY;
    }

    public void setAPPKEY(String value) {
        this.APPKEY = value;
    }

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String value) {
        this.SIGN = value;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String value) {
        this.SERIAL_NUMBER = value;
    }

    public String getCRD_BAL_AFT() {
        return CRD_BAL_AFT;
    }

    public void setCRD_BAL_AFT(String value) {
        this.CRD_BAL_AFT = value;
    }

    public String getTXN_TAC() {
        return TXN_TAC;
    }

    public void setTXN_TAC(String value) {
        this.TXN_TAC = value;
    }
}
