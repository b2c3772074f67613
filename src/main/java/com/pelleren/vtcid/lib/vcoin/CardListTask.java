package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the card types into VcoinPanel.cardList and shows them in the panel's card list.
 * HistoryTask reuses the loading for the history list.
 */
class CardListTask extends AsyncTask<String, Void, String> {

    final VcoinPanel panel;
    private final Activity activity;

    CardListTask(VcoinPanel panel, Activity activity) {
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(String... params) {
        return new HttpClient(activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false, VTCid.TIMEOUT)
                .request(params[0]);
    }

    /**
     * Reads the answer's JSON array, as JSONObjects; an unreadable answer gives an empty list.
     */
    @Override
    protected final void onPostExecute(String result) {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        show(list);
    }

    /**
     * Stores the list, binds it and shows it in place of the other list.
     */
    void show(ArrayList list) {
        VcoinPanel.cardList = list;
        panel.views.cardListView.setAdapter(new CardAdapter(panel, panel.context));
        panel.views.historyContainer.setVisibility(View.GONE);
        panel.views.cardListContainer.setVisibility(View.VISIBLE);
    }
}
