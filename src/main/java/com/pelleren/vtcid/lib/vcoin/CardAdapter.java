/*
 * Turns each JSONObject in the static VcoinPanel.cardList into one "name - description" row.
 * optString makes a missing field show as empty text, and a non-JSONObject item fails the cast.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.content.Context;

import org.json.JSONObject;

/**
 * Shows each card type of VcoinPanel.cardList as "name - description".
 */
final class CardAdapter extends VcoinPanelView.RowAdapter {

    CardAdapter(VcoinPanel panel, Context context) {
        super(context);
        for (Object item : VcoinPanel.cardList) {
            JSONObject card = (JSONObject) item;
            add(card.optString("name") + " - " + card.optString("description"));
        }
    }
}
