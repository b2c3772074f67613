/*
 * Drives the payment screens through a Launcher host by feeding it script lines and checking what
 * results. The lines are JSON messages from the game and "click", "type" and "back" commands. The
 * checks cover the shown texts, toasts, the activity stack and the game's last JSON reply. Most
 * tests log in with the three LOGIN lines and then open the panel with the RECHARGE message.
 * open() instead starts the screen as an SDK caller does and records each callback as
 * "code:status". VTCid's static fields and BillingProcessor's static paid flag hold state across
 * steps, so stop() clears the flag after each test.
 */
package com.pelleren.vtcid.lib;

import android.content.Intent;

import com.dravibex.iapvtclib.BillingProcessor;
import com.dravonia.changwutuan.MainActivity;
import com.pelleren.vtcid.lib.enhance.EnhanceModel;
import com.vtcstub.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payment screens' jobs, from the game's Recharge, the demo's button or the SDK's caller. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The game's Recharge message; it opens the panel only after a login and with an EnhanceModel
     * set, and otherwise it only toasts.
     */
    static final String RECHARGE = "{\"type\":\"Recharge\",\"id\":\"9\",\"yuenancpinfo\":\"item1\"}";
    /**
     * The Login message and the two clicks that finish a guest login, sent in this order.
     */
    static final String[] LOGIN = {"{\"type\":\"Login\",\"id\":\"8\"}", "click Chơi ngay", "click Vào game"};
    /**
     * PACK picks the cheaper pack and RATE the 100-for-10 exchange; RATE takes 10 off the starting
     * balance of 100, leaving 90.
     */
    static final String PACK = "click 100 Vcoin - 20.000 VNĐ", RATE = "click 100 Kim cương = 10 Vcoin";
    final Launcher host = new Launcher();
    /**
     * Filled by the callback given in open(), one "code:status" per call, e.g. "5:-1"; messages
     * are not kept.
     */
    final List<String> calls = new ArrayList<>();

    @After
    public void stop() {
        // The paid flag is static, so leaving it true would make the next test's Google Play
        // purchases succeed.
        BillingProcessor.setAnswerPaid(false);
        host.stop();
    }

    void lines(String... lines) throws Exception {
        for (String line : lines) host.line(line);
    }

    void login(String deviceId) throws Exception {
        host.start(MainActivity.class.getName());
        // Set only when given, so null keeps the current device id; "otp-device" gives an account
        // whose exchange asks for an OTP.
        if (deviceId != null) VTCid.deviceId = deviceId;
        lines(LOGIN);
    }

    /** Starts the payment screen in that mode as the SDK's caller does, recording the callbacks. */
    void open(int mode) throws Exception {
        Intent intent = VTCid.getInstance().paymentByCard((code, status, m) -> calls.add(code + ":" + status),
                "item1", 0, host.top());
        VTCid.paymentMode = mode;
        host.top().startActivity(intent);
        host.settle();
    }

    String reply() throws Exception {
        // Reads only the last reply, so it must follow a step that answered the game, or get(-1)
        // throws. optString gives "" when res is absent, and a res of 0 gives "Recharge 0".
        JSONObject r = new JSONObject(host.replies().get(host.replies().size() - 1));
        return r.getString("type") + " " + r.optString("res");
    }

    boolean shows(String text) {
        // Matches a whole shown text, not a substring, since texts() is a list.
        return host.texts().contains(text);
    }

    @Test
    public void rechargeNeedsLoginThenShowsTheConfiguredButtons() throws Exception {
        host.start(MainActivity.class.getName());
        host.line(RECHARGE);
        assertTrue(host.toasts.contains("You are not logged in"));
        // The stack is still one activity, so the refused Recharge opened no screen.
        assertEquals(1, host.stack.size());
        lines(LOGIN);
        EnhanceModel config = VTCid.getInstance().getEnhanceModel();
        // With no EnhanceModel, Recharge only toasts; the saved config is then put back so the
        // buttons can be built from it.
        VTCid.getInstance().setEnhanceModel(null);
        host.line(RECHARGE);
        assertTrue(host.toasts.contains("Chưa có danh sách payment"));
        assertEquals(1, host.stack.size());
        VTCid.getInstance().setEnhanceModel(config);
        host.line(RECHARGE);
        assertEquals(Arrays.asList("Mua Vcoin", "Đổi Vcoin", "Số dư", "Danh sách thẻ", "Lịch sử"), host.texts());
    }

    @Test
    public void demoPaymentButtonNeedsLoginThenOpensThePanel() throws Exception {
        host.start("com.dravibex.intecom.demolib.DemoActivity");
        host.line("click Thanh toán");
        assertTrue(host.toasts.contains("You are not logged in"));
        lines("click Đăng nhập", "click Chơi ngay", "click Vào game", "click Thanh toán");
        assertTrue(host.top() instanceof VTCPaymentActivity);
        assertTrue(shows("Mua Vcoin"));
    }

    /** Each payment-type code shows its own button; Mua Vcoin always shows. */
    @Test
    public void panelShowsTheButtonsOfThePaymentTypes() throws Exception {
        login(null);
        // Codes 4, 5, 8 and 9 each add a "Hình thức" button and 10 adds none here; with "11" alone
        // only Mua Vcoin and Danh sách thẻ remain.
        VTCid.getInstance().getEnhanceModel().setPaymentType("4;5;8;9;10");
        lines(RECHARGE);
        assertEquals(Arrays.asList("Mua Vcoin", "Danh sách thẻ", "Hình thức 4", "Hình thức 5", "Hình thức 8",
                "Hình thức 9"), host.texts());
        VTCid.getInstance().getEnhanceModel().setPaymentType("11");
        // Back closes the panel first, so the next Recharge builds it again from the changed
        // types.
        lines("back", RECHARGE);
        assertEquals(Arrays.asList("Mua Vcoin", "Danh sách thẻ"), host.texts());
    }

    @Test
    public void cardListAndHistoryOpenAndShut() throws Exception {
        login(null);
        lines(RECHARGE, "click Danh sách thẻ");
        assertTrue(shows("VTC - Thẻ VTC Online"));
        // A second click on the same button hides the card list again.
        host.line("click Danh sách thẻ");
        assertFalse(shows("VTC - Thẻ VTC Online"));
        // An exchange is made first so the history has an entry; its last line is that purchase.
        lines("click Đổi Vcoin", RATE, "click Đồng ý", RECHARGE, "click Lịch sử");
        assertTrue(String.join("|", host.texts()).endsWith("\nMua 100 Kim cương: -10 Vcoin"));
        host.line("click Lịch sử");
        // With the history shut, only the panel's five buttons are left.
        assertEquals(5, host.texts().size());
    }

    @Test
    public void balanceShowsTheAccountsVcoin() throws Exception {
        login(null);
        lines(RECHARGE, "click Số dư");
        assertTrue(shows("Số dư: 100 Vcoin"));
    }

    /** Too little Vcoin shows the server's Description; a confirmed rate buys and answers the game. */
    @Test
    public void exchangeBuysTheConfirmedRate() throws Exception {
        login(null);
        lines(RECHARGE, "click Đổi Vcoin");
        assertTrue(shows("Số dư: 100 Vcoin") && shows("500 Kim cương = 50 Vcoin"));
        // 100000 Vcoin is more than the balance of 100, so confirming gives the low-balance toast
        // instead of a purchase.
        lines("click 1.000.000 Kim cương = 100000 Vcoin", "click Đồng ý");
        assertTrue(host.toasts.contains("Số dư Vcoin không đủ"));
        host.line(RATE);
        assertTrue(shows("Bạn có muốn đổi 10 Vcoin lấy 100 Kim cương?") && shows("Hủy"));
        host.line("click Đồng ý");
        // Confirming answers the game with res 0 and returns to MainActivity.
        assertEquals("Recharge 0", reply());
        assertTrue(host.top() instanceof MainActivity);
        lines(RECHARGE, "click Đổi Vcoin");
        // The balance drops by the rate's price: 100 - 10 = 90.
        assertTrue(shows("Số dư: 90 Vcoin"));
    }

    @Test
    public void exchangeOfAnOtpAccountAsksForTheOtp() throws Exception {
        login("otp-device");
        lines(RECHARGE, "click Đổi Vcoin", RATE, "click Đồng ý");
        assertTrue(shows("[Mã OTP]"));
        // The last reply is still the login's, so no Recharge answer goes out before the OTP.
        assertEquals("Login 0", reply());
    }

    void pay(String phone, String password) throws Exception {
        lines("type Số điện thoại " + phone, "type Mật khẩu " + password, "click Thanh toán");
    }

    @Test
    public void walletPaysThePickedPack() throws Exception {
        login(null);
        lines(RECHARGE, "click Mua Vcoin");
        assertEquals(Arrays.asList("Chọn gói Vcoin", "100 Vcoin - 20.000 VNĐ", "500 Vcoin - 100.000 VNĐ"),
                host.texts());
        host.line(PACK);
        assertTrue(shows("Ví Pay") && shows("Google Play"));
        host.line("click Ví Pay");
        // A four-digit phone, a wrong password and an account short of money each give their own
        // toast.
        pay("0912", "paypass1");
        assertTrue(host.toasts.contains("Tên tài khoản hoặc mật khẩu bạn nhập không đúng"));
        pay("0912345678", "wrong");
        assertTrue(host.toasts.contains("Tên đăng nhập hoặc mật khẩu không đúng"));
        pay("0987654321", "paypass2");
        assertTrue(host.toasts.contains("Tài khoản Pay của bạn không đủ tiền thanh toán!"));
        // A refused payment sends no Recharge answer, so the last reply is still the login's.
        assertEquals("Login 0", reply());
        pay("0912345678", "paypass1");
        assertTrue(shows("Giao dịch thành công"));
        assertEquals("Recharge 0", reply());
    }

    @Test
    public void googlePlayUnpaidShowsTheErrorPaidIsCheckedAndTracked() throws Exception {
        login(null);
        lines(RECHARGE, "click Mua Vcoin", PACK, "click Google Play");
        // While the paid flag is false, billing answers error code 1 and the failure text shows
        // it.
        assertTrue(shows("Giao dịch thất bại [Error code 1]"));
        host.line("click Đồng ý");
        assertTrue(host.top() instanceof MainActivity);
        // Purchases now answer paid, which gives a Recharge reply, an af_purchase log and a
        // balance of 200 (100 plus the pack's 100 Vcoin).
        BillingProcessor.setAnswerPaid(true);
        lines(RECHARGE, "click Mua Vcoin", PACK, "click Google Play");
        assertEquals("Recharge 0", reply());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.contains("af_purchase")));
        lines(RECHARGE, "click Số dư");
        assertTrue(shows("Số dư: 200 Vcoin"));
    }

    @Test
    public void normalModeGridOpensThePickedItem() throws Exception {
        login(null);
        open(VTCid.PAYMENT_MODE_NORMAL);
        // Each open() call starts a new screen; normal mode begins on a two-item grid.
        assertEquals(Arrays.asList("Chọn hình thức thanh toán", "Thẻ cào", "Vcoin"), host.texts());
        host.line("click Thẻ cào");
        assertTrue(shows("[Số serial]"));
        open(VTCid.PAYMENT_MODE_NORMAL);
        host.line("click Vcoin");
        assertTrue(shows("Mua Vcoin"));
    }

    @Test
    public void onlyTelcoModePaysAGoodCard() throws Exception {
        login(null);
        open(VTCid.PAYMENT_MODE_ONLY_TELCO);
        // Only-telco mode opens straight on the card form.
        assertEquals(Arrays.asList("[Loại thẻ]", "[Số serial]", "[Mã thẻ]", "Nạp thẻ"), host.texts());
        lines("type Loại thẻ VTC", "type Số serial 10000000002", "type Mã thẻ 1", "click Nạp thẻ");
        // Card code 1 is refused with a toast and no callback; the 12-digit code gives a single
        // callback, 5:-1.
        assertTrue(host.toasts.contains("Thẻ không hợp lệ"));
        lines("type Mã thẻ 444455556666", "click Nạp thẻ");
        assertEquals(Arrays.asList("5:-1"), calls);
    }

    /** Back steps to the screen before by screenState; from a first screen it cancels and closes. */
    @Test
    public void backStepsThroughTheScreens() throws Exception {
        login(null);
        open(VTCid.PAYMENT_MODE_GMO);
        lines("click Mua Vcoin", PACK, "back");
        // Back from the pay-method choice returns to the pack list.
        assertTrue(shows("Chọn gói Vcoin"));
        lines("back", "click Đổi Vcoin", "back", "click Mua Vcoin", PACK, "click Ví Pay");
        pay("0912345678", "paypass1");
        host.line("back");
        assertTrue(shows("Thanh toán"));
        lines("back", "back");
        // The Ví Pay purchase gave 5:-1; backing out of the first screen then cancels with 17:-1
        // and closes to MainActivity.
        assertEquals(Arrays.asList("5:-1", "17:-1"), calls);
        assertTrue(host.top() instanceof MainActivity);
        open(VTCid.PAYMENT_MODE_ONLY_TELCO);
        host.line("back");
        open(VTCid.PAYMENT_MODE_NORMAL);
        host.line("back");
        // In only-telco and normal modes the first back leaves the first screen, so each adds one
        // 17:-1.
        assertEquals(Arrays.asList("5:-1", "17:-1", "17:-1", "17:-1"), calls);
    }
}
