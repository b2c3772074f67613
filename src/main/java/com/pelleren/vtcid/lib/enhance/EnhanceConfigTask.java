/*
 * Fetches the library's remote configuration and turns it into a shared EnhanceModel.
 * doInBackground requests the URL passed as the first execute argument from VTCid.host and
 * VTCid.port. onPostExecute runs on the UI thread and parses the reply. Along the way it also sets
 * the global VTCid.facebookAppId and VTCid.tracker and may report an AdWords conversion. It
 * publishes the model and reports INIT_LIB with -1 to the InitModel's callback only after every
 * step succeeds. A JSONException reports 0 instead.
 */
package com.pelleren.vtcid.lib.enhance;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.common.InitModel;
import com.pelleren.vtcid.lib.util.ALog;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnhanceConfigTask extends AsyncTask<String, Boolean, String> {
	/**
	 * Supplies the Context for the Analytics tracker and conversion reporter, and the callback
	 * that receives the init result.
	 */
	private InitModel initModel;
	
	public EnhanceConfigTask(InitModel initModel) {
		this.initModel = initModel;
	}
	
	@Override
	protected final String doInBackground(String... params) {
		
		// Host and port are read from static VTCid fields at execution time, so they must be set
		// before execute is called.
		HttpClient http = new HttpClient(null, VTCid.host, VTCid.port, true, false, VTCid.TIMEOUT);
		
		// Only the first argument is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException.
		return http.request(params[0]);
	}

	@Override
	protected final void onPostExecute(String result) {
		// An empty body is only logged; parsing still runs, JSONObject rejects empty input with
		// JSONException, and the failure callback fires.
		if(TextUtils.isEmpty(result)) {
			ALog.d("mytag", "null cmnr");
		}
		
		// Fetched before the try so both the success and failure paths can use it; it may be null,
		// hence the checks.
		IVTCid callback =  initModel.getCallback();

		try {
			EnhanceModel em = new EnhanceModel();
            JSONObject jsonObject = new JSONObject(result);
            ALog.d("GAMEINFO", result);
            // isNull is true both for a missing key and for JSON null, so optional keys are
            // skipped either way.
            if(!jsonObject.isNull("fbId")) {
            		String fbId = jsonObject.getString("fbId");
            		em.setFacebookId(fbId);
            		// Global value that QuickRegisterTask later passes to AppEventsLogger.
            		VTCid.facebookAppId = fbId;
            }
            if(!jsonObject.isNull("keyGA")) {
            	em.setGaKey(jsonObject.getString("keyGA"));
            	// Replaces the shared tracker; later code sends hits only when it is non-null.
            	VTCid.tracker = GoogleAnalytics.getInstance(initModel.getContext()).newTracker(jsonObject.getString("keyGA"));
            }
            
            
            JSONObject jsonConversion = null;
            if(!jsonObject.isNull("conversion_key")) {
            		String str = jsonObject.getString("conversion_key");
            		// The value is a string that itself contains JSON, so it is parsed a second
            		// time; malformed inner JSON throws and aborts the whole configuration.
            		jsonConversion = new JSONObject(str);
            }
            
            
            if(jsonConversion != null) {
            	
            	// Missing conversion fields fall back to "" or false instead of throwing.
            	String reportWithConID  = !jsonConversion.isNull("reportWithConversionID") ? jsonConversion.getString("reportWithConversionID") : "";
            	String labelID = !jsonConversion.isNull("label") ? jsonConversion.getString("label") : "";
            	String value = !jsonConversion.isNull("value") ? jsonConversion.getString("value") : "";
            	boolean isRepeatable = !jsonConversion.isNull("isRepeatable")?jsonConversion.getBoolean("isRepeatable") : false;
            	Context mContext =  initModel.getContext().getApplicationContext();
            	AdWordsConversionReporter.reportWithConversionId(mContext, reportWithConID, labelID, value, isRepeatable);
            }
            
            if(!jsonObject.isNull("appflyer_key")) {
            	// Splits on ';', so "a;b" gives portal link "a" and event key "b"; a value without
            	// ';' leaves both at their defaults and parts past the second are ignored.
            	String[] appFlyer = jsonObject.getString("appflyer_key").split("\\;");
            	if(appFlyer.length > 1) {
            		em.setPortalLink(appFlyer[0]); 
            		em.setEventKey(appFlyer[1]);
            	}
            	
            }
            
            if(!jsonObject.isNull("linkDownload")) {
            	em.setLinkDownload(jsonObject.getString("linkDownload"));
            }

            if(!jsonObject.isNull("version")) {
            	em.setVersion(jsonObject.getInt("version"));
            }	
            
            if(!jsonObject.isNull("loginType")) {
            	em.setLoginType(jsonObject.getInt("loginType"));
            }
            
            
            if(!jsonObject.isNull("paymentType")) {
            	em.setPaymentType(jsonObject.getString("paymentType"));
            }	
            
            if(!jsonObject.isNull("loginLink")) {
            	em.setLinkEvent(jsonObject.getString("loginLink"));
            }
            
            if(!jsonObject.isNull("conversion_key")) {
            	em.setConversionKey(jsonObject.getString("conversion_key"));
            }
            
            
            if(!jsonObject.isNull("tracking_id")) {
            	em.setTrackingId(jsonObject.getString("tracking_id"));
            }
            
            
            
            if(!jsonObject.isNull("event_vcoin")) {
            	em.setEventVcoin(jsonObject.getString("event_vcoin"));
            }
            
            if(!jsonObject.isNull("event_portal")) {
            	em.setEventVcoin(jsonObject.getString("event_portal"));
            }
            
            if(!jsonObject.isNull("senderId")) {
            	em.setSenderId(jsonObject.getString("senderId"));
            }
            
            if(!jsonObject.isNull("channel_key")) {
            	// Same two-part pattern split on '#': "x#y" gives channel id "x" and secret "y".
            	String[] chanelKey = jsonObject.getString("channel_key").split("#");
            	if(chanelKey.length > 1) {
            		em.setChannelId(chanelKey[0]); 
            		em.setChannelSecret(chanelKey[1]);
            	}
            }
            
            // serviceId is required: getString throws when it is missing or null. The failure
            // callback then runs and the model is not published, but facebookAppId, the tracker
            // and any conversion report set earlier remain.
            em.setCpServiceId(jsonObject.getString("serviceId"));
            
            if(!jsonObject.isNull("Description")) {
            	
            	// Description must be a JSON object containing loginLink, otherwise JSONException
            	// ends parsing.
            	JSONObject jsonDiscription = jsonObject.getJSONObject("Description");
            	em.setLoginLink(jsonDiscription.getString("loginLink"));
            }

            // Published only after all parsing succeeded, so readers see either a complete model
            // or none.
            VTCid.getInstance().setEnhanceModel(em);
            if(callback != null) {
            	// -1 is the success code; the failure path sends 0.
            	callback.requestResult(VTCid.INIT_LIB, -1, "Khởi tạo thành công");
            }

			
		} catch (JSONException e) {
			// Only JSONException is caught; any other runtime exception escapes onPostExecute.
			if(callback != null) {
				callback.requestResult(VTCid.INIT_LIB, 0, "Không thành công");
			}
			
			ALog.d("mytag", e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
	}
	
}
