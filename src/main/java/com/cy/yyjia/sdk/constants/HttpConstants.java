/*
 * Fixed endpoint URLs for the SDK's requests. Each one is the base URL followed by a path.
 */
package com.cy.yyjia.sdk.constants;

/**
 * Built from Config.API_URL when the class loads, so SdkCenter.init must set it first.
 */
public class HttpConstants {
    /**
     * API_URL is not a compile-time constant, so these values are computed once when the class is
     * initialised and are not inlined into callers. If API_URL is still null at that point, each
     * value starts with the text "null".
     */
    public static final String URL_INIT = Config.API_URL + "/sdk/init";
    public static final String URL_LOGIN = Config.API_URL + "/user/login";
    public static final String URL_REGISTER = Config.API_URL + "/user/register";
    public static final String URL_SEND_CODE = Config.API_URL + "/user/sendCode";
    public static final String URL_RESET_PASSWORD = Config.API_URL + "/user/resetPassword";
    public static final String URL_REAL_NAME = Config.API_URL + "/user/realName";
    public static final String URL_UPLOAD_ROLE = Config.API_URL + "/role/upload";
    public static final String URL_SUBSIDIARY_LIST = Config.API_URL + "/subsidiary/list";
    public static final String URL_MODIFY_SUBSIDIARY = Config.API_URL + "/subsidiary/modify";
    public static final String URL_PAY = Config.API_URL + "/pay";
    /**
     * This is the only URL that already has a query string, so any extra parameter must be added
     * with "&".
     */
    public static final String URL_GET_GAME_URL = Config.API_URL + "/game?from=sdk";
}
