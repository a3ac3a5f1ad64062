/*
 * Static helpers for number parsing, manifest meta-data, input checks, installed-app lookups and
 * cookie syncing into the imported CookieManager.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;

public class Utils {

    /**
     * Integers pass through, and strings made of an optional minus and digits are parsed. "-12"
     * gives -12, while "12.5", " 7", null or a Long give 0. A digit string beyond int range throws
     * NumberFormatException.
     */
    public static int checkInt(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String && ((String) value).matches("-?\\d+")) {
            return Integer.parseInt((String) value);
        }
        return 0;
    }

    public static String getChannelId(Context context, String key) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            // Meta-data values of any type come back as text, so a numeric channel 123 reads
            // "123"; an absent key gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An error text when the name is empty, else "".
     */
    public static String checkUserName(Context context, String userName) {
        // Whitespace-only names count as empty.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName.trim())) {
            return ResourceUtils.getStringByString(context, "yyj_sdk_user_name_is_empty");
        }
        return "";
    }

    public static boolean validatePass(String password) {
        // Accepts 6 to 20 letters, digits or underscores: "secret1" passes, while "abc12" (5
        // characters) and "pass word" fail.
        return password != null && password.matches("[A-Za-z0-9_]{6,20}");
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startThirdPartyApp(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void removeAllCookie(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Sets each name=value of the saved ";&" separated string for the url.
     */
    public static void synCookies(Context context, String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Empty pieces are skipped, so "a=1;&b=2;&" sets a=1 and b=2 for the url.
        for (String cookie : cookies.split(";&")) {
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setCookie(url, cookie);
            }
        }
        // flush writes the cookies set above to storage.
        cookieManager.flush();
    }
}
