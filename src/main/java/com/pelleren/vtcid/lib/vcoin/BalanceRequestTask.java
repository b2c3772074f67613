/*
 * Sends a prepared request off the main thread and reports the account balance in a dialog.
 * doInBackground posts params[0] to the default host and port. onPostExecute first closes the
 * caller's progress dialog, then branches on ResponseStatus. A positive status shows the formatted
 * Balance, and any other status shows the server's Description.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.AlertHelper;
import com.pelleren.vtcid.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the balance request and shows the account's balance, or the server's Description.
 */
final class BalanceRequestTask extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final ProgressDialog progressDialog;

    BalanceRequestTask(VcoinPanel panel, Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final String doInBackground(String... params) {
        // Only the first parameter is sent, so execute needs at least one string.
        return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        // Closed before parsing so the dialog goes away on success and on a JSON failure alike.
        Util.dissMisDialog(progressDialog);
        try {
            JSONObject json = new JSONObject(result);
            // For example, ResponseStatus 1 with Balance 1234567 gives "Số dư: 1.234.567 Vcoin",
            // while a status of 0 shows Description instead.
            String message = json.getInt("ResponseStatus") > 0
                    ? "Số dư: " + Util.formatMoney(json.getLong("Balance"), "Vcoin")
                    : json.getString("Description");
            AlertHelper.show(activity, message, false);
        } catch (JSONException e) {
            Toast.makeText(activity, "Lỗi hệ thống", Toast.LENGTH_SHORT).show();
        }
    }
}
