/*
 * Hosts an in-app purchase. onCreate reads the product id from the library's info model into price
 * and creates a BillingProcessor, whose BillingHandler starts the purchase once billing is ready.
 * onActivityResult offers results to the processor first, because the purchase flow returns
 * through it, and onDestroy releases the processor. trackPurchase reports a purchase to the
 * analytics tracker, ValuePotion, AppsFlyer and Facebook.
 */
package com.pelleren.vtcid.lib.vcoin.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.ALog;
import com.valuepotion.sdk.ValuePotion;
import com.dravibex.iapvtclib.BillingProcessor;

import java.util.HashMap;
import java.util.Map;

public class VcoinPurchaseActivity extends Activity
{
  /**
   * Log tag also used by BillingHandler.
   */
  public static final String TAG = VcoinPurchaseActivity.class.getName();
  private static final String emptyTag = null;

  BillingProcessor billing = null;
  /**
   * Holds the info model's product id, which BillingHandler passes to purchase.
   */
  public String price = "";

  /**
   * paramInt goes to the analytics tracker and ValuePotion, the latter tagged VND. paramDouble is
   * the revenue sent to AppsFlyer and Facebook, both tagged USD. paramString3 serves as action,
   * content type and content id.
   */
  final void trackPurchase(int paramInt, double paramDouble, String paramString1, String paramString2, String paramString3) {
    Bundle bundle = new Bundle();
    bundle.putString("vtctransid", paramString1);
    bundle.putString("partnertransid", paramString2);
    bundle.putString("paymenttype", paramString3);

    VTCid.tracker.send(new HitBuilders.EventBuilder().setCategory("and_ga_ia_purchase").setAction(paramString3).setValue(paramInt).build());

    ValuePotion.getInstance().trackPurchaseEvent("vp_purchase", this.price, "", paramInt, "VND", "", "", "", "");

    Map<String, Object> eventValue = new HashMap<String, Object>();
    eventValue.put("af_revenue", Double.valueOf(paramDouble));
    eventValue.put("af_content_type", paramString3);
    eventValue.put("af_currency", "USD");
    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase", eventValue);

    AppEventsLogger logger = AppEventsLogger.newLogger(this, VTCid.facebookAppId);
    Bundle noti = new Bundle();
    noti.putString("fb_currency", "USD");
    noti.putString("fb_content_type", paramString3);
    noti.putString("fb_content_id", paramString3);
    logger.logEvent("fb_mobile_purchase", paramDouble, noti);
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    ALog.d(TAG, "onActivityResult");

    // Results the processor handles are not passed to super. This relies on onCreate having set
    // billing.
    if (!this.billing.handleActivityResult(paramInt1, paramInt2, paramIntent)) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ALog.d("mytag", "pricevnd: " + VTCid.getInstance().getInfoModel().getPriceVnd());

    this.price = VTCid.getInstance().getInfoModel().getProductId();
    // The handler gets this activity so it can read price and billing when called back.
    this.billing = new BillingProcessor(this, null, new BillingHandler(this));
  }

  protected void onDestroy() {
    // The null check covers a destroy before onCreate assigned billing.
    if (this.billing != null) {
        this.billing.release();
    }
    super.onDestroy();
  }

}
