package com.pelleren.vtcid.lib.vcoin;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.request.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the account's Vcoin balance on the page, then loads the exchange rates. The progress
 * dialog stays up for RateLoadTask, which dismisses it.
 */
final class VcoinBalanceTask extends AsyncTask<String, Void, String> {

    private final VcoinPage page;

    VcoinBalanceTask(VcoinPage page) {
        this.page = page;
    }

    @Override
    protected final void onPreExecute() {
        if (page.progressDialog == null) {
            page.progressDialog = ProgressDialog.show(page.activity, null,
                    "Xin vui lòng đợi trong giây lát", true);
        }
    }

    @Override
    protected final String doInBackground(String... params) {
        return new HttpClient(page.activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false,
                VTCid.TIMEOUT).request(params[0]);
    }

    @Override
    protected final void onPostExecute(String result) {
        try {
            long balance = new JSONObject(result).getLong("Balance");
            page.view.balanceText.setText("Số dư: " + Util.formatMoney(balance, "Vcoin"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RateLoadTask casts its parameters to String[], so they are passed as one.
        String rates = RequestHelper.buildRequest(VTCid.appId, 22, "android", 1, VTCid.environment);
        new RateLoadTask(page).execute(new String[]{rates});
    }
}
