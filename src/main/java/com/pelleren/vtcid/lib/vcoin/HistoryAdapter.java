package com.pelleren.vtcid.lib.vcoin;

import android.content.Context;

import org.json.JSONObject;

/**
 * Shows each entry of VcoinPanel.historyList: its time, then its description and Vcoin.
 */
final class HistoryAdapter extends VcoinPanelView.RowAdapter {

    HistoryAdapter(VcoinPanel panel, Context context) {
        super(context);
        for (Object item : VcoinPanel.historyList) {
            JSONObject entry = (JSONObject) item;
            add(entry.optString("time") + "\n" + entry.optString("description") + ": "
                    + entry.optString("vcoin") + " Vcoin");
        }
    }
}
