package com.pelleren.vtcid.lib.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravibex.fb.SimpleFacebook;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.request.RequestHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook actions, chosen by the TYPEUSED extra: 1 invites COUNT friends (callback 18), 2
 * publishes the feed extras (callback 20), 3 signs in and logs in to the server through
 * FacebookLoginTask (callback 1). Every action signs in to Facebook first.
 */
public class VTCLoginFacebookActivity extends Activity {

    /**
     * The signed-in Facebook profile, read by FacebookLoginTask.
     */
    public static String accessToken = "";
    public static String userName = "";
    public static String facebookId = "";

    SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private int typeUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = Util.getPreferences(this);
        typeUsed = getIntent().getIntExtra("TYPEUSED", 0);

        SimpleFacebook.getInstance(this).login(new SimpleFacebook.OnLoginListener() {
            @Override
            public void onLogin(String token, String userId, String name) {
                accessToken = token;
                facebookId = userId;
                userName = name;
                if (typeUsed == 1) {
                    invite();
                } else if (typeUsed == 2) {
                    publish();
                } else {
                    loginServer();
                }
            }

            @Override
            public void onFail(String reason) {
                if (typeUsed == 1) {
                    reportShare(VTCid.INVITE_FACEBOOK, 0, reason);
                } else if (typeUsed == 2) {
                    reportShare(VTCid.PUBLISH_FACEBOOK, 0, reason);
                } else {
                    handleLoginError(VTCLoginFacebookActivity.this, reason);
                }
                finish();
            }
        });
    }

    private void invite() {
        int count = getIntent().getIntExtra("COUNT", 0);
        SimpleFacebook.getInstance(this).invite(count, "Cùng chơi game với mình nhé!",
                new SimpleFacebook.OnInviteListener() {
                    @Override
                    public void onComplete(List<String> invited) {
                        reportShare(VTCid.INVITE_FACEBOOK, -1, TextUtils.join(",", invited));
                        finish();
                    }

                    @Override
                    public void onFail(String reason) {
                        reportShare(VTCid.INVITE_FACEBOOK, 0, reason);
                        finish();
                    }
                });
    }

    private void publish() {
        SimpleFacebook.getInstance(this).publish(getIntent().getStringExtra("nameFeed"),
                getIntent().getStringExtra("description"),
                getIntent().getStringExtra("linkPicture"),
                getIntent().getStringExtra("link"),
                new SimpleFacebook.OnPublishListener() {
                    @Override
                    public void onComplete(String postId) {
                        reportShare(VTCid.PUBLISH_FACEBOOK, -1, postId);
                        finish();
                    }

                    @Override
                    public void onFail(String reason) {
                        reportShare(VTCid.PUBLISH_FACEBOOK, 0, reason);
                        finish();
                    }
                });
    }

    /**
     * Sends the code-4 login; FacebookLoginTask reports the result and finishes this activity.
     */
    private void loginServer() {
        progressDialog = ProgressDialog.show(this, null,
                "Xin vui lòng đợi trong giây lát...", true);
        String request = RequestHelper.buildRequest(VTCid.appId, 4, "android", 1, facebookId,
                accessToken, userName, VTCid.deviceId, VTCid.environment);
        new FacebookLoginTask(this, this).execute((Object[]) new String[]{request});
    }

    /**
     * Invite and publish results go to VTCid's callback when one is set, else to the callback
     * registered through the InitModel.
     */
    private static void reportShare(int requestCode, int status, String message) {
        IVTCid callback = VTCid.getInstance().getCallback();
        if (callback == null) {
            callback = VTCid.getInitModel().getCallback();
        }
        callback.requestResult(requestCode, status, message);
    }

    void dismissProgress() {
        Util.dissMisDialog(progressDialog);
    }

    /**
     * Reports a failed login to VTCid's callback (set by loginFacebook, or by VTCidActivity, which
     * passes it on to the login callback): the server's Description, or the raw text when it is not
     * a JSON answer.
     */
    static void handleLoginError(Activity activity, String response) {
        String message = response;
        try {
            message = new JSONObject(response).getString("Description");
        } catch (JSONException e) {
            // not a server answer: keep the raw text
        }
        VTCid.getInstance().getCallback().requestResult(VTCid.LOGIN, 0, message);
    }
}
