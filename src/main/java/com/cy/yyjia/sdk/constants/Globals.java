/*
 * Game and channel ids kept in statics. DebugDialog shows them.
 */
package com.cy.yyjia.sdk.constants;

public class Globals {
    public static int GAME_ID;
    public static String CHANNEL_ID;
}
