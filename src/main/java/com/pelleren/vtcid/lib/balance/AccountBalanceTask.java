/*
 * Fetches the account balance in the background. On the main thread it either publishes an
 * AccountBalanceModel on VTCid and then reports success, or reports failure, so each outcome ends
 * in one callback call.
 */
package com.pelleren.vtcid.lib.balance;

import android.app.Activity;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountBalanceModel;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the account balance (request code 21). On success the balance is published on VTCid and
 * the callback gets BALANCE (6) with -1 and the server's answer; otherwise 0 and the server's
 * Description.
 */
public final class AccountBalanceTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final IVTCid callback;

    public AccountBalanceTask(Activity activity, IVTCid callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // Uses VTCid's current host and port; a failed request comes back as "", which the JSON
        // parse below turns into the system-error answer.
        return new HttpClient(activity, VTCid.host, VTCid.port, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        ALog.d("accountBalance", result);
        try {
            JSONObject json = new JSONObject(result);
            // Only a ResponseStatus above zero is success; for example -1 or 0 sends the server's
            // Description with status 0.
            if (json.getInt("ResponseStatus") > 0) {
                AccountBalanceModel model = new AccountBalanceModel();
                model.setAccountId(json.getInt("AccountID"));
                model.setBalance(json.getLong("Balance"));
                // Set before the callback runs, so a listener that reads VTCid's balance model
                // inside requestResult already sees the new value.
                VTCid.getInstance().setAccountBalanceModel(model);
                callback.requestResult(VTCid.BALANCE, -1, result);
            } else {
                callback.requestResult(VTCid.BALANCE, 0, json.getString("Description"));
            }
        } catch (JSONException e) {
            // Also reached when a success answer lacks AccountID or Balance; no model is published
            // then.
            callback.requestResult(VTCid.BALANCE, 0, "Lỗi hệ thống");
        }
    }
}
