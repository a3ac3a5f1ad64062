/*
 * Builds the form for each platform call and posts it through the HttpClient singleton, so
 * HttpClient.init must have run first. Globals supplies game_id and channel, which always lead the
 * form, followed by the call's own pairs in the order given. Methods taking a CodeMsgResult get
 * the server's msg on success, and the others get its data. getPayParams only returns an encoded
 * body and sends nothing.
 */
package com.cy.yyjia.sdk.model;

import android.content.Context;

import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The platform server's calls. Each form carries game_id and channel.
 */
public class HttpModel {

    /**
     * Arguments alternate key and value, so their count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. params("phone", "1") yields game_id, channel, phone
     * in that order, and a repeated key overwrites its value without moving it.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("game_id", String.valueOf(Globals.GAME_ID));
        params.put("channel", Globals.CHANNEL_ID);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static void post(String url, Map<String, String> params, CodeDataResult result) {
        // The HttpClient thread does the work, so this returns at once.
        HttpClient.getInstance().post(url, params, result);
    }

    public static void initSDK(Context context, CodeDataResult result) {
        // Sends only the game_id and channel pairs.
        post(HttpConstants.URL_INIT, params(), result);
    }

    public static void login(Context context, String userName, String password, String registerType, String uid,
                             String openId, String unionId, String nickName, String avatar, CodeDataResult result) {
        // Any null value is sent as an empty field by HttpClient.toForm.
        post(HttpConstants.URL_LOGIN, params("username", userName, "password", password, "register_type", registerType,
                "uid", uid, "openid", openId, "unionid", unionId, "nickname", nickName, "avatar", avatar), result);
    }

    public static void register(Context context, String userName, String password, String registerType, String code, CodeMsgResult result) {
        post(HttpConstants.URL_REGISTER, params("username", userName, "password", password, "register_type", registerType, "code", code), result);
    }

    public static void sendCode(Context context, String phone, CodeMsgResult result) {
        post(HttpConstants.URL_SEND_CODE, params("phone", phone), result);
    }

    public static void resetPassword(Context context, String phone, String code, String password, CodeMsgResult result) {
        post(HttpConstants.URL_RESET_PASSWORD, params("phone", phone, "code", code, "password", password), result);
    }

    public static void realName(Context context, String realName, String idCard, CodeDataResult result) {
        post(HttpConstants.URL_REAL_NAME, params("real_name", realName, "id_card", idCard), result);
    }

    public static void uploadRole(Context context, String uid, String type, String roleId, String roleName, String roleLevel,
                                  String server, CodeMsgResult result) {
        post(HttpConstants.URL_UPLOAD_ROLE, params("uid", uid, "type", type, "role_id", roleId, "role_name", roleName,
                "role_level", roleLevel, "server", server), result);
    }

    public static void getSubsidiaryList(Context context, CodeDataResult result) {
        post(HttpConstants.URL_SUBSIDIARY_LIST, params(), result);
    }

    public static void modifySubsidiary(Context context, String id, String name, CodeMsgResult result) {
        post(HttpConstants.URL_MODIFY_SUBSIDIARY, params("id", id, "name", name), result);
    }

    /**
     * The form body that SdkPayActivity posts to the pay page.
     */
    public static String getPayParams(Context context, String gameId, String accountId, String time, String server, String role,
                                      String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        Map<String, String> params = params("account_id", accountId, "time", time, "server", server, "role", role,
                "goods_id", goodsId, "goods_name", goodsName, "money", money, "cp_order_id", cpOrderId, "ext", ext);
        // Replaces the Globals game id with the one passed in. LinkedHashMap keeps the key in
        // first place, so the body still starts with game_id=<gameId>&channel=....
        params.put("game_id", gameId);
        // Values are URL-encoded and null ones become empty, as in posted forms.
        return HttpClient.toForm(params);
    }
}
