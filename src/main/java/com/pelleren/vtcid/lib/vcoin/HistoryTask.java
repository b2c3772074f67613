/*
 * Reuses CardListTask's request and JSON-array parsing but overrides show. The parsed list goes
 * into the static VcoinPanel.historyList and is bound to the history list view. The history
 * container then replaces the card list and the given progress dialog is closed.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.pelleren.vtcid.lib.util.Util;

import java.util.ArrayList;

/**
 * Loads the account's history into VcoinPanel.historyList and shows it in the panel's history
 * list.
 */
final class HistoryTask extends CardListTask {

    private final ProgressDialog progressDialog;

    HistoryTask(VcoinPanel panel, Activity activity, ProgressDialog progressDialog) {
        super(panel, activity);
        this.progressDialog = progressDialog;
    }

    @Override
    void show(ArrayList list) {
        // Reached through onPostExecute even when the answer is unreadable, so the dialog closes
        // then too, with an empty list.
        Util.dissMisDialog(progressDialog);
        VcoinPanel.historyList = list;
        panel.views.historyListView.setAdapter(new HistoryAdapter(panel, panel.context));
        panel.views.cardListContainer.setVisibility(View.GONE);
        panel.views.historyContainer.setVisibility(View.VISIBLE);
    }
}
