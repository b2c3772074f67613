/*
 * Bridges command strings from the game to the VTCid account SDK for login, logout, card payment
 * and Facebook sharing. Each request method stores its command string and starts the SDK action,
 * and the nested callback later fills that same stored template with a res field and result data
 * before passing it to helper.CallNativeFun. onCreate must run first: it builds the callback and
 * initialises the SDK, and the other SDK calls read the vtcid field it sets. ReportData parses
 * analytics events, of which only two motions reach the SDK.
 */
package com.sdk.op;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import austars.vtc.game.R;

import com.cytetor.api.helper;
import com.pelleren.vtcid.lib.IVTCid;
import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.common.InitModel;

import java.util.HashMap;
import java.util.Map;

public class sdkagent {
    //-----------Beging-----------------

    private VTCid vtcid;
    /**
     * Created in onCreate and given to the SDK init model and to each login and payment call, so
     * their results arrive in requestResult.
     */
    private VTCidCallback callback;
    /**
     * Filled from vtcid.getAccount() when a LOGIN result arrives with errorCode -1.
     */
    private AccountModel accountModel;
    public String sdk = "vtc";
    //------Payment------
    private String gameToken = "";
    /**
     * gameToken and accountId are overwritten on each recharge, from the command and from the
     * logged-in account.
     */
    private int accountId = 0;
    /**
     * Passed unchanged to InitModel.setEnvironment in onCreate.
     */
    private int env = 0;


    /**
     * Each field keeps the last command string of its kind and the callback reuses it as the reply
     * template, so a second request made before the first result arrives replaces the template the
     * first reply will use.
     */
    String logincmd = null;
    String loginoutcmd = null;
    String rechargecmd = null;
    String vtcShareImagecmd = null;
    String regswitchUserListencmd = null;
    String regSessionfailListencmd = null;
    String regloginoutListencmd = null;
    String quitAppListencmd = null;

    String _regCloseUnityFun = "";
    /**
     * True from doLogin until a callback clears it; only while it is true does an errorCode 0
     * result send a login reply.
     */
    boolean _logintag = false;
//-----------------------自定义数据处理------------------------------------------------

    public void getplatform(String command) {
        // Echoes the caller's own fields back with platform, sdk and the platformSource resource
        // added; a key already present in the command is overwritten.
        Map<String, String> cmd = helper.GetMapByJson(command);
        cmd.put("platform", "android");
        cmd.put("sdk", sdk);
        cmd.put("platformSource",helper.Instance.getString(R.string.platformSource));
        helper.CallNativeFun(cmd);
    }

    public void login(String command) {
        logincmd = command;
        doLogin();
    }
    public void loginout(String command) {
        loginoutcmd = command;
        // A registered logout listener gets res 0 right after the SDK logout call, without waiting
        // for any callback.
        vtcid.logout(helper.Instance);
        if (regloginoutListencmd != null) {
            Map<String, String> cc = helper.GetMapByJson(regloginoutListencmd);
            cc.put("res", "0");
            helper.CallNativeFun(cc);
        }
    }
    //pay
    public void recharge(String command) {
        rechargecmd = command;
        doRecharge();
    }


    public void vtcShareImage(String command) {
        vtcShareImagecmd = command;
        doVTCShare();
    }


    /**
     * These registration methods only keep the command; loginout replies on the logout template
     * and BackBtnClick on the quit template.
     */
    public void regswitchUserListen(String command) {
        regswitchUserListencmd = command;
    }
    public void regSessionfailListen(String command) {
        regSessionfailListencmd = command;
    }
    public void regloginoutListen(String command) {
        regloginoutListencmd = command;
    }
    public void quitAppListen(String command) {
        quitAppListencmd = command;
    }
    public void regCloseUnityFun(String command){
        _regCloseUnityFun=command;
    }
    public void BackBtnClick(){
        // Sends the template stored by quitAppListen as it is, adding no fields.
        Map<String, String> cmd=helper.GetMapByJson(quitAppListencmd);
        helper.CallNativeFun(cmd);
    }

