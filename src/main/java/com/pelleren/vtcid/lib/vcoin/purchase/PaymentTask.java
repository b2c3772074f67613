/*
 * Sends the purchase-check request off the UI thread with a fixed 60000 timeout, where the other
 * tasks pass VTCid.TIMEOUT, and handles the JSON answer on the UI thread. The dialog is dismissed
 * first in every outcome. A paid answer reads the pack from VTCid's info model for tracking, so
 * the pack must have been picked in VcoinDialogView first.
 */
package com.pelleren.vtcid.lib.vcoin.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.AlertHelper;
import com.pelleren.vtcid.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the server check a Google Play purchase. A paid one is tracked, reported to the payment
 * callback as PAYMENT and closes the activity; otherwise the Description is shown, and closing it
 * closes the activity.
 */
final class PaymentTask extends AsyncTask<String, Void, String> {

    /**
     * The context builds the HTTP client; the activity is used separately for tracking, alerts and
     * finish.
     */
    private final Context context;
    private final VcoinPurchaseActivity activity;
    private final ProgressDialog progressDialog;

    PaymentTask(Context context, VcoinPurchaseActivity activity, ProgressDialog progressDialog) {
        this.context = context;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final String doInBackground(String... params) {
        return new HttpClient(context, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, 60000)
                .request(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        Util.dissMisDialog(progressDialog);
        try {
            JSONObject json = new JSONObject(result);
            // Only statuses above zero count as paid; 0 and below show the Description.
            if (json.getInt("ResponseStatus") > 0) {
                AccountInfo pack = VTCid.getInstance().getInfoModel();
                // Tracks the price in VNĐ, the amount, the server's TransactionID,
                // VTCid.paymentItemId and "google_play", all before the callback runs.
                activity.trackPurchase(pack.getPriceVnd(), pack.getAmount(),
                        json.getString("TransactionID"), VTCid.paymentItemId, "google_play");
                IVTCid callback = VTCid.getInstance().getIVTCid();
                if (callback != null) {
                    callback.requestResult(VTCid.PAYMENT, Activity.RESULT_OK, "success");
                }
                // Finishing comes after the callback, so the game hears of the payment before the
                // activity closes.
                activity.finish();
            } else {
                AlertHelper.show(activity, json.getString("Description"), true);
            }
        } catch (JSONException e) {
            // Non-JSON text or a missing key ends here with a generic alert.
            AlertHelper.show(activity, "Lỗi hệ thống", true);
        }
    }
}
