/*
 * Plain holder for one transaction-log entry as parsed by NfcCardReader.readRecords from a
 * 46-hex-char line; the two int fields are decoded from hex, and the string fields keep the raw
 * hex text.
 */
package com.talbevo.tech.sdk.nfc.model;

public class Record {
    private String sequenceNo;
    /**
     * Decoded from chars 10–18 as hex, e.g. "000003E8" gives 1000.
     */
    private int amount;
    /**
     * Decoded from chars 4–10 of the line as hex.
     */
    private int overdraftFacility;
    private String type;
    private String terminalNo;
    private String date;

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public int getOverdraftFacility() {
        return overdraftFacility;
    }

    public void setOverdraftFacility(int overdraftFacility) {
        this.overdraftFacility = overdraftFacility;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
