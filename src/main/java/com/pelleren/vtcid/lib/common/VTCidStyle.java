package com.pelleren.vtcid.lib.common;

import android.content.Context;

/**
 * Colours and sizes shared by the SDK's screens. The colours are public so a game can change them.
 */
public final class VTCidStyle {
    public static int textColor = 0xFF333333;
    public static int itemTextColor = 0xFFFFFFFF;
    public static int itemBackgroundColor = 0xFF1B75BB;

    private VTCidStyle() {
    }

    /**
     * Pixels for the given density-independent size, rounded.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
