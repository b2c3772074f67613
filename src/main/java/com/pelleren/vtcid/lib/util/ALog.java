/*
 * Passes debug messages to Android's Log.d with the caller's tag unchanged.
 */
package com.pelleren.vtcid.lib.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class ALog {

    private ALog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
