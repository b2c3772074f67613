// Stand-in for the ValuePotion analytics SDK: logs each event (tag "ValuePotion").
package com.valuepotion.sdk;

import android.util.Log;

public class ValuePotion {
    private static final ValuePotion INSTANCE = new ValuePotion();

    public static ValuePotion getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String category, String event, String label, double value) {
        // Only logs the event under the tag ValuePotion and sends nothing to the ValuePotion
        // service.
        Log.i("ValuePotion", category + " " + event + " " + label + " " + value);
    }

    public void trackPurchaseEvent(String event, String productId, String label, double revenue,
            String currency, String orderId, String campaignId, String contentId, String extra) {
        Log.i("ValuePotion", event + " " + productId + " " + label + " " + revenue + " " + currency
                + " " + orderId + " " + campaignId + " " + contentId + " " + extra);
    }
}
