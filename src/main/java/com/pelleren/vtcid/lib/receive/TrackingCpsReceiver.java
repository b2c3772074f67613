package com.pelleren.vtcid.lib.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelleren.vtcid.lib.util.Util;

/**
 * Receives Google Play's install referrer, keeps it in the SDK's preferences (key "referrer") and
 * tracks it at once. isFirst then tells VTCid.startSdk to skip its own CPS tracking once.
 */
public class TrackingCpsReceiver extends BroadcastReceiver {

    public static boolean isFirst = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            Util.getPreferences(context).edit()
                    .putString("referrer", intent.getStringExtra("referrer")).commit();
            Util.trackCps(context);
            isFirst = true;
        }
    }
}
