package com.pelleren.vtcid.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Message dialogs and tracking event names.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    /**
     * Shows the message with an "Đồng ý" button. When finishOnClose is true, the button also
     * finishes the activity; the dialog can only be closed by its button.
     */
    public static void show(final Activity activity, String message, final boolean finishOnClose) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnClose) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * The tracking event name of a purchase of the given value, for example 3000 gives
     * "telco_purchase_3000".
     */
    public static String getEventName(int value) {
        return "telco_purchase_" + value;
    }
}
