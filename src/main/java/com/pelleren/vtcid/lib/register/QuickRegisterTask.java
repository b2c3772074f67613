/*
 * Sends a quick-registration request on a background thread and applies the reply. onPreExecute
 * shows a progress dialog and loads preferences, and doInBackground fetches the caller's URL from
 * the default host. onPostExecute waits five seconds, then parses the JSON. A positive status
 * builds and publishes an AccountModel, sends analytics events, saves the credentials locally and
 * shows a success screen. Other statuses show the server's message, and malformed replies close
 * the activity. Fields set in onPreExecute are used later, so the task must run through execute.
 */
package com.pelleren.vtcid.lib.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.VTCidActivity;
import com.pelleren.vtcid.lib.storage.AccountSaver;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.Util;
import com.valuepotion.sdk.ValuePotion;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickRegisterTask extends AsyncTask<String, Boolean, String> {
	/**
	 * Created in onPreExecute and dismissed only inside the delayed runnable, so it stays visible
	 * for the five-second wait.
	 */
	ProgressDialog progressDialog;
	String accountName = "";
	/**
	 * Not part of the request, which is entirely the caller's URL; it is only saved locally after
	 * success.
	 */
	String password = "";

	Activity activity;
	/**
	 * Null until onPreExecute runs; the success path writes to it.
	 */
	SharedPreferences prefs;

	public QuickRegisterTask(Activity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	protected final String doInBackground(final String... urls) {
		// Uses the default host and port, not the configurable VTCid.host used by
		// EnhanceConfigTask.
		HttpClient http = new HttpClient(activity, VTCid.DEFAULT_HOST,
				VTCid.DEFAULT_PORT, true, false,
				VTCid.TIMEOUT);
		return http.request(urls[0]);
	}

	@Override
	protected final void onPostExecute(final String result) {
		// The Handler is created on the UI thread inside onPostExecute, so the runnable runs there
		// 5000 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Util.dissMisDialog(progressDialog);
				// The response carries the access token, so it is not logged.
				ALog.d("LoginWithOutRegisterAsyn", "response received");
				try {
					JSONObject re = new JSONObject(result);
					// A positive status means success and also serves as the account id, e.g.
					// 12345 gives accountId 12345; zero or negative takes the failure branch, and
					// a missing key throws into the catch.
					int status = re.getInt("@_ResponseStatus");
					if (status > 0) {
						
						prefs.edit().putInt("TYPE_LOGIN", 2).commit();
						
						AccountModel am = new AccountModel();
						accountName = re.getString("@_AccountName");
						am.setAccessToken(re.getString("AccessToken"));
						am.setAccountName(accountName);
						am.setAccountId(status);

						if (!re.isNull("popup_link")) {
							am.setPopupLink(re.getString("popup_link"));
						}

						// The enhance model is null if the configuration task has not succeeded;
						// the account then keeps "" and 0 for these fields.
						if (VTCid.getInstance().getEnhanceModel() != null) {
							am.setLinkDownload(VTCid.getInstance()
									.getEnhanceModel().getLinkDownload());
							am.setVersion(VTCid.getInstance().getEnhanceModel()
									.getVersion());
						}
						
						//add value potion
						ValuePotion.getInstance().trackEvent(
								"vp_complete_registration", "quick_register",
								"", 1);

						VTCid.getInstance().setAccountModel(am);

					  	if (VTCid.tracker != null) {
					 		VTCid.tracker.send(new HitBuilders.EventBuilder()
					 		.setCategory("and_ga_register")
					 		.setAction("and_af_quick_register")
					 		.setLabel(accountName)
					 		.setValue(1L).build());
					  	}
					  	
						// Uses the app id EnhanceConfigTask stored from the fbId key.
						AppEventsLogger logger = AppEventsLogger.newLogger(activity, VTCid.facebookAppId);
						Bundle parameter = new Bundle();
						parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,"fb_quick_register");
						parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "fb_quick_register");
						logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameter);

						prefs.edit().putBoolean("checkAssociatePlayNow", false).commit();

						AccountSaver.accountName = accountName;
			 			AccountSaver.password = password;

					  	// The same name and password are saved twice, under "accountSave" and
					  	// "accountPlayNow".
					  	AccountSaver.save(activity, VTCid.deviceId,
								AccountSaver.accountName,
								AccountSaver.password, true, 0,
								"accountSave");
					  	
					  	AccountSaver.save(activity, VTCid.deviceId,
					  			AccountSaver.accountName,
								AccountSaver.password, true, 0,
								"accountPlayNow");
						
						VTCid.debugEnabled = false;

						VTCidActivity.getInstance().showScreen(new SuccessScreen());

					} else {
						Toast.makeText(activity, "Đăng nhập thất bại!",
								Toast.LENGTH_LONG).show();
						// A missing Description throws, and the catch then shows the raw reply and
						// finishes the activity.
						VTCidActivity
								.getInstance()
								.showScreen(new MessageScreen(re.getString("Description")));
					}
				} catch (JSONException e) {
							// Shows the entire raw response body, which may be empty.
							Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
					e.printStackTrace();
					activity.finish();
				}
			}
		}, 5000L);

	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null,
				"Xin vui lòng đợi trong giây lát...", true);

		prefs = Util.getPreferences(activity);

	}

}
