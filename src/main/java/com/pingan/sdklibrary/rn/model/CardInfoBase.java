/*
 * Groups a card's identifiers, state, transaction list and an optional CardInfoAdvance into one
 * serializable object. cardType and cardStatus are ints while the other scalar fields are Strings.
 * The setters assign references directly, so the list and nested object stay shared with whoever
 * passed them in. toString flattens every field into one line for logging.
 */
package com.pingan.sdklibrary.rn.model;

import com.pingan.sdklibrary.model.CardTransactionRecord;

import java.io.Serializable;
import java.util.List;

/**
 *  卡信息
 */
public class CardInfoBase implements Serializable {
    /**
     * Pinned to 1L so compatible field additions keep older serialized data readable. Serializing
     * also needs the tradeRecord list and its CardTransactionRecord elements to be serializable,
     * or NotSerializableException is thrown.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Both ints default to 0 when never set, so 0 cannot be told apart from an unset value.
     */
    private int cardType;
    private int cardStatus;
    private String cardNo;
    private String overMoney;
    private String cardCode;
    private String iccid;
    private String cardStationStatus;
    /**
     * Null until set, and BaseCardOperator.getTradeRecords returns null for zero records, so
     * readers must handle null.
     */
    private List<CardTransactionRecord> tradeRecord;

    private CardInfoAdvance cardInfoAdvance;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOverMoney() {
        return overMoney;
    }

    public void setOverMoney(String overMoney) {
        this.overMoney = overMoney;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public List<CardTransactionRecord> getTradeRecord() {
        return tradeRecord;
    }

    public void setTradeRecord(List<CardTransactionRecord> tradeRecord) {
        this.tradeRecord = tradeRecord;
    }

    public String getCardStationStatus() {
        return cardStationStatus;
    }

    public void setCardStationStatus(String cardStationStatus) {
        this.cardStationStatus = cardStationStatus;
    }

    public CardInfoAdvance getCardInfoAdvance() {
        return cardInfoAdvance;
    }

    public void setCardInfoAdvance(CardInfoAdvance cardInfoAdvance) {
        this.cardInfoAdvance = cardInfoAdvance;
    }

    @Override
    public String toString() {
        return "CardInfoBase{" +
                "cardType=" + cardType +
                ", cardStatus=" + cardStatus +
                ", cardNo='" + cardNo + '\'' +
                ", overMoney='" + overMoney + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", iccid='" + iccid + '\'' +
                ", cardStationStatus='" + cardStationStatus + '\'' +
                ", tradeRecord=" + tradeRecord +
                ", cardInfoAdvance=" + cardInfoAdvance +
                '}';
    }
}
