/*
 * Toggles the history section of a VcoinPanel, fetching the history first when the shared static
 * historyList is null or empty. When data is present, it switches historyContainer between shown
 * and hidden and hides the card list whenever history is shown. A HistoryAdapter is attached when
 * the list view has no children.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.view.View;

import com.pelleren.vtcid.request.RequestHelper;

/**
 * Shows or hides the history list, loading it from the server first if it is empty.
 */
final class ToggleHistoryListener implements View.OnClickListener {
    private VcoinPanel panel;
    private final Activity activity;

    ToggleHistoryListener(VcoinPanel vcoinpanel, Activity context) {
        panel = vcoinpanel;
        activity = context;
    }

    public final void onClick(View view) {
        if (VcoinPanel.historyList == null || VcoinPanel.historyList.size() <= 0) {
            String requestData = RequestHelper.buildRequest();

            (new HistoryTask(panel, activity, null)).execute(new String[]{requestData});
        } else {

            if(panel.views.historyContainer.getVisibility()==View.GONE)
            {
                panel.views.historyContainer.setVisibility(View.VISIBLE);
                 panel.views.cardListContainer.setVisibility(View.GONE);
            }
            else
            {
                panel.views.historyContainer.setVisibility(View.GONE);
            }
            // With no rows laid out, this block also forces history to be visible, overriding a
            // hide from the branch just above.
            if(panel.views.historyListView.getChildCount()<=0)
            {
                HistoryAdapter mAdapter = new HistoryAdapter(
                panel,panel.context);
                panel.views.historyListView.setAdapter(mAdapter);
                panel.views.cardListContainer.setVisibility(View.GONE);
                panel.views.historyContainer.setVisibility(View.VISIBLE);

            }
        }
    }
}
