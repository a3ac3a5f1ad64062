/*
 * Finds resources by name in the host app's package, so SDK layouts, ids, drawables and strings
 * must be merged into that app. getIdentifier returns 0 for an unknown name. getStringByString
 * then passes that 0 to getString, which throws Resources.NotFoundException.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getIdById(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdByLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdByDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getStringByString(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
