/*
 * Demo screen that registers one VTCidCallback with the VTCid library in onCreate, then runs
 * login, logout, card payment, friend invitation and feed publishing from button handlers.
 * onCreate must run first: it initialises the library and caches the instance in vtcid, which most
 * handlers use directly. Login and payment only launch the library's activities. Their outcomes
 * arrive later through requestResult on the shared callback, which updates the account label after
 * a successful login.
 */
package com.dravibex.intecom.demolib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import austars.vtc.game.R;

import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.InitModel;
import com.pelleren.vtcid.lib.openid.VTCLoginFacebookActivity;

public class DemoActivity extends Activity {

    private TextView txt_tk;
    private String gameToken = "";
    private int accountId = 0;
    /**
     * Environment value given to InitModel in onCreate, so changing it changes the environment the
     * library is initialised with.
     */
    private int env = 1;

    private VTCid vtcid;
    /**
     * Login, payment and init all receive this one instance, so every result is handled by the
     * same requestResult.
     */
    private VTCidCallback callback;
    private AccountModel accountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        txt_tk = (TextView) findViewById(R.id.txt_tk);

        // Created before InitModel so the same object can be registered at init and reused by
        // onClickLogin and onClickPayment.
        callback = new VTCidCallback();

        InitModel initModel = new InitModel();
        initModel.setEnvironment(env);
        // With auto-login off, getAccount stays null until the user goes through onClickLogin and
        // the LOGIN result arrives.
        initModel.setAutoLogin(false);
        initModel.setIvtCid(callback);
        initModel.setActivity(this);

        // 1. Init. (BAT BUOC)
        VTCid.initWithAppID(initModel);
        // Cached after initWithAppID so the handlers work with the instance configured above.
        vtcid = VTCid.getInstance();
    }

    public void onClickLogin(View view) {
        // 2. (BAT BUOC)
        Intent intent = vtcid.login(callback, this, 7);
        // login only returns an Intent; this activity launches it, and the result comes back
        // through requestResult with flag VTCid.LOGIN.
        startActivity(intent);
    }

    public void onClickLogout(View view) {
        // 3. (BAT BUOC)
        vtcid.logout(this);

        // The label is reset here, not in the callback.
        txt_tk.setText(Html
                .fromHtml("Account: "));
    }

    public void onClickSocialButton(View view) {
    }

    public void onClickPayment(View view) {
        // The null check guards the getAccountId call below; without an account only a toast is
        // shown.
        if (vtcid.getAccount() == null) {
            Toast.makeText(this, "You are not logged in", Toast.LENGTH_LONG).show();
        } else {
            // 5. (BAT BUOC)
            accountId = vtcid.getAccount().getAccountId();
            Intent intent = vtcid.paymentByCard(callback, gameToken, accountId, this);
            // paymentByCard may return null, and then nothing is started.
            if (intent != null)
                startActivity(intent);
        }
    }

    public void onClickInviteFriends(View view) {
        // Same logged-in guard as payment, reading the account through getInstance.
        if (VTCid.getInstance().getAccount() == null) {
            Toast.makeText(this, "You are not logged in", Toast.LENGTH_LONG).show();
        } else {
            // TODO: option chọn view show.
            Intent i = new Intent(this, VTCLoginFacebookActivity.class);
            // The TYPEUSED, COUNT and CUSTOM extras configure VTCLoginFacebookActivity, which
            // decides how to read them.
            i.putExtra("TYPEUSED", 1);
            i.putExtra("COUNT", 50);
            i.putExtra("CUSTOM", true);
            startActivity(i);

        }
    }

    public void onClickPublishFacebook(View view) {
        vtcid.publishFacebook(this, "nameFeed", "description", "http://image.mp3.zdn.vn/",
                "https://play.google.com/store/apps/details?id=com.example.cardgame");
    }

    private void trackingAFCompleteTuTorial() {
        // Forwards to the library's tracking call with this activity as context.
        vtcid.trackingAFCompleteTuTorial(this);
    }

    private void trackingAFLevelAchieved() {
        vtcid.trackingAFLevelAchieved(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class VTCidCallback implements IVTCid {

        @Override
        public void requestResult(int flag, int status, String message) {
            // Status: 0 = thất bại, -1 = thành công
            // flag: 1= login, 5 = payment, 16= get enhance, 18= extract friends,
            // 20 = publish Facebook

            if (status == 0) {
                // Failures show the message as a toast and log it, with no handling that depends
                // on the flag.
                Toast.makeText(DemoActivity.this, message, Toast.LENGTH_LONG).show();
                Log.w("", message);
            } else if (status == -1) {
                // Only success results are dispatched by flag; a status other than 0 or -1 is
                // ignored.
                switch (flag) {
                    case VTCid.LOGIN:
                        // The account is kept in the field, and the label changes only when the
                        // library returns a non-null account.
                        accountModel = vtcid.getAccount();
                        if (accountModel != null) {
                            int accountId = accountModel.getAccountId();
                            Log.d("account id", accountId+"");

                            String nameAccount = accountModel.getAccountName();
                            Log.d("name demo", nameAccount);
                            txt_tk.setText("Account: " + nameAccount);
                        }
                        break;
                    case VTCid.PAYMENT:
                        Log.d("DemoActivity payment", message);
                        break;
                    case VTCid.INIT_LIB:
                        // On INIT_LIB success the enhance model is fetched and the return value is
                        // discarded.
                        VTCid.getInstance().getEnhanceModel();
                        break;
                    case VTCid.INVITE_FACEBOOK:
                        Log.d("list facebook", message);
                        break;
                    case VTCid.PUBLISH_FACEBOOK:
                        Log.d("publish", message);
                        break;

                    default:
                        break;
                }
            }
        }

    }
}
