/*
 * Every read and write goes through the private preferences file named by PREFS. Writes use
 * apply(), which updates the in-memory values at once and saves to disk later. Getters fall back
 * to 0 or an empty string when a key is missing. After clearAccount the app therefore reads as
 * user 0, with no name, and logged out.
 */
package com.soltaro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account and user details, kept in one preferences file.
 */
public class PreferenceUtils {
    private static final String PREFS = "snt.prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Used for the numeric keys, such as the login status and the account key that isLoggedIn and
     * getAccount read back.
     */
    public static void writePreferenceValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void writePreferenceValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getAccount(Context context) {
        return getPreferences(context).getInt("user.account.pk", 0);
    }

    public static int getUser(Context context) {
        return getPreferences(context).getInt("user.pk", 0);
    }

    public static String getAppUser(Context context) {
        return getPreferences(context).getString("user.app.user", "");
    }

    public static String getContactNumber(Context context) {
        return getPreferences(context).getString("user.mobile", "");
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("user.name", "");
    }

    public static boolean isLoggedIn(Context context) {
        // Only the stored value 1 counts as logged in; any other value, or none, does not.
        return getPreferences(context).getInt("user.login.status", 0) == 1;
    }

    public static void clearAccount(Context context) {
        // Removes the account keys in one edit; keys not listed here stay in the file.
        getPreferences(context).edit()
                .remove("user.account.pk")
                .remove("user.pk")
                .remove("user.login.status")
                .remove("user.qrcode.type")
                .remove("user.account.qr.id")
                .remove("user.name")
                .remove("user.mobile")
                .remove("user.app.user")
                .apply();
    }
}
