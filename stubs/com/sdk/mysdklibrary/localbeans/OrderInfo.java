/*
 * Order fields that MySdkApi.startPay keeps; each setter only stores its argument.
 */
package com.sdk.mysdklibrary.localbeans;

import org.json.JSONObject;

/**
 * Stand-in for the MyZTai SDK's order (not rebuilt here).
 */
public class OrderInfo {
    public String amount;
    public String feepoint;
    public String productname;
    public String transactionId;
    public String payurl;
    public JSONObject extraInfo;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFeepoint(String feepoint) {
        this.feepoint = feepoint;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
