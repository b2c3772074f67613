package com.pelleren.vtcid.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelleren.vtcid.lib.util.Util;

/**
 * Keeps the signed-in account in the SDK's preferences (Util.getPreferences). Every entry it
 * writes starts with "saver.", so clear removes exactly those and leaves the SDK's other settings.
 */
public final class AccountSaver {
    private static final String PREFIX = "saver.";

    /**
     * The last quick-registered account, set by QuickRegisterTask before it saves.
     */
    public static String accountName = "";
    public static String password = "";

    private AccountSaver() {
    }

    /**
     * Stores the Facebook access token and user name of a Facebook login.
     */
    public static void save(Context context, String token, String userName) {
        Util.getPreferences(context).edit()
                .putString(PREFIX + "facebookToken", token)
                .putString(PREFIX + "facebookName", userName)
                .commit();
    }

    /**
     * Stores an account's name, password, remember flag and login type under the given key, for
     * example "accountSave". The device id is not stored.
     */
    public static void save(Context context, String deviceId, String name, String password,
            boolean remember, int type, String key) {
        Util.getPreferences(context).edit()
                .putString(PREFIX + key + ".name", name)
                .putString(PREFIX + key + ".password", password)
                .putBoolean(PREFIX + key + ".remember", remember)
                .putInt(PREFIX + key + ".type", type)
                .commit();
    }

    /**
     * Removes every entry that save wrote.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = Util.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
