/*
 * Loads the exchange-rate list for a Vcoin page and binds it to the page's list view. onPreExecute
 * shows a progress dialog if none is open, and doInBackground requests the first string argument
 * from the default host. onPostExecute parses a JSON array into AccountInfo entries stored in
 * page.rates. The adapter and the item click listener are attached even when parsing fails.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RateLoadTask extends AsyncTask {

    private VcoinPage page;

    RateLoadTask(VcoinPage vcoinpage) {
        page = vcoinpage;
    }

    protected final Object doInBackground(Object[] params) {
        String request = ((String[]) params)[0];
        return (new HttpClient(page.activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false,
                VTCid.TIMEOUT)).request(request);
    }

    protected final void onPostExecute(Object result) {
        String response = (String) result;
        Util.dissMisDialog(page.progressDialog);
        page.progressDialog = null;
        ALog.d("lít quy doi", response);
        // rates is replaced before parsing, so a failed parse never leaves the previous list.
        // Entries added before a bad element stay: if the third object lacks vcoinValue, two rates
        // are shown.
        page.rates = new ArrayList();
        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                AccountInfo accountinfo = new AccountInfo();
                accountinfo.setMoneyGameValue(jsonobject.getInt("moneyGameValue"));
                accountinfo.setMoneyGameCurrency(jsonobject.getString("moneyGameCurrency"));
                accountinfo.setVcoinValue(jsonobject.getDouble("vcoinValue"));
                page.rates.add(accountinfo);
            }

        } catch (JSONException jsonexception) {
            Toast.makeText(page.activity, "Lỗi hệ thống", Toast.LENGTH_SHORT).show();
            jsonexception.printStackTrace();
        }
        RateAdapter rateadapter = new RateAdapter(page,
                page.rates);

        // Because this is outside the try, an empty or partial list still gets an adapter and a
        // RateItemClickListener.
        page.view.rateListView.setAdapter(rateadapter);
        page.view.rateListView.setOnItemClickListener(new RateItemClickListener(page));
    }

    protected final void onPreExecute() {
        if (page.progressDialog == null) {
            page.progressDialog = ProgressDialog.show(page.activity, null, "Xin vui lòng đợi trong giây lát", true);
        }
    }
}
