// Stand-in for the VTC account/billing server (sign-in, Vcoin and payments), which can't be had.
// A plain in-memory stand-in seeded from the classpath resource /vtcserver.json; no real security.
package com.vtcstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers the SDK's ';'-separated POSTed requests with JSON computed from its in-memory state. */
public final class VtcServer {

    private static final class Account {
        int id;
        String name, token, deviceId, facebookId;
        long vcoin;
        boolean otp;
        JSONArray history = new JSONArray();
    }

    private static final class Wallet {
        int id;
        String username, passwordMd5;
        long balance;
    }

    private final HttpServer server;
    private final int port;
    private final JSONObject data;
    /**
     * Accounts, wallets, used cards and seen orders live only in memory, seeded from
     * /vtcserver.json when the server is built, so every change is lost once the process ends,
     * unlike the stored accounts of a real server.
     */
    private final List<Account> accounts = new ArrayList<>();
    private final List<Wallet> wallets = new ArrayList<>();
    private final Map<String, String> referrers = new HashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    private final Set<String> seenOrders = new HashSet<>();
    private int nextId = 1;
    private int nextTransaction = 1;

    private VtcServer(int port) throws IOException, JSONException {
        this.port = port;
        try (InputStream in = VtcServer.class.getResourceAsStream("/vtcserver.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray seeded = data.getJSONArray("accounts");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject o = seeded.getJSONObject(i);
            Account a = new Account();
            a.id = o.getInt("id");
            a.name = o.getString("name");
            a.token = o.getString("token");
            a.deviceId = o.getString("deviceId");
            a.facebookId = o.getString("facebookId");
            a.vcoin = o.getLong("vcoin");
            a.otp = o.getBoolean("otp");
            accounts.add(a);
            nextId = Math.max(nextId, a.id + 1);
        }
        JSONArray ws = data.getJSONArray("wallets");
        for (int i = 0; i < ws.length(); i++) {
            JSONObject o = ws.getJSONObject(i);
            Wallet w = new Wallet();
            w.id = o.getInt("id");
            w.username = o.getString("username");
            w.passwordMd5 = md5(o.getString("password"));
            w.balance = o.getLong("balance");
            wallets.add(w);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static VtcServer start(int port) {
        try {
            VtcServer s = new VtcServer(port);
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        String type = "application/json; charset=utf-8";
        if ("POST".equals(ex.getRequestMethod())) {
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = answer(request);
        } else {
            // The EPOS payment page that code 7's link opens.
            type = "text/html; charset=utf-8";
            body = "<html><body>Thanh toán EPOS (" + ex.getRequestURI().getQuery() + ")</body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String request) {
        String[] f = request.split(";", -1);
        try {
            return dispatch(f).toString();
        } catch (RuntimeException | JSONException e) {
            return "{\"ResponseStatus\":-1,\"Description\":\"Yêu cầu không hợp lệ\"}";
        }
    }

    private Object dispatch(String[] f) throws JSONException {
        String code = f[1];
        if ("SetBetHorseRacing".equals(code)) {
            // android;SetBetHorseRacing;appId;token;accountId;user;bet;desc;env
            Account a = account(f[4], f[3]);
            if (a == null) return unknown();
            long bet = Long.parseLong(f[6]);
            if (bet <= 0 || bet > a.vcoin) return fail(-2, "Số dư Vcoin không đủ để đặt cược");
            move(a, -bet, "Đặt cược: " + f[7]);
            return ok().put("Description", "Đặt cược thành công").put("Balance", a.vcoin);
        }
        switch (Integer.parseInt(code)) {
            case 73: return config();
            case 3: return quickRegister(f[4]);
            case 4: return facebookLogin(f[4], f[5], f[7]);
            case 7: {
                Account a = account(f[3], f[5]);
                if (a == null) return unknown();
                // The link points back to this server, whose GET handler only returns a page
                // echoing the query, so no payment is made there.
                return ok().put("PaymentLink", "http://127.0.0.1:" + port + "/epos?account=" + a.id);
            }
            case 10:
                referrers.put(f[4], f[5]);
                return ok();
            case 15: {
                Account a = account(f[4], null);
                return a == null ? unknown() : ok().put("Balance", a.vcoin);
            }
            case 20: {
                Account a = null;
                for (Account x : accounts) if (x.name.equals(f[4])) a = x;
                return a == null ? unknown() : ok().put("Balance", a.vcoin);
            }
            case 21: {
                Account a = account(f[4], f[5]);
                return a == null ? unknown() : ok().put("AccountID", a.id).put("Balance", a.vcoin);
            }
            case 16: return walletLogin(f[4], f[5]);
            case 19: return walletPay(f[5], f[6], f[7], f[f.length - 1]);
            case 22: return data.getJSONArray("rates");
            case 23: return data.getJSONArray("packs");
            case 24: return data.getJSONArray("paymentItems");
            case 36: return data.getJSONArray("cardTypes");
            case 37: {
                Account a = account(f[4], f[5]);
                return a == null ? unknown() : a.history;
            }
            case 25: return telcoCard(f[4], f[5], f[7], f[8]);
            case 41: return googlePlay(f[10], f[6], f[8]);
            case 69: return buyItem(f[4], f[5], Integer.parseInt(f[2]));
            default: return fail(-1, "Yêu cầu không hợp lệ");
        }
    }

    private JSONObject config() throws JSONException {
        JSONObject c = new JSONObject(data.getJSONObject("config").toString());
        c.put("conversion_key", c.getJSONObject("conversion_key").toString());
        c.put("Description", new JSONObject().put("loginLink", c.getString("loginLink")));
        return c;
    }

    private JSONObject quickRegister(String deviceId) throws JSONException {
        if (deviceId.isEmpty()) {
            return new JSONObject().put("@_ResponseStatus", -1).put("Description", "Thiết bị không hợp lệ");
        }
        Account a = null;
        for (Account x : accounts) if (deviceId.equals(x.deviceId)) a = x;
        if (a == null) {
            a = create("guest");
            a.deviceId = deviceId;
        }
        return new JSONObject().put("@_ResponseStatus", a.id).put("@_AccountName", a.name)
                .put("AccessToken", a.token).put("popup_link", "").put("Description", "Đăng nhập thành công");
    }

    private JSONObject facebookLogin(String facebookId, String fbToken, String deviceId) throws JSONException {
        if (contains(data.getJSONArray("blocked24"), facebookId)) {
            return fail(-24, "Tài khoản bị khóa 24 giờ do nhập sai thông tin tài khoản");
        }
        if (contains(data.getJSONArray("blocked48"), facebookId)) {
            return fail(-48, "Tài khoản đang bị khóa");
        }
        if (facebookId.isEmpty() || fbToken.isEmpty()) return fail(-1, "Token Facebook không hợp lệ");
        Account a = null;
        for (Account x : accounts) if (facebookId.equals(x.facebookId)) a = x;
        if (a == null) {
            a = create("fb");
            a.facebookId = facebookId;
            a.deviceId = deviceId;
        }
        JSONArray rows = new JSONArray().put(new JSONObject().put("AccountID", a.id).put("AccountName", a.name));
        return ok().put("#result-set-1", rows).put("VcoinPayment", a.vcoin).put("VcoinGame", 0)
                .put("AccessToken", a.token).put("popup_link", "").put("Description", "Đăng nhập thành công");
    }

    private JSONObject walletLogin(String username, String passwordMd5) throws JSONException {
        Wallet w = wallet(username);
        if (w == null || !w.passwordMd5.equals(passwordMd5)) {
            return new JSONObject().put("@_AccountID", -1).put("@_Balance", 0)
                    .put("Description", "Tên đăng nhập hoặc mật khẩu không đúng");
        }
        return new JSONObject().put("@_AccountID", w.id).put("@_Balance", w.balance).put("Description", "");
    }

    private JSONObject walletPay(String accountId, String walletId, String username, String amountText)
            throws JSONException {
        Account a = account(accountId, null);
        Wallet w = wallet(username);
        if (a == null || w == null || !String.valueOf(w.id).equals(walletId)) return unknown();
        long amount = (long) Double.parseDouble(amountText);
        JSONObject pack = null;
        JSONArray packs = data.getJSONArray("packs");
        for (int i = 0; i < packs.length(); i++) {
            if (packs.getJSONObject(i).getLong("amount") == amount) pack = packs.getJSONObject(i);
        }
        if (pack == null) return fail(-4, "Gói Vcoin không hợp lệ");
        if (w.balance < amount) return fail(-2, "Tài khoản Pay không đủ tiền thanh toán");
        w.balance -= amount;
        move(a, pack.getLong("vcoinValue"), "Nạp Vcoin từ ví Pay " + w.username);
        return ok().put("Description", "Nạp Vcoin thành công").put("TransactionID", "VTC" + nextTransaction++);
    }

    private JSONObject telcoCard(String accountId, String token, String serial, String pin) throws JSONException {
        Account a = account(accountId, token);
        if (a == null) return unknown();
        JSONArray cards = data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (c.getString("serial").equals(serial) && c.getString("pin").equals(pin) && usedCards.add(serial)) {
                move(a, c.getLong("vcoin"), "Nạp thẻ " + serial);
                return ok().put("Description", "Nạp thẻ thành công").put("Vcoin", c.getLong("vcoin"));
            }
        }
        return fail(-3, "Thẻ không hợp lệ");
    }

    private JSONObject googlePlay(String accountId, String token, String responseData) throws JSONException {
        Account a = account(accountId, token);
        if (a == null) return unknown();
        JSONObject purchase = new JSONObject(responseData);
        String orderId = purchase.getString("orderId");
        JSONArray packs = data.getJSONArray("packs");
        for (int i = 0; i < packs.length(); i++) {
            JSONObject p = packs.getJSONObject(i);
            if (p.getString("productId").equals(purchase.getString("productId")) && seenOrders.add(orderId)) {
                move(a, p.getLong("vcoinValue"), "Nạp Vcoin qua Google Play");
                return ok().put("Description", "Nạp Vcoin thành công").put("TransactionID", orderId);
            }
        }
        return fail(-4, "Giao dịch Google Play không hợp lệ");
    }

    private JSONObject buyItem(String accountId, String token, int index) throws JSONException {
        Account a = account(accountId, token);
        if (a == null) return unknown();
        if (a.otp) return fail(-130, "Vui lòng nhập mã OTP");
        JSONObject rate = data.getJSONArray("rates").getJSONObject(index);
        long cost = rate.getLong("vcoinValue");
        if (cost > a.vcoin) return fail(-2, "Số dư Vcoin không đủ");
        move(a, -cost, "Mua " + rate.getInt("moneyGameValue") + " " + rate.getString("moneyGameCurrency"));
        return ok().put("Description", "Mua vật phẩm thành công").put("Balance", a.vcoin);
    }

    private Account create(String prefix) {
        Account a = new Account();
        a.id = nextId++;
        a.name = prefix + a.id;
        a.token = UUID.randomUUID().toString();
        a.facebookId = "";
        a.vcoin = data.optLong("newAccountVcoin");
        accounts.add(a);
        return a;
    }

    /** The account of that id; when token is not null it must be the account's token. */
    private Account account(String id, String token) {
        for (Account a : accounts) {
            if (String.valueOf(a.id).equals(id) && (token == null || a.token.equals(token))) return a;
        }
        return null;
    }

    private Wallet wallet(String username) {
        for (Wallet w : wallets) if (w.username.equals(username)) return w;
        return null;
    }

    private void move(Account a, long vcoin, String description) throws JSONException {
        a.vcoin += vcoin;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        a.history.put(new JSONObject().put("time", time).put("description", description).put("vcoin", vcoin));
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) if (array.getString(i).equals(value)) return true;
        return false;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ResponseStatus", 1);
    }

    private static JSONObject fail(int status, String description) throws JSONException {
        return new JSONObject().put("ResponseStatus", status).put("Description", description);
    }

    private static JSONObject unknown() throws JSONException {
        return fail(-1, "Tài khoản không tồn tại hoặc phiên đăng nhập đã hết hạn");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
