package com.pelleren.vtcid.lib;

import android.app.Activity;

import com.pelleren.vtcid.lib.enhance.EnhanceLinkOpener;
import com.pelleren.vtcid.lib.util.AlertHelper;

/**
 * EnhanceTask's answer to the EPOS link request of paymentByCard. A link is kept in the enhance
 * model, so later payments open it directly, and opened now; a failure is shown to the user.
 */
public final class EnhanceCallback {

    private final VTCid vtcid;
    private final Activity activity;

    public EnhanceCallback(VTCid vtcid, Activity activity) {
        this.vtcid = vtcid;
        this.activity = activity;
    }

    /**
     * Called with the server's PaymentLink when the request succeeded.
     */
    public void onSuccess(String paymentLink) {
        vtcid.getEnhanceModel().setPaymentLink(paymentLink);
        new EnhanceLinkOpener(activity).open();
    }

    /**
     * Called with the message to show when the request failed.
     */
    public void onFailure(String message) {
        AlertHelper.show(activity, message, false);
    }
}
