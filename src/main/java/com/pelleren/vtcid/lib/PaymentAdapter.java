/*
 * Builds one grid row per entry of VTCPaymentActivity.items, showing its name in list order, so a
 * row's position is the index that ItemClickListener reads back.
 */
package com.pelleren.vtcid.lib;

import android.app.Activity;

import com.pelleren.vtcid.lib.vcoin.VcoinPanelView;

import org.json.JSONObject;

/**
 * Shows the name of each payment item in VTCPaymentActivity.items.
 */
final class PaymentAdapter extends VcoinPanelView.RowAdapter {

    PaymentAdapter(VTCPaymentActivity owner, Activity activity) {
        super(activity);
        for (Object item : VTCPaymentActivity.items) {
            add(((JSONObject) item).optString("name"));
        }
    }
}
