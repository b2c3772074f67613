/*
 * Runs the Facebook login request on a background thread and turns the server's JSON reply into UI
 * feedback and shared SDK state. doInBackground sends the first string argument through HttpClient
 * to the OpenId host. onPostExecute runs on the main thread: it dismisses the login activity's
 * progress dialog, reads ResponseStatus and branches on it. A positive status stores the login
 * type, saves the Facebook token and name, builds an AccountModel from the reply, sends analytics
 * events, installs the model on the VTCid singleton and notifies its callback. The static
 * userName, accessToken and facebookId fields of VTCLoginFacebookActivity must be set before
 * execute is called, because the success path reads them.
 */
package com.pelleren.vtcid.lib.openid;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.storage.AccountSaver;
import com.pelleren.vtcid.lib.util.ALog;
import com.valuepotion.sdk.ValuePotion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the Facebook login request and handles the server response.
 */
final class FacebookLoginTask extends AsyncTask {
    
    /** The host activity. */
    private Activity hostActivity;
    
    /** The login activity. */
    private VTCLoginFacebookActivity loginActivity;

    /**
     * Instantiates a new facebook login task.
     *
     * @param facebookloginactivity the vtclogin facebook activity
     * @param activity the hosting activity
     */
    public FacebookLoginTask(VTCLoginFacebookActivity facebookloginactivity, Activity activity) {
        // Both references are kept for the task's lifetime. onPostExecute uses loginActivity for
        // the dialog, the preferences and finish, and hostActivity for toasts and the analytics
        // context.
        loginActivity = facebookloginactivity;
        hostActivity = activity;
    }
    /**
     * {@inheritDoc}
     * 
     * Fetches the login results from server.
     */
    protected final Object doInBackground(Object... params) {
        // The cast works only when execute is given a String array, as in new String[]{request},
        // rather than separate Object arguments; only element zero is sent.
        String[] requests = (String[]) params;
        return (new HttpClient(hostActivity, OpenIdConstants.HOST, OpenIdConstants.PORT, true, false,
                        VTCid.TIMEOUT)).request(requests[0]);
    }
    
