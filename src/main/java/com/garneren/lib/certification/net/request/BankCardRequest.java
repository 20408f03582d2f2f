/*
 * JSON body for the bank card check, built by CertificationApiClient.verifyBankCard from the card
 * number and holder name under the cardNo and userName keys.
 */
package com.garneren.lib.certification.net.request;

import com.google.gson.annotations.SerializedName;

public class BankCardRequest {
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("userName")
    public String userName;

    public BankCardRequest(String cardNo, String userName) {
        this.cardNo = cardNo;
        this.userName = userName;
    }
}
