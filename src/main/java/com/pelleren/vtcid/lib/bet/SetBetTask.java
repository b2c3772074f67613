/*
 * Sends a bet request in the background and, on the main thread, shows the outcome as one long
 * toast; no IVTCid callback is told.
 */
package com.pelleren.vtcid.lib.bet;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the bet built by VTCid.setBet and shows the server's answer: "Đặt cược thành công" for a
 * positive ResponseStatus, the server's Description otherwise.
 */
public final class SetBetTask extends AsyncTask<String, Void, String> {
    private final Activity activity;

    public SetBetTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Uses VTCid's current host and port; a failed request returns "", which fails the JSON
        // parse below.
        return new HttpClient(activity, VTCid.host, VTCid.port, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        ALog.d("setBet", result);
        String message;
        try {
            JSONObject json = new JSONObject(result);
            // Only a ResponseStatus above zero counts as success.
            if (json.getInt("ResponseStatus") > 0) {
                message = "Đặt cược thành công";
            } else {
                message = json.getString("Description");
            }
        } catch (JSONException e) {
            // Also taken when the answer lacks ResponseStatus, or lacks Description on failure.
            message = "Lỗi hệ thống";
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