    /**
     * {@inheritDoc}
     */
    protected final void onPostExecute(Object result) {
        String response = (String) result;
        // Starts at -1 so the JSONException handler can tell whether parsing failed before or
        // after a status was read; a failure after a positive status is reported with a different
        // message.
        int status = -1;
        // The dialog is closed before parsing, so it goes away on every outcome, including a parse
        // failure.
        loginActivity.dismissProgress();
        try {
            // The response carries the access token, so it is not logged.
            ALog.d("respond", "response received");
            JSONObject jsonobject = new JSONObject(response);
            // getInt throws JSONException when the key is missing, which jumps straight to the
            // catch block with status still -1.
            status = jsonobject.getInt("ResponseStatus");
            // Each of the three negative codes handled here shows its own toast, passes the raw
            // response to handleLoginError and finishes the host activity.
            if (status == -24) {
                Toast.makeText(
                        hostActivity,"Tài khoản BLOCK 24h (Do nhập sai thông tin tài khoản)", Toast.LENGTH_LONG).show();
                VTCLoginFacebookActivity.handleLoginError(loginActivity, response);
                hostActivity.finish();
            }
            else if (status == -48) {
                Toast.makeText(
                        hostActivity,
                        "Tài khoản Nova của bạn đang bị khóa, vui lòng truy cập http://help.example và cung cấp thông tin chính xác để được mở khóa sớm nhất",
                        Toast.LENGTH_LONG).show();
                VTCLoginFacebookActivity.handleLoginError(loginActivity, response);
                hostActivity.finish();
            }
            else if (status == -1244) {
                // Of the error branches, only this one calls logout, and it does so before the
                // toast and the error handler.
                VTCid.getInstance().logout(loginActivity);
                Toast.makeText(
                        hostActivity,
                        "Token hết hạn",
                        Toast.LENGTH_LONG).show();
                VTCLoginFacebookActivity.handleLoginError(loginActivity, response);
                hostActivity.finish();

            }
            // Any positive status counts as success. Zero and the other negative values take the
            // else branch.
            else if (status > 0) {
                // commit writes the value 3 under TYPE_LOGIN synchronously, before the account is
                // saved.
                loginActivity.prefs.edit().putInt("TYPE_LOGIN", 3).commit();

                AccountSaver.save(loginActivity,
                        VTCLoginFacebookActivity.accessToken,
                        VTCLoginFacebookActivity.userName);

                AccountModel accountmodel = new AccountModel();
                // The account fields come from the first row of the result-set array. An empty
                // array makes getJSONObject(0) throw, which lands in the catch block with a
                // positive status.
                JSONArray jsonarray = jsonobject.getJSONArray("#result-set-1");
                accountmodel.setAccountId(jsonarray.getJSONObject(0)
                        .getInt("AccountID"));
                accountmodel.setAccountName(jsonarray.getJSONObject(0)
                        .getString("AccountName"));
                accountmodel.setTotalVcoinPayment(jsonobject
                        .getInt("VcoinPayment"));
                accountmodel.setTotalVcoinGame(jsonobject
                        .getInt("VcoinGame"));
                accountmodel.setAccessToken(jsonobject
                        .getString("AccessToken"));

                // popup_link is optional. isNull is true both when the key is absent and when it
                // holds JSON null, so in either case the model keeps its default.
                if (!jsonobject.isNull("popup_link")) {
                    accountmodel.setPopupLink(jsonobject
                            .getString("popup_link"));
                }
                //Tracking event
                ValuePotion.getInstance().trackEvent("vp_login", "login_fb", "", 1);


                //google analytics
                if(VTCid.tracker != null)
                    VTCid.tracker.send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("and_ga_login")
                                    .setAction("and_af_login_fb")
                                    .setLabel(accountmodel.getRawAccountName())
                                    .setValue(1)
                                    .build()
                    );

                AppEventsLogger logger = AppEventsLogger.newLogger(hostActivity, VTCid.facebookAppId);
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "login_fb");
                logger.logEvent("fb_android_login", params);

                //AppsFlyer track event
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content_type", "login_fb");
                eventValue.put("af_param_2", VTCLoginFacebookActivity.facebookId);
                AppsFlyerLib.getInstance().trackEvent(hostActivity.getApplicationContext(), "af_login", eventValue);

                // These values come from static fields of VTCLoginFacebookActivity, which must be
                // set before this task runs.
                accountmodel.setNameFb(VTCLoginFacebookActivity.userName);
                accountmodel.setTokenFb(VTCLoginFacebookActivity.accessToken);
                accountmodel.setIdFb(VTCLoginFacebookActivity.facebookId);

                // The model is installed on the singleton before the callback fires, so a callback
                // that reads the account sees the new one.
                VTCid.getInstance()
                        .setAccountModel(accountmodel);
                IVTCid vtclistener = VTCid.getInstance()
                        .getCallback();
                // isInitialized is set only when a callback is registered. With no callback the
                // account is still stored, but the flag is left unchanged.
                if (vtclistener != null) {
                    VTCid.isInitialized = true;
                    vtclistener.requestResult(VTCid.LOGIN,
                            Activity.RESULT_OK,
                            response);
                }
                // Only the login activity is finished here, whereas the error branches above
                // finish hostActivity.
                loginActivity.finish();
            }else{
                // Zero and unlisted negative statuses end here with a generic error toast, after
                // which both the host activity and the shared VTCidActivity.instance are finished.
                Toast.makeText(hostActivity, "Lỗi hệ thống", Toast.LENGTH_SHORT)
                        .show();
                hostActivity.finish();
                VTCidActivity.instance.finish();
            }


        } catch (JSONException jsonexception) {
            IVTCid vtclistener = VTCid.getInstance()
                    .getIVTCid();

            if (vtclistener != null) {
                // A positive status here means the reply parsed as far as ResponseStatus but a
                // later field was missing or malformed. Both cases report RESULT_CANCELED; only
                // the message differs.
                if (status > 0) {
                    vtclistener.requestResult(VTCid.LOGIN,
                            Activity.RESULT_CANCELED,
                            "Tạo tài khoản thành công");
                } else {
                    vtclistener.requestResult(VTCid.LOGIN,
                            Activity.RESULT_CANCELED,
                            "Lỗi hệ thống JSONException");
                }
            }
            // Both activities are finished even when no listener is registered.
            loginActivity.finish();
            VTCidActivity.instance.finish();
            jsonexception.printStackTrace();
        }
    }
}
