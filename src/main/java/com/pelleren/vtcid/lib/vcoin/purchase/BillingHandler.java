/*
 * Handles BillingProcessor callbacks for VcoinPurchaseActivity. Once billing is initialised it
 * starts a purchase of the activity's price field. A completed purchase is reported to the server
 * through PaymentTask, with the purchase data and signature plus the logged-in account's name,
 * access token and id. Billing errors show an alert, and a restored history is only logged.
 */
package com.pelleren.vtcid.lib.vcoin.purchase;

import android.content.Context;

import com.pelleren.vtcid.request.RequestHelper;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.AlertHelper;
import com.pelleren.vtcid.lib.util.Util;
import com.dravibex.iapvtclib.BillingProcessor;
import com.dravibex.iapvtclib.TransactionDetails;

final class BillingHandler
  implements BillingProcessor.IBillingHandler
{
  private VcoinPurchaseActivity activity;

  BillingHandler(VcoinPurchaseActivity activity)
  {
    this.activity = activity;
  }

  public final void onBillingError(int paramInt, Throwable paramThrowable){
    AlertHelper.show(this.activity, "Giao dịch thất bại [Error code " + paramInt + "]", true);
  }

  public final void onBillingInitialized() {
    ALog.d(VcoinPurchaseActivity.TAG, "onBillingInitialized " + this.activity.price);
    // The purchase starts as soon as billing is ready, so opening the activity is enough to
    // trigger it; price holds the product id set in onCreate.
    this.activity.billing.purchase(this.activity, this.activity.price);
  }

  public final void onProductPurchased(String paramString, TransactionDetails paramTransactionDetails) {
    ALog.d(VcoinPurchaseActivity.TAG, "onProductPurchased " + paramTransactionDetails.orderId);
    // getAccount is read three times with no null check, so an account must be logged in when a
    // purchase completes. The response data and signature are forwarded as received.
    String request = RequestHelper.buildRequest(VTCid.appId, 41, "android", 1, VTCid.environment, 
      VTCid.getInstance().getAccount().getRawAccountName(), 
      VTCid.getInstance().getAccount().getAccessToken(), 
      Util.getDeviceId((Context) this.activity), 
      paramTransactionDetails.purchaseInfo.responseData, 
      VTCid.paymentItemId, 
      VTCid.getInstance().getAccount().getAccountId(), 
      paramTransactionDetails.purchaseInfo.signature);

    // No progress dialog is passed for this request.
    PaymentTask taskPayment = new PaymentTask(this.activity, this.activity, null);
    String[] arrayOfString = new String[1];
    arrayOfString[0] = request;
    taskPayment.execute(arrayOfString);
  }

  public final void onPurchaseHistoryRestored() {
    ALog.d(VcoinPurchaseActivity.TAG, "onPurchaseHistoryRestored()");
    // Owned products and subscriptions are only logged here; nothing is re-sent to the server.
    for (String listOwnedProduct : this.activity.billing.listOwnedProducts()) {
        ALog.d(VcoinPurchaseActivity.TAG, "Owned Managed Product: " + listOwnedProduct);
    }
    for (String OwnedSubscription : this.activity.billing.listOwnedSubscriptions()) {
        ALog.d(VcoinPurchaseActivity.TAG, "Owned Subscription: " + OwnedSubscription);
    }
  }
}
