/*
 * Sends a buy request for the Vcoin page on a background thread and reacts to the server's status
 * on the main thread. onPreExecute opens a progress dialog unless the page already has one, and
 * doInBackground posts the first string argument to the default host. onPostExecute always closes
 * and clears that dialog before parsing. A positive status reports PAYMENT success to the
 * registered listener, sends tracking events and finishes the activity. Status -130 reveals the
 * OTP input and keeps the page open, and any other status shows the server's Description text.
 */
package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.AlertHelper;
import com.pelleren.vtcid.lib.util.Util;
import com.valuepotion.sdk.ValuePotion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyItemTask extends AsyncTask {

    private VcoinPage page;

    BuyItemTask(VcoinPage vcoinpage) {
        page = vcoinpage;
    }

    protected final Object doInBackground(Object[] params) {
        String request = ((String[]) params)[0];
        return (new HttpClient(page.activity, VTCid.DEFAULT_HOST, VTCid.DEFAULT_PORT, true, false,
                VTCid.TIMEOUT)).request(request);
    }

    protected final void onPostExecute(Object result) {
        String response = (String) result;
        ALog.d("buy item", response);
        Util.dissMisDialog(page.progressDialog);
        // The field is cleared so that the next task's onPreExecute creates a fresh dialog instead
        // of holding on to a dismissed one.
        page.progressDialog = null;
        try {
            JSONObject jsonobject = new JSONObject(response);
            int status = jsonobject.getInt("ResponseStatus");

            if (status > 0) {
                Toast.makeText(page.activity, "Thanh toán thành công", Toast.LENGTH_SHORT)
                        .show();
                IVTCid vtclistener = VTCid.getInstance()
                        .getIVTCid();
                if (vtclistener != null)
                    vtclistener.requestResult(VTCid.PAYMENT, Activity.RESULT_OK, "success");

                //Tracking event
                String eventLabel = AlertHelper.getEventName(page.selectedIndex * 1000);
                // The tracked amount is selectedIndex times 1000. For selectedIndex 2, the event
                // label comes from getEventName(2000) and the Google Analytics value is 2000.
                ValuePotion.getInstance().trackEvent("vp_telco_purchase", eventLabel, "", 1);

                //send event to GA
                VTCid.tracker.send(
                new HitBuilders.EventBuilder()
                        .setCategory("and_ga_tel_purchase")
                        .setAction(AlertHelper.getEventName(page.selectedIndex * 1000))
                        .setValue(page.selectedIndex * 1000)
                        .build()
                );

                //Track event to AppsFlyer
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // AppsFlyer receives a fixed revenue of 1 in USD, whatever amount was selected.
                eventValue.put("af_revenue", 1);
                eventValue.put("af_content_type", "item_vcoin");
                eventValue.put("af_currency", "USD");
                AppsFlyerLib.getInstance()
                        .trackEvent(page.activity,
                                AlertHelper.getEventName(page.selectedIndex * 1000),
                                eventValue);

                //track event facebook
                AppEventsLogger logger = AppEventsLogger.newLogger(page.activity, VTCid.facebookAppId);
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "item_vcoin");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "item_vcoin");
                logger.logEvent(AlertHelper.getEventName(page.selectedIndex * 1000), 1.0,params);

                ALog.d("mytag", "vao day test");
                page.activity.finish();
                // Returning here means the Description lookup below runs only for statuses that
                // are neither positive nor -130.
                return;
            }
            if (status == -130) {
                // The activity stays open so the user can enter the OTP.
                page.view.otpContainer.setVisibility(View.VISIBLE);
                Toast.makeText(page.activity, "Mời bạn nhập mã OTP", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // getString throws when Description is missing, so a failure reply without it shows
            // the generic error toast from the catch block instead.
            String error = jsonobject.getString("Description");
            Toast.makeText(page.activity, error, Toast.LENGTH_SHORT).show();
        } catch (JSONException jsonexception) {
            Toast.makeText(page.activity, "Lỗi hệ thống", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected final void onPreExecute() {
        ALog.d("mytag", "host: " + VTCid.DEFAULT_HOST + "//port: " + VTCid.DEFAULT_PORT);
        // The null check lets a caller that has already put a dialog on page.progressDialog keep
        // it, rather than stacking a second one.
        if (page.progressDialog == null) {
            page.progressDialog = ProgressDialog.show(page.activity, "", "Xin vui lòng đợi trong giây lát", true);
        }
    }
}
