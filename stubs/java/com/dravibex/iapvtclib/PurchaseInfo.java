// Stand-in for the in-app billing library's purchase data: the store's JSON answer and its signature.
package com.dravibex.iapvtclib;

public class PurchaseInfo {
    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
