/*
 * Stand-in for the swiftpass payment SDK (not served): the payment request its callers fill.
 */
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTokenId() {
        return tokenId;
    }

    @Override
    public String toString() {
        return "RequestMsg{tokenId=" + tokenId + ", tradeType=" + tradeType + ", appId=" + appId + "}";
    }
}
