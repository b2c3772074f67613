package com.pelleren.vtcid.lib.enhance;

import android.app.Activity;

import com.pelleren.vtcid.lib.VTCid;

/**
 * Opens the enhance model's payment link (the EPOS page) in an EnhanceWebView.
 */
public final class EnhanceLinkOpener {

    private final Activity activity;

    public EnhanceLinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        new EnhanceWebView(activity).open(VTCid.getInstance().getEnhanceModel().getPaymentLink());
    }
}
