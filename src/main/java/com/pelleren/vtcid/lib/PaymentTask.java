/*
 * Runs the payment item request off the main thread, then, on the main thread, replaces
 * VTCPaymentActivity.items with the parsed array and binds a PaymentAdapter and an
 * ItemClickListener to the activity's grid. The list is filled before the adapter is built,
 * because both the adapter and the listener read it.
 */
package com.pelleren.vtcid.lib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the payment items (NORMAL mode) into VTCPaymentActivity.items, as JSONObjects with id,
 * name and type, then binds them to the activity's grid.
 */
final class PaymentTask extends AsyncTask<String, Void, String> {

    private final VTCPaymentActivity activity;
    private final ProgressDialog progressDialog;

    PaymentTask(VTCPaymentActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final String doInBackground(String... params) {
        // Uses the fixed default host and port, not VTCid.host; params[0] is the built request
        // string.
        return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        Util.dissMisDialog(progressDialog);
        VTCPaymentActivity.items = new ArrayList();
        try {
            // A failed request returns "", so this throws and the grid stays empty; if one element
            // isn't an object, the items read before it are kept.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                VTCPaymentActivity.items.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.gridView.setAdapter(new PaymentAdapter(activity, activity.activity));
        activity.gridView.setOnItemClickListener(new ItemClickListener(activity));
    }
}
