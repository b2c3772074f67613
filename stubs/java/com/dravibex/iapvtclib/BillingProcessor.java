// Stand-in for the Google Play in-app billing library: initializes on the main looper and answers
// every purchase unpaid (onBillingError), unless a test has called setAnswerPaid(true).
package com.dravibex.iapvtclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class BillingProcessor {

    public interface IBillingHandler {
        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();
    }

    /** The store's answer when a purchase is not paid (the user cancelled). */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean answerPaid;
    private static final List<String> owned = new ArrayList<String>();

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    /** For tests only: makes later purchases answer paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void purchase(Activity activity, String productId) {
        if (!answerPaid) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return;
        }
        try {
            String orderId = "GPA." + UUID.randomUUID();
            String responseData = new JSONObject()
                    .put("orderId", orderId)
                    .put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
            StringBuilder signature = new StringBuilder();
            // A SHA-256 hex digest of the data, not the store's signature that the real library
            // returns.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(responseData.getBytes("UTF-8"))) {
                signature.append(String.format("%02x", b));
            }
            owned.add(productId);
            handler.onProductPurchased(productId,
                    new TransactionDetails(orderId, new PurchaseInfo(responseData, signature.toString())));
        } catch (Exception e) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, e);
        }
    }

    /**
     * Always false, so no result is handled; the real library returns true for its own purchase
     * request's result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<String>(owned);
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<String>();
    }

    public void release() {
    }
}
