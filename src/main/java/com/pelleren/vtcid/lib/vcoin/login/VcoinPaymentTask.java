/*
 * Sends one wallet-payment request off the UI thread and, back on the UI thread, turns the JSON
 * answer into either the record screen or a toast. The ProgressDialog left up by LoginTask is
 * dismissed before parsing, so every outcome, a parse failure included, closes it.
 */
package com.pelleren.vtcid.lib.vcoin.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCPaymentActivity;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.lib.vcoin.VcoinPanel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the wallet payment. A paid one is reported to the payment callback as PAYMENT and its
 * record is shown (state 41); otherwise the server's Description is shown.
 */
final class VcoinPaymentTask extends AsyncTask<String, Void, String> {

    /**
     * Used for the HTTP client, the toasts and the content view swap.
     */
    private final Activity activity;
    /** LoginTask's dialog, still up. */
    private final ProgressDialog progressDialog;

    VcoinPaymentTask(LoginPanel panel, Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final String doInBackground(String... params) {
        return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        Util.dissMisDialog(progressDialog);
        try {
            JSONObject json = new JSONObject(result);
            // Only values above zero count as paid: 1 leads to the record, while 0 or -1 leads to
            // the Description toast.
            if (json.getInt("ResponseStatus") > 0) {
                IVTCid callback = VTCid.getInstance().getIVTCid();
                if (callback != null) {
                    callback.requestResult(VTCid.PAYMENT, Activity.RESULT_OK, "success");
                }
                // VcoinRecord reads the pack from VTCid's info model, which was set when the pack
                // was picked in VcoinDialogView.
                VcoinPanel.itemInfo = new VcoinRecord(activity, json.getString("TransactionID"));
                VTCPaymentActivity.screenState = 41;
                activity.setContentView(VcoinPanel.itemInfo.getRootView());
            } else {
                Toast.makeText(activity, json.getString("Description"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Non-JSON text, or an answer missing ResponseStatus, TransactionID or Description,
            // ends here with a short generic toast.
            Toast.makeText(activity, "Lỗi hệ thống", Toast.LENGTH_SHORT).show();
        }
    }
}
