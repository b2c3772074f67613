package com.pelleren.vtcid.lib;

import android.view.View;
import android.widget.AdapterView;

import com.pelleren.vtcid.lib.vcoin.VcoinPanel;
import com.pelleren.vtcid.lib.vcoin.config.VcoinConfig;

import org.json.JSONObject;

/**
 * Opens the screen of the picked payment item: type "1" the telco card form (state 2), any other
 * type the Vcoin panel (state 1).
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final VTCPaymentActivity owner;

    ItemClickListener(VTCPaymentActivity owner) {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = (JSONObject) VTCPaymentActivity.items.get(position);
        if (item.optString("type").equals("1")) {
            VTCPaymentActivity.screenState = 2;
            // Kept on VcoinPanel so that back from state 21 can restore it.
            VcoinPanel.vcoinConfig = new VcoinConfig(owner.activity);
            owner.setContentView(VcoinPanel.vcoinConfig.getView());
        } else {
            // The panel sets state 1 itself.
            owner.vcoinScreen = new VcoinPanel(owner.activity);
            owner.setContentView(owner.vcoinScreen.getRootView());
        }
    }
}