    /**
     * Needs a tag key, and only tag alidata reaches the motion branches, compared ignoring case
     * with an empty motion as the default. Numeric fields go through Integer.parseInt with a
     * default of 0, so a present but non-integer value such as lv 3.5 throws
     * NumberFormatException.
     */
    public void ReportData(String command) {
        Map<String, String> cmd = helper.GetMapByJson(command);
        if (cmd.containsKey("tag")) {
            String tag = cmd.get("tag");
            String motion = helper.GetValue(cmd, "motion", "");
            if (tag.equalsIgnoreCase("role")) {

            } else if (tag.equalsIgnoreCase("alidata")) {
                if (motion.equalsIgnoreCase("appActivation")) { //激活

                } else if (motion.equalsIgnoreCase("appStartup")) { //启动

                } else if (motion.equalsIgnoreCase("appCrash")) { //闪退
                    String activityName = helper.GetValue(cmd, "activityName", "");
                    String crashMessage = helper.GetValue(cmd, "crashMessage", "");
                } else if (motion.equalsIgnoreCase("createUser")) { //创建新账号
                    String userType = helper.GetValue(cmd, "userType", "");
                    String userId = helper.GetValue(cmd, "userId", "");
                } else if (motion.equalsIgnoreCase("onlineUser")) { //账号登录
                    String userType = helper.GetValue(cmd, "userType", "");
                    String userId = helper.GetValue(cmd, "userId", "");
                } else if (motion.equalsIgnoreCase("offlineUser")) { //账号登出
                    String userType = helper.GetValue(cmd, "userType", "");
                } else if (motion.equalsIgnoreCase("chargeOk")) { //充值【充值金额】成功
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String payment = helper.GetValue(cmd, "payment", "");
                    String currency = helper.GetValue(cmd, "currency", "");
                    // amount is parsed as an int and widened to double, so amount 30 gives 30.0
                    // while 30.5 throws.
                    double amount = Integer.parseInt(helper.GetValue(cmd, "amount", "0"));
                } else if (motion.equalsIgnoreCase("chargeFailed")) { //交易取消（交易被客户端取消了）
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String payment = helper.GetValue(cmd, "payment", "");
                    String currency = helper.GetValue(cmd, "currency", "");
                    double amount = Integer.parseInt(helper.GetValue(cmd, "amount", "0"));
                    String reason = helper.GetValue(cmd, "reason", "");
                } else if (motion.equalsIgnoreCase("payForCoins")) { //充值到账XX游戏币
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    double amount = Integer.parseInt(helper.GetValue(cmd, "amount", "0"));
                    String coinType = helper.GetValue(cmd, "coinType", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                } else if (motion.equalsIgnoreCase("gainCoins")) { //获得游戏币
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String coinType = helper.GetValue(cmd, "coinType", "");
                    String source = helper.GetValue(cmd, "source", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                } else if (motion.equalsIgnoreCase("consumeCoins")) { //消费游戏币
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String destination = helper.GetValue(cmd, "destination", "");
                    String coinType = helper.GetValue(cmd, "coinType", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                } else if (motion.equalsIgnoreCase("consumeForItems")) { //消耗游戏币兑换道具
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String place = helper.GetValue(cmd, "place", "");
                    String coinType = helper.GetValue(cmd, "coinType", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                    String item = helper.GetValue(cmd, "item", "");
                    int amount = Integer.parseInt(helper.GetValue(cmd, "amount", "0"));
                } else if (motion.equalsIgnoreCase("gainItems")) { //获得游戏内道具
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String source = helper.GetValue(cmd, "source", "");
                    String item = helper.GetValue(cmd, "item", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                } else if (motion.equalsIgnoreCase("useItems")) { //使用游戏内道具
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String destination = helper.GetValue(cmd, "destination", "");
                    String item = helper.GetValue(cmd, "item", "");
                    int number = Integer.parseInt(helper.GetValue(cmd, "number", "0"));
                } else if (motion.equalsIgnoreCase("startActivity")) { //开始关卡
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String mission = helper.GetValue(cmd, "mission", "");
                } else if (motion.equalsIgnoreCase("finishActivity")) { //完成关卡
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    String mission = helper.GetValue(cmd, "mission", "");
                    boolean passed = Boolean.parseBoolean(helper.GetValue(cmd, "passed", "false"));
                    int duration = Integer.parseInt(helper.GetValue(cmd, "duration", "0"));
                } else if (motion.equalsIgnoreCase("levelUpTo")) { //角色升级
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    // Only a report of exactly level 8 sends the tutorial-complete tracking call;
                    // a report with lv 9 sends nothing.
                    if (roleLevel == 8) {
                        VTCid.getInstance().trackingAFCompleteTuTorial(helper.Instance);
                    }
                } else if (motion.equalsIgnoreCase("createRole")) { //创建角色
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                    // Every createRole report sends this tracking call, whatever the level.
                    VTCid.getInstance().trackingAFLevelAchieved(helper.Instance);
                } else if (motion.equalsIgnoreCase("deleteRole")) { //删除角色
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                } else if (motion.equalsIgnoreCase("onlineRole")) { //角色上线
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                } else if (motion.equalsIgnoreCase("offlineRole")) { //角色下线
                    String servername = helper.GetValue(cmd, "servername", "");
                    String name = helper.GetValue(cmd, "name", "");
                    int roleLevel = Integer.parseInt(helper.GetValue(cmd, "lv", "0"));
                } else if (motion.equalsIgnoreCase("appGeneral")) { //自定义数据（扩展字段，以key：value形式添加）
                    String eventId = helper.GetValue(cmd, "eventId", "");
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Copies every entry, tag and motion included, into an Object-valued map.
                    for (Map.Entry<String, String> m : cmd.entrySet()) {
                        map.put(m.getKey(), m.getValue());
                    }
                }
            }
        }
    }

    void doLogin() {
        // Set before the SDK login starts, so that the next errorCode 0 result is answered on the
        // login template.
        _logintag = true;
        // The SDK returns an intent, which is started from helper.Instance, the activity that
        // MainActivity registers.
        Intent intent = vtcid.login(callback, helper.Instance, 7);
        helper.Instance.startActivity(intent);
    }

    void doRecharge() {
        AccountModel ac = vtcid.getAccount();
        // Without an account no payment starts and no reply is sent; only a toast is shown.
        if (ac == null) {
            Toast.makeText(helper.Instance, "You are not logged in", Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> cmd = helper.GetMapByJson(rechargecmd);
            // The game token comes from the yuenancpinfo field and is none when that field is
            // absent; the PAYMENT callback later replies on rechargecmd.
            gameToken = helper.GetValue(cmd, "yuenancpinfo", "none");
            accountId = vtcid.getAccount().getAccountId();
            Intent intent = vtcid.paymentByCard(callback, gameToken, accountId, helper.Instance);
            // Only a non-null intent from the SDK is started.
            if (intent != null) helper.Instance.startActivity(intent);
        }
    }

    void doVTCShare() {
        Map<String, String> cmd = helper.GetMapByJson(vtcShareImagecmd);
        String platform = helper.GetValue(cmd, "platform", "");

        String urlImage = helper.GetValue(cmd, "imageUrl", "");
        String urlGoogle = "https://play.google.com/store/apps/details?id=austars.vtc.game";

        // Posts with fixed feed name and description texts, the caller's imageUrl and the store
        // page link; the result returns as PUBLISH_FACEBOOK.
        vtcid.publishFacebook(helper.Instance, "nameFeed", "description", urlImage, urlGoogle);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Initializing vtcid
        callback = new VTCidCallback();
        // Auto-login is off, so a session starts only through doLogin; helper.Instance must
        // already hold the activity because it is passed to the SDK here.
        InitModel initModel = new InitModel();
        initModel.setEnvironment(env);
        initModel.setAutoLogin(false);
        initModel.setIvtCid(callback);
        initModel.setActivity(helper.Instance);

        VTCid.initWithAppID(initModel);
        // vtcid is set only here, so any other method that uses it needs onCreate to have run
        // first.
        vtcid = VTCid.getInstance();
    }

    /**
     * The lifecycle hooks below are empty; MainActivity still calls each one from its matching
     * lifecycle method.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always declines, so MainActivity hands results the packet does not take to the
        // superclass.
        return false;
    }

    /**
     * Receives the SDK results; errorCode 0 and -1 are handled, and any other code is ignored.
     */
    class VTCidCallback implements IVTCid {
        @Override
        public void requestResult(int requestCode, int errorCode, String message) {
            // With errorCode 0 the message is shown and logged, and a pending login is answered
            // with res 1 and an empty result.
            if (errorCode == 0) {
                Toast.makeText(helper.Instance, message, Toast.LENGTH_LONG).show();
                Log.w("", message);

                //login error
                if (_logintag) {
                    _logintag = false;
                    Map<String, String> cmd = helper.GetMapByJson(logincmd);
                    cmd.put("res", "1");
                    cmd.put("result", "");
                    helper.CallNativeFun(cmd);
                }

            } else if (errorCode == -1) {
                switch (requestCode) {
                    // Clears the pending flag; if an account exists, the login template gets res
                    // 0, a username of sdk plus the id (sdk vtc and id 1234 give vtc1234) and an
                    // ext JSON holding token, ids, platform, name and source. A null account sends
                    // no reply.
                    case VTCid.LOGIN:
                        _logintag = false;
                        accountModel = vtcid.getAccount();
                        if (accountModel != null) {
                            int id = accountModel.getAccountId();
                            Log.d("account id", id + "");

                            String namedemo = accountModel.getAccountName();
                            String tokendemo = accountModel.getAccessToken();

                            Log.d("name demo", namedemo);

                            Map<String, String> cmd = helper.GetMapByJson(logincmd);
                            cmd.put("res", "0");
                            cmd.put("username", sdk + id);
                            cmd.put("password", "123");
                            Map<String, String> ext = new HashMap<String, String>();
                            ext.put("token", tokendemo);
                            ext.put("openid", id + "");
                            ext.put("platform", sdk);
                            ext.put("userid", id + "");
                            ext.put("accountname", namedemo);
                            ext.put("Source", helper.Instance.getString(R.string.platformSource));
                            cmd.put("ext", helper.GetJsonByMap(ext));

                            helper.CallNativeFun(cmd);
                        }
                        break;

                    // Payment and share results answer their stored templates with res 0 only;
                    // INIT_LIB, INVITE_FACEBOOK and any other request code send nothing back.
                    case VTCid.PAYMENT: {
                        Log.d("DemoActivity payment", message);
                        Map<String, String> cmd = helper.GetMapByJson(rechargecmd);
                        cmd.put("res", "0");
                        helper.CallNativeFun(cmd);
                        break;
                    }

                    case VTCid.INIT_LIB: {
                        VTCid.getInstance().getEnhanceModel();
                        break;
                    }

                    case VTCid.PUBLISH_FACEBOOK: {
                        Log.d("publish", message);
                        Map<String, String> cmd = helper.GetMapByJson(vtcShareImagecmd);
                        cmd.put("res", "0");
                        helper.CallNativeFun(cmd);

                        break;
                    }

                    case VTCid.INVITE_FACEBOOK: {
                        Log.d("list facebook", message);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }
    //-----------end-----------------
}
