package com.pelleren.vtcid.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.pelleren.vtcid.lib.VTCid;
import com.pelleren.vtcid.lib.common.HttpClient;
import com.pelleren.vtcid.request.RequestHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

/**
 * Shared helpers of the SDK: its settings file, preferences, device facts and small UI tasks.
 */
public final class Util {

    /**
     * The SDK's settings file, shipped with the code as a classpath resource.
     */
    private static final String SETTINGS = "/vtcid.properties";

    private Util() {
    }

    /**
     * Returns the value that the settings file /vtcid.properties gives for the hidden string. The
     * string is only a name there: nothing is decoded and key is not used.
     */
    public static String decode(String hidden, int key) {
        Properties settings = new Properties();
        try (InputStream in = Util.class.getResourceAsStream(SETTINGS)) {
            settings.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return settings.getProperty(hidden);
    }

    /**
     * Sends the install referrer stored by TrackingCpsReceiver to the server (request code 10) on
     * a background thread. Does nothing when no referrer is stored.
     */
    public static void trackCps(Context context) {
        String referrer = getPreferences(context).getString("referrer", "");
        if (referrer.length() == 0) {
            return;
        }
        final String request = RequestHelper.buildRequest(VTCid.appId, 10, "android", 1,
                getDeviceId(context), referrer, VTCid.environment);
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = new HttpClient(appContext, VTCid.host, VTCid.port, true, false,
                        VTCid.TIMEOUT).request(request);
                ALog.d("trackCps", answer);
            }
        }).start();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("vtcid", Context.MODE_PRIVATE);
    }

    /**
     * The device's ANDROID_ID. When it has none, a random id is made once and kept in the
     * preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = getPreferences(context);
            id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("deviceId", id).commit();
            }
        }
        return id;
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or "" when there is
     * none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Dismisses the dialog; null is allowed.
     */
    public static void dissMisDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Groups the thousands with '.', then adds " " and the unit when it is not empty:
     * formatMoney(1234567, "VND") gives "1.234.567 VND".
     */
    public static String formatMoney(long value, String unit) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        String text = new DecimalFormat("#,##0", symbols).format(value);
        return unit.length() > 0 ? text + " " + unit : text;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
