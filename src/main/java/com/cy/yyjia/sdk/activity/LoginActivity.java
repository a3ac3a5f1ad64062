/*
 * Runs the third-party (WeChat or QQ) login step of the SDK. onCreate builds a LoginDialog. When a
 * result with request code 1000 comes back, the activity either carries on with the returned
 * account data or shows the dialog again. thirdPartyLogin turns the returned uid into a user name
 * and password with a per-platform prefix, and login sends them through HttpModel.login. On
 * success the response's cookies and userInfo are parsed and stored through SPModel, the SdkCenter
 * login listener is told, and the activity finishes. On any failure the listener gets the error
 * and the activity also finishes.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private LoginActivity mActivity;
    private LoginDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Within this class the dialog is only shown from onActivityResult, when the returned
        // action is anything other than "onComplete".
        loginDialog = new LoginDialog(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled. A null Intent gives a null action, so the login
        // dialog is shown again rather than a login being attempted.
        if (requestCode == 1000) {
            String action = data == null ? null : data.getStringExtra("action");
            // The loading dialog is stopped before either branch, so it never stays up behind the
            // re-shown login dialog.
            LoadingDialog.stopDialog();
            if ("onComplete".equals(action)) {
                thirdPartyLogin(requestCode, resultCode, data);
            } else {
                loginDialog.showDialog(mActivity);
            }
        }
    }

    /**
     * Acts only on RESULT_OK. Any other result code returns without finishing the activity or
     * showing the dialog.
     */
    private void thirdPartyLogin(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String action = data.getStringExtra("action");
            String uid = data.getStringExtra("uid");
            String openid = data.getStringExtra("openid");
            String unionid = data.getStringExtra("unionid");
            String iconurl = data.getStringExtra("iconurl");
            String name = data.getStringExtra("name");
            String loginWay = data.getStringExtra("loginWay");
            try {
                // The stored password is the URL-encoded uid, the same value sent as the login
                // password. For example, uid "a b" becomes "a+b".
                String savedPassword = java.net.URLEncoder.encode(uid, "UTF-8");
                // An empty uid (or any other action) stops the loading dialog and closes the
                // activity without a network call.
                if ("onComplete".equals(action) && !TextUtils.isEmpty(uid) ) {
                    if (action.equals("onComplete")) {
                        // WeChat example: uid "abc" gives the user name and login name "wx_abc"
                        // and the password "abc". The QQ branch differs only by its "qq_" prefix.
                        if (loginWay.equals(Constants.REGISTER_WEIXIN)) {
                            String userName = "wx_" + java.net.URLEncoder.encode(uid, "UTF-8");
                            String loginName = "wx_" + java.net.URLEncoder.encode(uid, "UTF-8");
                            String loginPassword = java.net.URLEncoder.encode(uid, "UTF-8");
                            String registerType = Constants.REGISTER_WEIXIN;
                            String registerId = uid;
                            login(userName, savedPassword, loginName, loginPassword, registerType, registerId, openid,unionid,name,iconurl);
                        } else if (loginWay.equals(Constants.REGISTER_QQ)) {
                            String userName = "qq_" + java.net.URLEncoder.encode(uid, "UTF-8");
                            String loginName = "qq_" + java.net.URLEncoder.encode(uid, "UTF-8");
                            String loginPassword = java.net.URLEncoder.encode(uid, "UTF-8");
                            String registerType = Constants.REGISTER_QQ;
                            String registerId = uid;
                            login(userName, savedPassword, loginName, loginPassword, registerType, registerId, openid,unionid,name,iconurl);
                        }
                    }
                } else {
                    LoadingDialog.stopDialog();
                    mActivity.finish();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.D("thirdPartyLogin onComplete");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Left empty so the back key cannot close the activity while a login is in progress.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * savedUserName and savedPassword are written to local storage on success, while userName and
     * password are what the server receives. Both callers pass the same prefixed name for the two.
     */
    private void login(final String savedUserName, final String savedPassword, String userName, String password, String registerType, String uid, String openId, String unionId, String nickName, String avatar){
        HttpModel.login(mActivity, userName, password, registerType, uid, openId, unionId, nickName, avatar, new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);

                    // The "cookies" value is a JSON array string. Any cookie whose name contains
                    // "auth" becomes the session id, and if several match, the last one wins.
                    String cookies = jsonObject.getString("cookies");
                    List<CookiesInfo> list=JsonUtils.jsonToList(cookies,CookiesInfo.class);
                    String cookiesStr="";
                    for (CookiesInfo cookiesInfo:list) {
                        if (cookiesInfo.getName().contains("auth")) {//session_id
                            SPModel.setSessionId(mActivity,cookiesInfo.getValue());
                        }
                        // Each cookie is appended as name=value followed by ";&". For example, a=1
                        // and b=2 give "a=1;&b=2;&".
                        cookiesStr+=cookiesInfo.getName()+"="+cookiesInfo.getValue()+";&";
                    }
                    SPModel.setCookies(mActivity,cookiesStr);
                    // "userInfo" is read as a string and parsed again. A missing key throws
                    // JSONException and takes the error path below.
                    String userInfo = jsonObject.getString("userInfo");
                    JSONObject userInfoJsonObject=new JSONObject(userInfo);
                    String uid = userInfoJsonObject.getString("uid");
                    String realName = userInfoJsonObject.getString("realName");
                    String idCard = userInfoJsonObject.getString("idCard");
                    String age = userInfoJsonObject.getString("age");
                    String phone = userInfoJsonObject.getString("telphone");

                    SPModel.setUid(mActivity, uid);
                    // The user name must be stored before the calls below, because they read it
                    // back through getUserName to key the per-user flags.
                    SPModel.setUserName(mActivity, savedUserName);
                    SPModel.setPassword(mActivity, savedPassword);
                    SPModel.setLoginStatus(mActivity, true);
                    SPModel.setThirdLogin(mActivity, true);
                    SPModel.setLoginUser(mActivity, savedUserName, savedPassword);
                    // An empty phone number marks the account as not phone-bound. In the same way,
                    // an empty idCard marks it as not authenticated.
                    if (TextUtils.isEmpty(phone)){
                        SPModel.setBindingPhone(mActivity, false, SPModel.getUserName(mActivity));
                    }else {
                        SPModel.setBindingPhone(mActivity, true, SPModel.getUserName(mActivity));
                    }
                    if (TextUtils.isEmpty(idCard)){
                        SPModel.setAuthentication(mActivity, false, SPModel.getUserName(mActivity));
                    }else {
                        SPModel.setAuthentication(mActivity, true, SPModel.getUserName(mActivity));
                    }
                    SPModel.setRealName(mActivity, realName, SPModel.getUserName(mActivity));
                    SPModel.setIDCard(mActivity, idCard, SPModel.getUserName(mActivity));
                    SPModel.setAge(mActivity, age,SPModel.getUserName(mActivity));
                    // The listener hears of success before isInit is set and before the activity
                    // finishes.
                    SdkCenter.getInstance().getLoginListener().onSuccess();
                    SdkCenter.getInstance().isInit = true;
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_success"));
                    mActivity.finish();
                }catch (JSONException e) {
                    e.printStackTrace();
                    mActivity.finish();
                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                }
                // Runs after both the success path and the JSON failure path.
                LoadingDialog.stopDialog();
            }
            @Override
            public void onError(int code, String msg, Exception e) {
                SdkCenter.getInstance().getLoginListener().onError(msg);
                ToastUtils.showShortToast(mActivity, msg);
                LoadingDialog.stopDialog();
                mActivity.finish();
            }
        });
    }

}
