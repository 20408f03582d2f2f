package com.pingan.sdklibrary.model;

import com.talbevo.tech.sdk.nfc.model.Record;

import java.util.List;

/** What getCardInfo hands JS: card number, type, balance (in fen) and the last trades. */
public class CardInfoModel {
    private String cardNo;
    private String cardType;
    private String overMoney;
    private List<Record> tradeRecord;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setOverMoney(String overMoney) {
        this.overMoney = overMoney;
    }

    public void setTradeRecord(List<Record> tradeRecord) {
        this.tradeRecord = tradeRecord;
    }
}
