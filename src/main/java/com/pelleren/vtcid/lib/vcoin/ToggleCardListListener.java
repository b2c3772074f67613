package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.view.View;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.request.RequestHelper;

/**
 * Shows or hides the card list, loading it from the server first if it is empty.
 */
final class ToggleCardListListener implements View.OnClickListener {
    
    /** The panel. */
    private VcoinPanel panel;
    
    /** The activity. */
    private final Activity activity;

    /**
     * Instantiates a new toggle card list listener.
     *
     * @param vcoinpanel the vcoin panel
     * @param context the context
     */
    ToggleCardListListener(VcoinPanel vcoinpanel, Activity context) {
        panel = vcoinpanel;
        activity = context;
    }

    /**
     * {@inheritDoc}. Hiển thị show/hide danh sách thẻ
     */
    public final void onClick(View view) {
        // A null or empty cardList sends the card list request instead of toggling the container.
        if (VcoinPanel.cardList != null && VcoinPanel.cardList.size() > 0) {
            if(panel.views.cardListContainer.getVisibility()==View.GONE)
            {
                panel.views.cardListContainer.setVisibility(View.VISIBLE);
                panel.views.historyContainer.setVisibility(View.GONE);
            }
            else
            {
                panel.views.cardListContainer.setVisibility(View.GONE);
            }
            // A list view with no children gets its adapter and is forced visible. This overrides
            // the toggle just made and hides history.
            if(panel.views.cardListView.getChildCount()<=0)
            {
                CardAdapter mAdapter = new CardAdapter(
                panel,panel.context);
                panel.views.cardListView.setAdapter(mAdapter);
                panel.views.cardListContainer.setVisibility(View.VISIBLE);
                panel.views.historyContainer.setVisibility(View.GONE);

            }
        } else {
            // The account must exist, because its id is read here without a null check.
            String requestData = RequestHelper.buildRequest(
                    VTCid.appId, 36,
                    "android",1, VTCid.environment,VTCid.getInstance().getAccount().getAccountId());
            (new CardListTask(panel, activity)).execute(new String[]{requestData});
        }
    }
}
