package com.pelleren.vtcid.lib.enhance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.EnhanceCallback;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the EPOS payment link (request code 7) and answers the callback: a positive
 * ResponseStatus gives the PaymentLink, any other status the server's Description.
 */
public final class EnhanceTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final EnhanceCallback callback;
    private ProgressDialog progressDialog;

    /**
     * progressDialog may be null; a wait dialog is then shown while the request runs.
     */
    public EnhanceTask(Activity activity, EnhanceCallback callback, ProgressDialog progressDialog) {
        this.activity = activity;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null,
                    "Xin vui lòng đợi trong giây lát", true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return new HttpClient(activity, VTCid.host, VTCid.port, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        Util.dissMisDialog(progressDialog);
        ALog.d("enhance", result);
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("ResponseStatus") > 0) {
                callback.onSuccess(json.getString("PaymentLink"));
            } else {
                callback.onFailure(json.getString("Description"));
            }
        } catch (JSONException e) {
            callback.onFailure("Lỗi hệ thống");
        }
    }
}
