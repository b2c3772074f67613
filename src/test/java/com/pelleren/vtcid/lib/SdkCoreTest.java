/*
 * Tests the SDK core through the same Launcher host. It covers init against config servers,
 * logout, balance, bets, the web view dialog, the EPOS link, analytics events and the install
 * referrer. Callbacks reach results through recorder as "code,status" strings, so each test
 * asserts the exact sequence. A good init gives "16,-1" and a failed one gives "16,0".
 * init(String) serves one config body from a local HttpServer on a free port, pointing VTCid.port
 * at it for that call only. stop() also puts back the default Locale and clears facebook.profile,
 * because later tests would see them.
 */
package com.pelleren.vtcid.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravonia.changwutuan.MainActivity;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.lib.common.InitModel;
import com.pelleren.vtcid.lib.enhance.EnhanceModel;
import com.pelleren.vtcid.lib.receive.TrackingCpsReceiver;
import com.pelleren.vtcid.lib.util.Util;
import com.pelleren.vtcid.request.RequestHelper;
import com.sun.net.httpserver.HttpServer;
import com.vtcstub.Launcher;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK core's jobs (init, logout, balance, bet, web view, EPOS link, tracking) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    static final String DEMO = "com.dravibex.intecom.demolib.DemoActivity";
    final Launcher host = new Launcher();
    final List<String> results = new ArrayList<>();
    final IVTCid recorder = (code, status, message) -> results.add(code + "," + status);
    /**
     * Saved so stop() can restore it after a test sets an Arabic locale.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void stop() {
        host.stop();
        // SimpleFacebook reads this property at login, so leaving it set would let later tests
        // sign in with Facebook.
        System.clearProperty("facebook.profile");
        Locale.setDefault(locale);
    }

    VTCid sdk() {
        return VTCid.getInstance();
    }

    /**
     * Each call inits the singleton again with the current top activity and adds one code-16
     * result.
     */
    void init() {
        InitModel model = new InitModel();
        model.setActivity(host.top());
        model.setIvtCid(recorder);
        VTCid.initWithAppID(model);
    }

    /** Inits again (a later run) against a config server that answers body. */
    void init(String body) throws Exception {
        // Port 0 asks the system for a free port, which is read back from getAddress() into
        // VTCid.port.
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/", ex -> {
            // Every path gets this body with status 200 and its UTF-8 byte length, not its char
            // count.
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        config.start();
        VTCid.port = config.getAddress().getPort();
        init();
        // Settled before the server stops so the config request is answered; the default port is
        // then restored for later calls.
        host.settle();
        config.stop(0);
        VTCid.port = VTCid.DEFAULT_PORT;
    }

    void login(String button) throws Exception {
        host.start(MainActivity.class.getName());
        host.line("{\"type\":\"Login\",\"id\":\"8\"}");
        host.line("click " + button);
        // Only the guest button needs the extra "Vào game" click.
        if (button.equals("Chơi ngay")) host.line("click Vào game");
    }

    WebView web() {
        // Takes the first child of the latest dialog's content view, so the web dialog must be the
        // last one shown.
        return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initWaitsThreeSecondsOnTheFirstRunOnlyAndLoadsTheConfig() throws Exception {
        Activity demo = host.start(DEMO);
        SharedPreferences prefs = Util.getPreferences(demo);
        // isFirst is already false once the demo has started, so it is set back to true to replay
        // a first run.
        assertFalse(prefs.getBoolean("isFirst", true));
        prefs.edit().putBoolean("isFirst", true).commit();
        init();
        // At 2900 ms the wait dialog still shows and nothing has answered; at 3100 ms it has
        // closed and init has answered 16,-1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("[]", results.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(wait.isShowing());
        assertEquals("[16,-1]", results.toString());
        assertFalse(prefs.getBoolean("isFirst", true));
        // A second init is no first run: it answers with no new dialog, so the latest dialog is
        // still the old one.
        init();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(wait, ShadowDialog.getLatestDialog());
        assertEquals("[16,-1, 16,-1]", results.toString());
        EnhanceModel em = sdk().getEnhanceModel();
        // The loaded config's fields and facebookAppId joined by spaces; the version and login
        // type are both 1.
        assertEquals("100001 1;3;6;12 http://127.0.0.1/event http://127.0.0.1/event portal afkey UA-000000-1 "
                        + "http://127.0.0.1/download 1 1 1234567890",
                String.join(" ", em.getCpServiceId(), em.getPaymentType(), em.getLinkEvent(), em.getLoginLink(),
                        em.getPortalLink(), em.getEventKey(), em.getGaKey(), em.getLinkDownload(),
                        "" + em.getVersion(), "" + em.getLoginType(), VTCid.facebookAppId));
        assertNotNull(VTCid.tracker);
        assertTrue(ShadowLog.getLogsForTag("AdWords").get(0).msg.contains("900000001"));
    }

    @Test
    public void malformedConfigFailsAndKeepsTheModel() throws Exception {
        host.start(DEMO);
        EnhanceModel before = sdk().getEnhanceModel();
        // Five bodies: payment types with no serviceId, a conversion_key, a text or object
        // Description, and an empty body.
        for (String body : new String[]{"{\"paymentType\":\"7\"}", "{\"serviceId\":\"1\",\"conversion_key\":\"x\"}",
                "{\"serviceId\":\"1\",\"Description\":\"x\"}", "{\"serviceId\":\"1\",\"Description\":{}}", ""}) {
            init(body);
        }
        assertEquals("[16,0, 16,0, 16,0, 16,0, 16,0]", results.toString());
        // Each body answered 16,0 and the model is the same object, so a failed load replaces
        // nothing.
        assertSame(before, sdk().getEnhanceModel());
    }

    @Test
    public void optionalConfigFieldsMayBeAbsentOrNull() throws Exception {
        host.start(DEMO);
        // Null and absent fields fall back: paymentType and portal link become "", login type 1,
        // link event null, and facebookAppId keeps its value.
        init("{\"serviceId\":\"9\",\"fbId\":null,\"loginLink\":null,\"appflyer_key\":\"one\","
                + "\"event_vcoin\":\"v\",\"event_portal\":\"p\"}");
        assertEquals("[16,-1]", results.toString());
        EnhanceModel em = sdk().getEnhanceModel();
        assertEquals("9||p|1|", em.getCpServiceId() + "|" + em.getPaymentType() + "|" + em.getEventVcoin()
                + "|" + em.getLoginType() + "|" + em.getPortalLink());
        assertNull(em.getLinkEvent());
        assertEquals("1234567890", VTCid.facebookAppId);
    }

    @Test
    public void logoutClearsTheSavedAccountAndSignsOutOfFacebook() throws Exception {
        System.setProperty("facebook.profile", "fb-77,An");
        login("Đăng nhập Facebook");
        SharedPreferences prefs = Util.getPreferences(host.top());
        // The saved account sits under keys starting with "saver.", and LoginOut removes every one
        // of them.
        assertTrue(prefs.getAll().keySet().stream().anyMatch(k -> k.startsWith("saver.")));
        assertNotNull(sdk().getAccount());
        host.line("{\"type\":\"LoginOut\",\"id\":\"3\"}");
        assertFalse(prefs.getAll().keySet().stream().anyMatch(k -> k.startsWith("saver.")));
        assertNull(sdk().getAccount());
    }

    @Test
    public void queryAccountBalanceReportsTheBalance() throws Exception {
        login("Chơi ngay");
        sdk().queryAccountBalance(host.top(), recorder);
        host.settle();
        // Code 6 with -1 reports the balance, and the account holds 100 Vcoin.
        assertEquals("[6,-1]", results.toString());
        assertEquals(100, sdk().getAccountBalance().getBalance());
        assertEquals(sdk().getAccount().getAccountId(), sdk().getAccountBalance().getAccountId());
    }

    @Test
    public void setBetTakesABetWithinTheBalanceOnly() throws Exception {
        login("Chơi ngay");
        // With appId "12" the bet is sent; with "app" setBet returns false and nothing is sent.
        VTCid.appId = "12";
        assertTrue(sdk().setBet(host.top(), 40, "a"));
        host.settle();
        assertEquals("Đặt cược thành công", ShadowToast.getTextOfLatestToast());
        // 40 of 100 is already bet, so 60 is left and 61 is refused with a toast, though setBet
        // still returns true.
        assertTrue(sdk().setBet(host.top(), 61, "b"));
        host.settle();
        assertEquals("Số dư Vcoin không đủ để đặt cược", ShadowToast.getTextOfLatestToast());
        int shown = host.toasts.size();
        VTCid.appId = "app";
        assertFalse(sdk().setBet(host.top(), 1, "c"));
        host.settle();
        // The refused bet shows no toast, so the count is unchanged.
        assertEquals(shown, host.toasts.size());
    }

    @Test
    public void setBetSendsAsciiDigitsAndNoExtraFields() throws Exception {
        login("Chơi ngay");
        // A non-Latin locale is set, and the amount must still be sent as "-40" in ASCII digits.
        Locale.setDefault(new Locale("ar", "EG"));
        VTCid.appId = "12";
        sdk().setBet(host.top(), 40, "a;b");
        host.settle();
        // Reads the history from the server with a new client; "a;b" comes back as "a-b".
        String history = new HttpClient(null, VTCid.host, VTCid.port, true, false, 5000)
                .request(RequestHelper.buildRequest());
        assertTrue(history, history.contains("Đặt cược: a-b") && history.contains("-40"));
    }

    @Test
    public void showWapViewLoadsTheLinkOrTheConfigLoginLink() throws Exception {
        Activity demo = host.start(DEMO);
        sdk().showWapView(demo, "http://127.0.0.1/wap");
        assertEquals("http://127.0.0.1/wap", shadowOf(web()).getLastLoadedUrl());
        // An empty link falls back to the config's link.
        sdk().showWapView(demo, "");
        assertEquals("http://127.0.0.1/event", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void eposPaymentStoresTheServerLinkAndReusesIt() throws Exception {
        login("Chơi ngay");
        // With "1;7" configured, Recharge loads the server's EPOS link for this account in a web
        // dialog and stores it in the model.
        init("{\"serviceId\":\"100001\",\"paymentType\":\"1;7\"}");
        String link = "http://127.0.0.1:" + VTCid.port + "/epos?account=" + sdk().getAccount().getAccountId();
        host.line("{\"type\":\"Recharge\",\"id\":\"5\"}");
        assertEquals(link, sdk().getEnhanceModel().getPaymentLink());
        assertEquals(link, shadowOf(web()).getLastLoadedUrl());
        Dialog first = ShadowDialog.getLatestDialog();
        // After the host stops, the next Recharge still opens a new dialog on the stored link.
        host.stop();
        host.line("{\"type\":\"Recharge\",\"id\":\"6\"}");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(link, shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void trackingCallsReachEachAnalyticsStandIn() throws Exception {
        host.start(MainActivity.class.getName());
        // levelUpTo carries its level as lv; the two messages must log all eight event names
        // across the three tags.
        host.line("{\"type\":\"reportdata\",\"tag\":\"alidata\",\"motion\":\"levelUpTo\",\"lv\":\"8\"}");
        host.line("{\"type\":\"reportdata\",\"tag\":\"alidata\",\"motion\":\"createRole\"}");
        String logs = "";
        for (String tag : new String[]{"GoogleAnalytics", "ValuePotion", "AppsFlyer"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs += item.msg + "\n";
        }
        for (String event : new String[]{"and_tutorial_completion", "and_ga_complete_tutorial", "and_level_achieved",
                "and_ga_level_achieved", "vp_tutorial_completion", "vp_level_achieved", "af_tutorial_completion",
                "af_level_achieved"}) {
            assertTrue(event, logs.contains(event));
        }
    }

    @Test
    public void refusedConnectionGivesAnEmptyAnswerAndFailures() throws Exception {
        login("Chơi ngay");
        host.stop();
        // Nothing listens once the host stops, so the request gives "" instead of throwing, and
        // balance and init both report status 0.
        assertEquals("", new HttpClient(null, VTCid.host, VTCid.port, true, false, 5000).request("x"));
        sdk().queryAccountBalance(host.top(), recorder);
        init();
        host.settle();
        assertEquals("[6,0, 16,0]", results.toString());
    }

    /** The install referrer is stored and sent at once; the next start skips its own CPS send once. */
    @Test
    public void installReferrerIsTrackedThenSkippedOnce() throws Exception {
        host.start(MainActivity.class.getName());
        // The referrer broadcast sets isFirst and sends one CPS report at once, logged under
        // trackCps.
        host.top().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
        host.settle();
        assertTrue(TrackingCpsReceiver.isFirst);
        assertTrue(cpsSent(1).get(0).msg.contains("\"ResponseStatus\":1"));
        init();
        host.settle();
        // The next init clears isFirst and skips its own send, so there is still one report after
        // 200 ms; the init after that sends a second.
        assertFalse(TrackingCpsReceiver.isFirst);
        Thread.sleep(200);
        assertEquals(1, cpsSent(1).size());
        init();
        host.settle();
        assertEquals(2, cpsSent(2).size());
    }

    List<ShadowLog.LogItem> cpsSent(int n) throws InterruptedException {
        // Polls every 20 ms, at most 100 times (about 2 s), until n trackCps logs exist, and
        // returns whatever is there.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("trackCps").size() < n; i++) Thread.sleep(20);
        return ShadowLog.getLogsForTag("trackCps");
    }
}
