/*
 * Robolectric tests of the VTCid login flows, driven through MainActivity or DemoActivity in a
 * Launcher host. Each test starts a screen, sends clicks and commands with host.line, and checks
 * toasts, screen texts, logs, VTCid's stored account and the JSON replies. fakeServer starts a
 * local HttpServer that answers any path with the string in answer, and writes its port into both
 * VTCid.DEFAULT_PORT and OpenIdConstants.PORT. The @After method stops the host and the server and
 * clears the facebook.profile and facebook.friends properties that set the Facebook id, name and
 * friend list.
 */
package com.pelleren.vtcid.lib;

import android.widget.TextView;

import austars.vtc.game.R;

import com.dravonia.changwutuan.MainActivity;
import com.pelleren.vtcid.lib.common.AccountModel;
import com.pelleren.vtcid.lib.openid.OpenIdConstants;
import com.sun.net.httpserver.HttpServer;
import com.vtcstub.Launcher;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen, quick register, Facebook login, invite and publish, started as users start them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    final Launcher host = new Launcher();
    HttpServer fake;
    /**
     * volatile because the server's handler thread reads it while the test thread sets it.
     */
    volatile String answer;

    @After
    public void stop() {
        host.stop();
        if (fake != null) fake.stop(0);
        System.clearProperty("facebook.profile");
        System.clearProperty("facebook.friends");
    }

    /** Points the SDK at a server that answers every request with {@link #answer}. */
    void fakeServer() throws Exception {
        // Port 0 lets the system pick a free port.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", x -> {
            // answer must be non-null when a request arrives.
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the char count, since answers include
            // Vietnamese text.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        fake.start();
        // Both ports are set so that both clients reach the fake server.
        VTCid.DEFAULT_PORT = OpenIdConstants.PORT = fake.getAddress().getPort();
    }

    JSONObject lastReply() throws Exception {
        List<String> r = host.replies();
        return new JSONObject(r.get(r.size() - 1));
    }

    void startGame(String profile) throws Exception {
        // The profile is "id,name"; for example "fb7,Lan" gives Facebook id fb7 with that name.
        System.setProperty("facebook.profile", profile);
        host.start(MainActivity.class.getName());
        // Login with id 8 opens the login screen.
        host.line("{\"type\":\"Login\",\"id\":\"8\"}");
    }

    String logged(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Newest message for the tag, or null when none was logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void playNowRegistersAndReportsTheLogin() throws Exception {
        startGame("fb1,Lan");
        assertTrue(host.texts().containsAll(List.of("Đăng nhập", "Chơi ngay", "Đăng nhập Facebook")));
        host.line("click Chơi ngay");
        AccountModel a = VTCid.getInstance().getAccount();
        String name = a.getRawAccountName();
        assertTrue(host.texts().containsAll(List.of("Đăng ký thành công", "Tài khoản: " + name)));
        host.line("click Vào game");
        JSONObject reply = lastReply();
        assertEquals("0", reply.getString("res"));
        // username is "vtc" plus the account id, password is the fixed "123", and ext carries the
        // token, ids, account name and source.
        assertEquals("vtc" + a.getAccountId(), reply.getString("username"));
        assertEquals("123", reply.getString("password"));
        JSONObject ext = new JSONObject(reply.getString("ext"));
        assertEquals(a.getAccessToken(), ext.getString("token"));
        assertEquals("" + a.getAccountId(), ext.getString("openid"));
        assertEquals("" + a.getAccountId(), ext.getString("userid"));
        assertEquals(name, ext.getString("accountname"));
        assertEquals(host.top().getString(austars.vtc.game.R.string.platformSource), ext.getString("Source"));
        assertTrue(host.top() instanceof MainActivity);
    }

    /** A refused quick register shows the Description and goes back; an unreadable answer closes the screen. */
    @Test
    public void quickRegisterRefusalAndUnreadableAnswer() throws Exception {
        startGame("fb1,Lan");
        // An empty deviceId makes quick register fail with "Thiết bị không hợp lệ" and a "Quay
        // lại" button.
        VTCid.deviceId = "";
        host.line("click Chơi ngay");
        assertTrue(ShadowToast.showedToast("Đăng nhập thất bại!"));
        assertTrue(host.texts().containsAll(List.of("Thiết bị không hợp lệ", "Quay lại")));
        // Both back and "Quay lại" return to the login screen with no account stored.
        host.line("back");
        assertTrue(host.texts().contains("Chơi ngay"));
        host.line("click Chơi ngay");
        host.line("click Quay lại");
        assertTrue(host.texts().contains("Chơi ngay"));
        assertNull(VTCid.getInstance().getAccount());
        fakeServer();
        // A non-JSON answer is toasted as-is and the login screen closes back to MainActivity.
        answer = "Máy chủ bận";
        host.line("click Chơi ngay");
        assertTrue(ShadowToast.showedToast("Máy chủ bận"));
        assertTrue(host.top() instanceof MainActivity);
        // A positive status whose answer has no session field still stores the account, with the
        // session id "".
        answer = "{\"@_ResponseStatus\":5,\"@_AccountName\":\"u5\",\"AccessToken\":\"t\",\"popup_link\":\"http://p\"}";
        host.line("{\"type\":\"Login\",\"id\":\"9\"}");
        host.line("click Chơi ngay");
        assertEquals("", VTCid.getInstance().getAccount().getSessionId());
    }

    @Test
    public void facebookLoginStoresTheAccount() throws Exception {
        startGame("fb7,Lan");
        host.line("click Đăng nhập Facebook");
        AccountModel a = VTCid.getInstance().getAccount();
        assertEquals(100, a.getTotalVcoinPayment(), 0);
        assertEquals("fb7", a.getIdFb());
        assertEquals("Lan", a.getNameFb());
        assertTrue(a.getTokenFb().startsWith("fb-"));
        assertFalse(logged("respond").contains(a.getAccessToken()));
        JSONObject reply = lastReply();
        assertEquals("0", reply.getString("res"));
        assertEquals("vtc" + a.getAccountId(), reply.getString("username"));
        assertTrue(host.top() instanceof MainActivity);
    }

    /** Statuses -24, -48, -1244 and malformed answers of the Facebook login. */
    @Test
    public void facebookLoginStatusesAndMalformedAnswers() throws Exception {
        startGame("fb2,Lan");
        host.line("click Đăng nhập Facebook");
        // The saved port lets cases with a null answer skip the fake server.
        int port = OpenIdConstants.PORT;
        fakeServer();
        // Each case holds a Facebook profile id, the fake answer (null means the saved port) and
        // the expected toast.
        String[][] cases = {{"fb-blocked-24", null, "Tài khoản BLOCK 24h (Do nhập sai thông tin tài khoản)"},
                {"fb-blocked-48", null, "Tài khoản Nova của bạn đang bị khóa, vui lòng truy cập http://help.example"
                        + " và cung cấp thông tin chính xác để được mở khóa sớm nhất"},
                {"fb2", "{\"ResponseStatus\":-1244,\"Description\":\"x\"}", "Token hết hạn"},
                {"fb2", "", "Lỗi hệ thống JSONException"}, {"fb2", "{\"ResponseStatus\":1}", "Tạo tài khoản thành công"}};
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            System.setProperty("facebook.profile", c[0] + ",Lan");
            OpenIdConstants.PORT = c[1] == null ? port : fake.getAddress().getPort();
            answer = c[1];
            host.line("{\"type\":\"Login\",\"id\":\"" + i + "\"}");
            host.line("click Đăng nhập Facebook");
            assertTrue(c[2], ShadowToast.showedToast(c[2]));
            // Every case, even the ResponseStatus 1 one, replies res 1 under that Login's id and
            // leaves MainActivity on top.
            assertEquals(i + ",1", lastReply().getString("id") + "," + lastReply().getString("res"));
            assertTrue(host.top() instanceof MainActivity);
        }
        // The malformed case's toast adds the exception name, so the bare "Lỗi hệ thống" text
        // never shows, and no account is stored.
        assertFalse(ShadowToast.showedToast("Lỗi hệ thống"));
        assertNull(VTCid.getInstance().getAccount());
        // The account fields come from the first element of "#result-set-1".
        answer = "{\"ResponseStatus\":5,\"#result-set-1\":[{\"AccountID\":5,\"AccountName\":\"u5\"}],"
                + "\"VcoinPayment\":0,\"VcoinGame\":0,\"AccessToken\":\"t\",\"popup_link\":\"http://p\"}";
        host.line("{\"type\":\"Login\",\"id\":\"9\"}");
        host.line("click Đăng nhập Facebook");
        assertEquals("", VTCid.getInstance().getAccount().getSessionId());
    }

    /** efunshare publishes through Facebook (callback 20, res 0); VTCid.inviteFacebook invites COUNT friends (18). */
    @Test
    public void efunshareAndInviteAfterLogin() throws Exception {
        System.setProperty("facebook.friends", "a,b,c");
        startGame("fb3,Lan");
        host.line("click Đăng nhập Facebook");
        host.line("{\"type\":\"efunshare\",\"imageUrl\":\"http://x/p.png\",\"id\":\"9\"}");
        JSONObject reply = lastReply();
        assertEquals("efunshare", reply.getString("type"));
        assertEquals("0", reply.getString("res"));
        assertEquals("fb3_1", logged("publish"));
        // Called directly with count 2; settle lets pending work finish, so that only the first
        // two friends are listed.
        VTCid.getInstance().inviteFacebook(host.top(), 2);
        host.settle();
        assertEquals("a,b", logged("list facebook"));
    }

    /** DemoActivity: invite needs a login; then invite (18) and publish (20). */
    @Test
    public void demoInviteAndPublish() throws Exception {
        System.setProperty("facebook.profile", "fb4,Lan");
        System.setProperty("facebook.friends", "a,b,c");
        host.start("com.dravibex.intecom.demolib.DemoActivity");
        host.line("click Mời bạn bè");
        // Without a login, inviting only toasts: no activity is pushed and nothing is listed.
        assertTrue(ShadowToast.showedToast("You are not logged in"));
        assertEquals(1, host.stack.size());
        assertNull(logged("list facebook"));
        host.line("click Đăng nhập");
        host.line("click Đăng nhập Facebook");
        host.line("click Mời bạn bè");
        // After a Facebook login, all three friends are listed.
        assertEquals("a,b,c", logged("list facebook"));
        host.line("click Chia sẻ Facebook");
        assertEquals("fb4_1", logged("publish"));
    }

    @Test
    public void demoLoginAndLogoutShowTheAccount() throws Exception {
        host.start("com.dravibex.intecom.demolib.DemoActivity");
        host.line("click Đăng nhập");
        host.line("click Chơi ngay");
        host.line("click Vào game");
        // txt_tk shows the account name after login and only "Account: " after logout.
        TextView tk = host.top().findViewById(R.id.txt_tk);
        assertEquals("Account: " + VTCid.getInstance().getAccount().getAccountName(), tk.getText().toString());
        host.line("click Đăng xuất");
        assertEquals("Account: ", tk.getText().toString());
    }
}
