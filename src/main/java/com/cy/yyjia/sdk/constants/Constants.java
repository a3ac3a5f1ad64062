/*
 * Register-type strings that are sent with the register request, plus two flags.
 * isCanAccountRegister decides whether TelRegisterDialog shows the account-register link.
 */
package com.cy.yyjia.sdk.constants;

public class Constants {
    public static String REGISTER_PHONE = "phone";
    public static String REGISTER_ACCOUNT = "account";
    public static String REGISTER_TRY = "try";
    public static String REGISTER_WEIXIN = "weixin";
    public static String REGISTER_QQ = "qq";
    public static boolean isCanPhoneRegister;
    public static boolean isCanAccountRegister;
}
