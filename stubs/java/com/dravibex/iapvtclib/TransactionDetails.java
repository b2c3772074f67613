// Stand-in for the in-app billing library's transaction details: order id and purchase data.
package com.dravibex.iapvtclib;

public class TransactionDetails {
    public final String orderId;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(String orderId, PurchaseInfo purchaseInfo) {
        this.orderId = orderId;
        this.purchaseInfo = purchaseInfo;
    }
}
