/*
 * Static accessors over the private "yyj_sdk" SharedPreferences file. String reads default to ""
 * and boolean reads to false, and every write uses apply. Plain keys hold the current session:
 * cookies, uid, session id, account id, name, password and the login flags. Keys suffixed with a
 * user name hold that user's own values. The saved login list uses numbered keys from 0 upward,
 * and its methods keep those numbers contiguous because readers stop at the first missing one.
 */
package com.cy.yyjia.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

/**
 * The SDK's saved state, in one SharedPreferences file. Real-name values are kept per user name; the
 * saved login list is kept as username_0, username_1, ... with their passwords, without gaps.
 */
public class SPModel {
    /**
     * Prefixes for the login list; entry n is username_n, with password_n at the same index.
     */
    private static final String USER_KEY = "username_";
    private static final String PASSWORD_KEY = "password_";

    /**
     * Looked up on every call; within a process the same name returns the same SharedPreferences
     * object.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yyj_sdk", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set sees the new value.
     */
    private static void set(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    private static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getLoginStatus(Context context) {
        return sp(context).getBoolean("login_status", false);
    }

    public static void setLoginStatus(Context context, boolean status) {
        setBoolean(context, "login_status", status);
    }

    public static boolean getAutoLoginStatus(Context context) {
        return sp(context).getBoolean("auto_login", false);
    }

    public static void setAutoLoginStatus(Context context, boolean status) {
        setBoolean(context, "auto_login", status);
    }

    public static boolean isThirdLogin(Context context) {
        return sp(context).getBoolean("third_login", false);
    }

    public static void setThirdLogin(Context context, boolean thirdLogin) {
        setBoolean(context, "third_login", thirdLogin);
    }

    /**
     * Pairs are separated by ";&". HttpClient turns that into "; " for the Cookie header, and
     * Utils.synCookies splits on it.
     */
    public static String getCookies(Context context) {
        return get(context, "cookies");
    }

    public static void setCookies(Context context, String cookies) {
        set(context, "cookies", cookies);
    }

    public static String getSessionId(Context context) {
        return get(context, "session_id");
    }

    public static void setSessionId(Context context, String sessionId) {
        set(context, "session_id", sessionId);
    }

    public static String getUid(Context context) {
        return get(context, "uid");
    }

    public static void setUid(Context context, String uid) {
        set(context, "uid", uid);
    }

    public static String getAccountId(Context context) {
        return get(context, "account_id");
    }

    public static void setAccountId(Context context, String accountId) {
        set(context, "account_id", accountId);
    }

    public static String getUserName(Context context) {
        return get(context, "user_name");
    }

    public static void setUserName(Context context, String userName) {
        set(context, "user_name", userName);
    }

    public static void removeUserName(Context context) {
        sp(context).edit().remove("user_name").apply();
    }

    public static String getPassword(Context context) {
        return get(context, "password");
    }

    public static void setPassword(Context context, String password) {
        set(context, "password", password);
    }

    public static void removeUserPassword(Context context) {
        sp(context).edit().remove("password").apply();
    }

    /**
     * Appending the user name to the key gives each name its own flag.
     */
    public static void setBindingPhone(Context context, boolean binding, String userName) {
        setBoolean(context, "binding_phone_" + userName, binding);
    }

    public static boolean isAuthentication(Context context, String userName) {
        return sp(context).getBoolean("authentication_" + userName, false);
    }

    public static void setAuthentication(Context context, boolean authentication, String userName) {
        setBoolean(context, "authentication_" + userName, authentication);
    }

    public static String getRealName(Context context, String userName) {
        return get(context, "real_name_" + userName);
    }

    public static void setRealName(Context context, String realName, String userName) {
        set(context, "real_name_" + userName, realName);
    }

    public static String getIDCard(Context context, String userName) {
        return get(context, "id_card_" + userName);
    }

    public static void setIDCard(Context context, String idCard, String userName) {
        set(context, "id_card_" + userName, idCard);
    }

    public static String getAge(Context context, String userName) {
        return get(context, "age_" + userName);
    }

    public static void setAge(Context context, String age, String userName) {
        set(context, "age_" + userName, age);
    }

    /**
     * The saved logins in order, name to password.
     */
    public static LinkedHashMap<String, String> getLoginUserList(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Stops at the first missing index, so an entry after a gap would never be read.
        for (int i = 0; sp(context).contains(USER_KEY + i); i++) {
            map.put(get(context, USER_KEY + i), get(context, PASSWORD_KEY + i));
        }
        return map;
    }

    public static void setLoginUser(Context context, String userName, String password) {
        int i = 0;
        // Walks to the entry holding this name or to the first free index. With alpha1 at 0 and
        // beta22 at 1, saving beta22 updates index 1 in place, while a new name goes to index 2.
        while (sp(context).contains(USER_KEY + i) && !get(context, USER_KEY + i).equals(userName)) {
            i++;
        }
        sp(context).edit().putString(USER_KEY + i, userName).putString(PASSWORD_KEY + i, password).apply();
    }

    /**
     * Removes the entry saved under the key username_<position> and moves the later ones up.
     */
    public static void removeUserByUserName(Context context, String key) {
        // The index follows the prefix, so "username_1" gives 1; a key without a number after the
        // prefix throws NumberFormatException.
        int i = Integer.parseInt(key.substring(USER_KEY.length()));
        SharedPreferences.Editor editor = sp(context).edit();
        // Each later entry moves down by one. Reads see the stored values because the editor's
        // changes apply only at the end.
        for (; sp(context).contains(USER_KEY + (i + 1)); i++) {
            editor.putString(USER_KEY + i, get(context, USER_KEY + (i + 1)));
            editor.putString(PASSWORD_KEY + i, get(context, PASSWORD_KEY + (i + 1)));
        }
        // The last slot now repeats the one before it, or is the removed entry itself, and is
        // dropped. Removing username_0 from three entries copies 1 to 0 and 2 to 1, then removes
        // 2.
        editor.remove(USER_KEY + i).remove(PASSWORD_KEY + i).apply();
    }

    public static void removeAllUserName(Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Removes entries from index 0 up to the first gap; the stored values stay readable while
        // the removals wait in the editor.
        for (int i = 0; sp(context).contains(USER_KEY + i); i++) {
            editor.remove(USER_KEY + i).remove(PASSWORD_KEY + i);
        }
        editor.apply();
    }
}
