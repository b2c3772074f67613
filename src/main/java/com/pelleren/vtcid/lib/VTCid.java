/*
 * Static entry point and shared state for the SDK: server settings, mode flags, session values and
 * a lazily created singleton that holds the account, balance, config models and callbacks.
 * initWithAppID starts AppsFlyer tracking and then runs startSdk, either at once or, on a first
 * run, after a three-second progress dialog. startSdk stores the InitModel, handles CPS tracking
 * and sends the config request through EnhanceConfigTask, whose result feeds the enhance model
 * that paymentByCard reads. login and paymentByCard store the callback and mode in fields the
 * activities read, then return an Intent for the caller to start. Other methods open the Facebook
 * activity with TYPEUSED codes, query the balance, send bets, open web views and log analytics
 * events.
 */
package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelleren.vtcid.request.RequestHelper;
import com.pelleren.vtcid.lib.storage.AccountSaver;
import com.pelleren.vtcid.lib.bet.SetBetTask;
import com.pelleren.vtcid.lib.common.AccountBalanceModel;
import com.pelleren.vtcid.lib.common.AccountInfo;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.InitModel;
import com.pelleren.vtcid.lib.enhance.EnhanceConfigTask;
import com.pelleren.vtcid.lib.enhance.EnhanceLinkOpener;
import com.pelleren.vtcid.lib.enhance.EnhanceModel;
import com.pelleren.vtcid.lib.enhance.EnhanceTask;
import com.pelleren.vtcid.lib.enhance.EnhanceWebView;
import com.pelleren.vtcid.lib.balance.AccountBalanceTask;
import com.pelleren.vtcid.lib.openid.VTCLoginFacebookActivity;
import com.pelleren.vtcid.lib.receive.TrackingCpsReceiver;
import com.pelleren.vtcid.lib.util.ALog;
import com.pelleren.vtcid.lib.util.Util;
import com.valuepotion.sdk.ValuePotion;
import com.dravibex.fb.SimpleFacebook;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VTCid {

    public static final int ENV_LIVE = 0;
    public static final int ENV_SANDBOX = 1;

    /**
     * フレームワークバージョン
     */
    public static final String VERSION = "2.1.28";

    /**
     * ログイン
     */
    public static final int LOGIN = 1;

    /**
     * 会員登録
     */
    public static final int REGISTER = 2;

    /**
     * 会員登録なしログイン
     */
    public static final int LOGIN_WITHOUT_REGISTER = 3;

    /**
     * OpenIDログイン
     */
    public static final int LOGIN_OPENID = 4;

    /**
     * 支払い
     */

    public static final int PAYMENT = 5;
    /**
     * 残高
     */
    public static final int BALANCE = 6;

    /**
     * Request and result codes passed to IVTCid.requestResult; for example, the payment activity
     * reports CANCEL_DIALOG. loginGate also uses AUTHENTICATE_OTP as a loginMode value.
     */
    public static final int AUTHENTICATE_OTP = 7;
    public static final int CHECK_MOBILE_UPDATE = 8;

    public static final int SET_BET = 13;
    public static final int INIT_LIB = 16;
    public static final int CANCEL_DIALOG = 17;
    public static final int INVITE_FACEBOOK = 18;
    public static final int LOGIN_SUCCESS_FACEBOOK = 19;
    public static final int PUBLISH_FACEBOOK = 20;

    public static final int TIMEOUT = 60000;
    /**
     * The default host and port are decoded from strings by Util.decode when the class loads. host
     * and port start from them and are public, so they can be changed.
     */
    public static String DEFAULT_HOST = Util.decode("qsfmwsjx{evi2zxgkeqi2zr", 4);
    public static int DEFAULT_PORT = Integer.parseInt(Util.decode("IIHJL", 24));
    public static String host = DEFAULT_HOST;
    public static int port = DEFAULT_PORT;
    /**
     * Set by login and loginGate.
     */
    public static int loginMode = VTCid.LOGIN;
    public static int paymentFlag = 0;
    /**
     * Chooses the screen in VTCPaymentActivity. paymentByCard always sets it to PAYMENT_MODE_GMO.
     */
    public static int paymentMode = 0;
    public static int accountState = -1;
    /**
     * Starts at 1, equal to ENV_SANDBOX, until startSdk copies the value from the InitModel.
     */
    public static int environment = 1;
    /**
     * for native mode.
     */
    public static final int NATIVE_MODE_ID = 1;
    /**
     * The native mode ids are the distinct bits 1, 2 and 4.
     */
    public static final int NATIVE_MODE_FACEBOOK = 2;
    public static final int NATIVE_MODE_GOOGLEPLUS = 4;
    public static String sessionToken = "";
    public static String appId = "";
    /**
     * 課金アイテムＩＤ
     */
    public static String paymentItemId = "";

    /**
     * ショップログインＩＤ
     */
    public static int paymentAccountId = 0;
    public static long lastTime = 0L;
    public static int state = 0;
    /**
     * Filled from Util.getDeviceId on the first login or card payment, then kept.
     */
    public static String deviceId = null;

    public static final int PAYMENT_MODE_NORMAL = 0;
    /**
     * カード決済の時のみ利用する設定。
     */

    public static final int PAYMENT_MODE_ONLY_TELCO = 1;

    public static final int PAYMENT_MODE_GMO = 2;

    public static boolean debugEnabled = false;
    public static boolean testMode = false;

    /**
     * Passed as the app id to the Facebook AppEventsLogger in the payment activity.
     */
    public static String facebookAppId = "YOUR_FACEBOOK_APP_ID";

    /**
     * google analytics用.
     */
    public static Tracker tracker;

    private static InitModel initModel;

    /**
     * Cleared by logout.
     */
    private static boolean loggedIn = false;
    private static VTCid instance = null;
    public static boolean isInitialized = false;
    public static boolean isLoginEnabled = false;

    private EnhanceModel enhanceModel = null;
    private AccountModel accountModel = null;
    private AccountBalanceModel accountBalanceModel = null;
    private AccountInfo infoModel = null;
    /**
     * Two separate callbacks. ivtCid is set by login, loginGate and paymentByCard, and the payment
     * activity reads it through getIVTCid. callback is set by setCallback and loginFacebook.
     */
    private IVTCid ivtCid = null;
    private IVTCid callback = null;

    public final void setCallback(IVTCid iVTCid) {
        callback = iVTCid;
    }

    public final IVTCid getCallback() {
        return callback;
    }

    public static InitModel getInitModel() {
        return initModel;
    }

    /**
     * Called directly by initWithAppID or later through InitDelayRunnable. It copies the
     * environment before building the config request below, so that request uses the model's
     * environment.
     */
    static void startSdk(InitModel inti) {
        initModel = inti;
        environment = inti.getEnvironment();
        inti.isAutoLogin();
        initModel.setAutoLogin(inti.getAutoLoginSetting());
        inti.isLoginEnabled();

        Log.i("VTC lib", "TrackingCpsReceiver.isFirst " + TrackingCpsReceiver.isFirst);

        // When isFirst is true it is only cleared, so the first start skips CPS tracking and later
        // starts run it.
        if (!TrackingCpsReceiver.isFirst) {
            Util.trackCps(inti.getActivity());

        } else {
            TrackingCpsReceiver.isFirst = false;
        }

        // Built from appId, environment and sessionToken, so those must be set before
        // initialisation. EnhanceConfigTask receives the InitModel along with the request.
        String config = RequestHelper.buildConfigRequest(VTCid.appId, 73, environment,
                VTCid.sessionToken);
        ALog.d("mytag", config);
        EnhanceConfigTask task = new EnhanceConfigTask(inti);
        task.execute(config);
    }

    /**
     * Created on the first call and kept for the process. Models and callbacks live on this
     * instance, while most settings are static.
     */
    public static VTCid getInstance() {
        if (instance == null) {
            instance = new VTCid();
        }
        return instance;
    }

    /**
     * Does nothing if the model or its activity is null.
     */
    public static void initWithAppID(InitModel inti) {
        if (inti != null && inti.getActivity() != null) {

            AppsFlyerLib.getInstance().startTracking(
                    inti.getActivity().getApplication(), "YOUR_APPSFLYER_DEV_KEY");

            SharedPreferences sp = Util.getPreferences(inti.getActivity());
            // The flag defaults to true, so while it is unset a non-cancelable dialog is shown and
            // startSdk is deferred to InitDelayRunnable, which receives the preferences and the
            // dialog.
            if (sp.getBoolean("isFirst", true)) {

                ProgressDialog progressDialog = new ProgressDialog(inti.getActivity());
                progressDialog.setMessage("Xin vui lòng đợi...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // A Handler created this way binds to the calling thread's Looper, so this path
                // must run on a thread that has one, such as the main thread.
                Handler hand = new Handler();
                hand.postDelayed(new InitDelayRunnable(inti, sp, progressDialog),
                        3000L);
            } else {
                startSdk(inti);
            }
        }

    }

    public final AccountInfo getInfoModel() {
        return infoModel;
    }

    public final void setInfoModel(AccountInfo infoModel) {
        this.infoModel = infoModel;
    }

    public AccountModel getAccount() {
        return accountModel;
    }

    public final void setAccountModel(AccountModel model) {
        accountModel = model;
    }

    public AccountBalanceModel getAccountBalance() {
        return accountBalanceModel;
    }

    public final void setAccountBalanceModel(AccountBalanceModel model) {
        accountBalanceModel = model;
    }

    public EnhanceModel getEnhanceModel() {
        return enhanceModel;
    }

    public final void setEnhanceModel(EnhanceModel enhance) {
        enhanceModel = enhance;
    }

    public IVTCid getIVTCid() {
        return ivtCid;
    }

    /**
     * Starts the Facebook activity with TYPEUSED 1 and the count, only when an account is set.
     * This overload passes CUSTOM false and the next one passes the caller's flag.
     */
    public void inviteFacebook(Activity act, int amount) {
        if (VTCid.getInstance() != null && VTCid.getInstance().getAccount() != null) {
            Intent intent = new Intent(act, VTCLoginFacebookActivity.class);
            intent.putExtra("TYPEUSED", 1);
            intent.putExtra("COUNT", amount);
            intent.putExtra("CUSTOM", false);
            act.startActivity(intent);
        }
    }

    public void inviteFacebook(Activity act, int amount, boolean st) {
        if (VTCid.getInstance() != null && VTCid.getInstance().getAccount() != null) {
            Intent intent = new Intent(act, VTCLoginFacebookActivity.class);
            intent.putExtra("TYPEUSED", 1);
            intent.putExtra("COUNT", amount);
            intent.putExtra("CUSTOM", st);
            act.startActivity(intent);
        }
    }

    public static boolean isLogged(Activity inActivity) {
        return false;
    }

    /**
     * Does not start anything itself. It stores the callback and mode, then returns an Intent for
     * VTCidActivity that the caller must start.
     */
    public Intent login(IVTCid iVTCid, Activity inActivity, int inLoginMode) {
        if (null == deviceId) {
            deviceId = Util.getDeviceId(inActivity);
        }
        ivtCid = iVTCid;
        ALog.d("LOGIN1", "" + loginMode);
        loginMode = inLoginMode;
        ALog.d("LOGIN1", "" + loginMode);
        return new Intent(inActivity, VTCidActivity.class);
    }

    /**
     * The callback is stored even without an account, but TYPEUSED 3 is only launched when an
     * account is set.
     */
    public void loginFacebook(Activity activity, IVTCid iVTCid) {
        callback = iVTCid;
        if (VTCid.getInstance().getAccount() != null) {
            Intent intent = new Intent(activity, VTCLoginFacebookActivity.class);
            intent.putExtra("TYPEUSED", 3);
            activity.startActivity(intent);
        }
    }

    /**
     * Only stores the callback and sets the OTP mode; unlike login it returns no Intent.
     */
    public void loginGate(IVTCid iVTCid) {
        this.ivtCid = iVTCid;
        loginMode = VTCid.AUTHENTICATE_OTP;
    }

    /**
     * Clears the saved account and the login flags. Facebook logout runs only when a
     * SimpleFacebook instance exists.
     */
    public void logout(Context context) {
        ALog.d("LOGINLOGOUT", "logout");
        AccountSaver.clear(context);
        accountState = 0;
        loggedIn = false;
        if (SimpleFacebook.getInstance() != null) {
            SimpleFacebook.getInstance().logout(new LogoutCallback(this));
        }
    }

    /**
     * Returns an Intent only for a logged-in account whose config lists payment types without "7".
     * Every other path handles the payment here or returns null, so callers must check for null.
     */
    public Intent paymentByCard(IVTCid iVTCid, String itemId, int shopLoginId, Activity inActivity) {
        // Needs an account with a non-empty access token; otherwise a RequestHelper is built with
        // a not-logged-in message.
        if (getAccount() == null || getAccount().getAccessToken().equals("")) {
            new RequestHelper(inActivity, "Bạn chưa đăng nhập");
            return null;
        }

        // A shop login id of 0 means use the current account's id.
        if (shopLoginId == 0) {
            shopLoginId = VTCid.getInstance().getAccount().getAccountId();
        }
        paymentItemId = itemId;

        paymentAccountId = shopLoginId;

        // The mode is set before the checks below, so it stays GMO even on paths that return null.
        VTCid.paymentMode = VTCid.PAYMENT_MODE_GMO;
        VTCid.paymentFlag = 0;

        // The payment types come as a semicolon-separated list. An entry equal to "7" sets
        // isSupportEPOS. With no config loaded yet, or an empty list, there is no list.
        String[] paymentTypeList = enhanceModel == null || enhanceModel.getPaymentType().equals("") ? null
                : enhanceModel.getPaymentType().split(";");
        if (paymentTypeList != null) {
            boolean isSupportEPOS = false;
            for (int i = 0; i < paymentTypeList.length; i++) {
                // For example, "5;7" splits into "5" and "7" and matches, while "57" does not.
                if (paymentTypeList[i].equalsIgnoreCase("7")) {
                    isSupportEPOS = true;
                    break;
                }
            }

            if (isSupportEPOS) {
                // With a non-empty payment link, EnhanceLinkOpener opens it. Otherwise a payment
                // request built from the config's service id and the account is sent by
                // EnhanceTask, and the response goes to EnhanceCallback.
                if (enhanceModel.getPaymentLink() != null && !enhanceModel.getPaymentLink().equals("")) {
                    EnhanceLinkOpener enhanceLinkOpener = new EnhanceLinkOpener(inActivity);
                    enhanceLinkOpener.open();
                    return null;
                } else {
                    String requestData = RequestHelper.buildPaymentRequest(enhanceModel.getCpServiceId(), String.valueOf(accountModel.getAccountId()), accountModel.getRawAccountName(), accountModel.getAccessToken());
                    EnhanceCallback callback = new EnhanceCallback(this, inActivity);
                    new EnhanceTask(inActivity, callback, null)
                            .execute(new String[]{requestData});
                    return null;
                }
            } else {
                // login ok
                if (null == deviceId) {
                    deviceId = Util.getDeviceId(inActivity);
                }
                // Stored so that VTCPaymentActivity can report cancels through getIVTCid.
                ivtCid = iVTCid;
                Intent intent = new Intent(inActivity, VTCPaymentActivity.class);
                return intent;
            }
        } else {
            // No config or an empty type list yields a message and no Intent.
            new RequestHelper(inActivity, "Chưa có danh sách payment");
            return null;
        }
    }

    public void publishFacebook(Activity activity, String nameFeed,
            String description, String linkPicture, String link) {
        // TYPEUSED 2 passes the feed name, description, picture link and link to the Facebook
        // activity.
        if (VTCid.getInstance() != null && VTCid.getInstance().getAccount() != null) {
            Intent intent = new Intent(activity, VTCLoginFacebookActivity.class);
            intent.putExtra("TYPEUSED", 2);
            intent.putExtra("nameFeed", nameFeed);
            intent.putExtra("description", description);
            intent.putExtra("linkPicture", linkPicture);
            intent.putExtra("link", link);
            activity.startActivity(intent);
        }
    }

    /**
     * Does nothing without an account. AccountBalanceTask receives the caller's callback together
     * with the account id and access token in the request.
     */
    public void queryAccountBalance(Activity activity, IVTCid iVTCid) {
        if (accountModel != null) {
            AccountBalanceTask accountBalanceTask = new AccountBalanceTask(
                    activity, iVTCid);
            String balanceData = RequestHelper.buildAccountRequest(appId, 21,
                    "android", 1,
                    accountModel.getAccountId(),
                    accountModel.getAccessToken(), environment);
            accountBalanceTask.execute(new String[]{balanceData});
        }
    }

    /**
     * Returns true once the task is started, not when the bet succeeds. It returns false without
     * an account or when the request cannot be built.
     */
    public boolean setBet(Activity activity, int betValue, String description) {
        boolean betResult = false;
        if (accountModel != null) {
            String setBetData;
            try {
                // Fields are joined with ';', so semicolons in the description become '-': "a;b"
                // is sent as "a-b". A non-numeric appId makes parseInt throw, which is caught
                // below.
                setBetData = String.format(Locale.ENGLISH,
                        "android;SetBetHorseRacing;%d;%s;%d;%s;%d;%s;%d",
                        Integer.parseInt(appId),
                        accountModel.getAccessToken(),
                        accountModel.getAccountId(),
                        accountModel.getRawAccountName(), betValue,
                        description.replace(";", "-"), environment);
            } catch (Exception ex) {
                return false;
            }
            SetBetTask stbt = new SetBetTask(activity);
            stbt.execute(new String[]{setBetData});
            betResult = true;
        }
        return betResult;
    }

    public Intent showTopupMonth(IVTCid callback, String topupMoth,
            int productId, long amount, int accountLoginId, Activity activity) {
        return null;
    }

    public void showWapView(Activity activity, String link) {
        // An empty link falls back to the event link of the enhance model.
        if (link.length() == 0 && getEnhanceModel() != null
                && getEnhanceModel().getLinkEvent() != null) {
            link = getEnhanceModel().getLinkEvent();
        }

        EnhanceWebView eb = new EnhanceWebView(activity);
        eb.open(link);
    }

    /**
     * Google Analytics events are sent only when a tracker is set. ValuePotion and AppsFlyer are
     * always called, with AppsFlyer given af_level 1.
     */
    public void trackingAFCompleteTuTorial(Context context) {

        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("and_tutorial_completion")
                    .setAction("and_tutorial_completion").setValue(1).build());
        }
        ValuePotion.getInstance().trackEvent("vp_tutorial_completion",
                "vp_tutorial_completion", "", 1);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("and_ga_complete_tutorial").setValue(1).build());
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", 1);
        AppsFlyerLib.getInstance().trackEvent(context,
                "af_tutorial_completion", eventValue);


    }

    /**
     * Same pattern as the tutorial event, except the ValuePotion label here is "1".
     */
    public void trackingAFLevelAchieved(Context context) {

        if (tracker != null) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("and_level_achieved")
                    .setAction("and_level_achieved").setValue(1).build());
        }
        ValuePotion.getInstance().trackEvent("vp_level_achieved",
                "vp_level_achieved", "1", 1);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("and_ga_level_achieved").setValue(1).build());
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", 1);
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved",
                eventValue);
    }
}
