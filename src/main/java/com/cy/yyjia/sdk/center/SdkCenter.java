/*
 * A process-wide singleton that implements SdkListener and holds the SDK's state between the host
 * game and the server. init must be called first. It reads GAME_ID, BASE_HOST_NAME, debug_logcat,
 * MEDIATOR_SDK_PACKAGE_NAME and the channel from the manifest, copies them into Config and
 * Globals, and asks for storage and phone-state permissions. Once those are granted, it calls the
 * server's init request, fills ConfigInfo from the reply, sets isInit and calls the init listener.
 * onCreate stores the host activity and binds FloatViewService. onResume and onPause show and hide
 * the float ball through SdkManager. onDestroy and exit unbind it. Login, pay, dialogs and server
 * toasts all use that stored activity.
 */
package com.cy.yyjia.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.interfaces.SdkListener;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SdkCenter implements SdkListener {
    private Context mContext;
    private ConfigInfo configInfo;

    private InitListener mInitListener;
    private LoginListener mLoginListener;
    private LogoutListener mLogoutListener;
    private ExitGameListener mExitGameListener;
    private PayListener mPayListener;
    private ChangeAccountListener mChangeAccountListener;
    private ChangePasswordListener mChangePasswordListener;
    private ExtraListener mExtraListener;

    private boolean mVerticalScreen;
    private int mGameId;
    private String mediatorPkgName;
    private String baseHostName;
    private String mChannelId;
    private SdkInitInfo mSdkInitInfo;
    private FloatViewService mFloatViewService;
    /**
     * Set only in onCreate. login, pay, the dialogs and the toasts in the init callbacks all use
     * it, so onCreate must run before any of them.
     */
    private Activity mActivity;
    private static final int PERMISSION_CODE = 10002;

    /**
     * Becomes true only after the server init reply parses. logout, onDestroy and a successful
     * exit set it back to false. showFloatView needs it to be true.
     */
    public boolean isInit = false;

    /**
     * The JVM initializes this nested class on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    private static final class SingletonHolder {
        private static final SdkCenter INSTANCE = new SdkCenter();
    }

    public static SdkCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set to 1 once bindService returns without throwing, and back to 0 after unbinding. onDestroy
     * checks it so that it only unbinds a connection it bound.
     */
    private int isConnectionService = 0;

    @Override
    public void init(Context context) {
        LogUtils.D("init");
        // Kept for the whole SDK. On API 23 and above it is also cast to Activity to request
        // permissions, so there it must be an Activity.
        mContext = context;
        HttpClient.getInstance().init(mContext);
        try {
            // The catch covers only NameNotFoundException for the app's own package.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mGameId = Utils.checkInt(appInfo.metaData.get("GAME_ID"));
            baseHostName = appInfo.metaData.getString("BASE_HOST_NAME");
            // The API host comes from the manifest's BASE_HOST_NAME, so every app sets its own
            // server address.
            Config.API_URL = baseHostName;
            int debugLogcat = Utils.checkInt(appInfo.metaData.get("debug_logcat"));
            // A value of 1 turns LogUtils.showBack on, and any other value turns it off.
            if (debugLogcat == 1) {
                LogUtils.showBack = true;
            } else {
                LogUtils.showBack = false;
            }
            mediatorPkgName = appInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            Config.MEDIATOR_SDK_PACKAGE_NAME = mediatorPkgName;
            mChannelId = Utils.getChannelId(mContext, "CHANNEL");

            Globals.GAME_ID = mGameId;
            Globals.CHANNEL_ID = mChannelId;

            //请求基本权限
            requestBasePermission();
            configInfo = new ConfigInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startService() {
        LogUtils.D("startService");
        LogUtils.D("mContext ===" + mContext);
        // Binds only while no service has connected yet. mFloatViewService is filled later, in
        // onServiceConnected.
        if (mFloatViewService == null) {
            try{
                Intent iService = new Intent(mContext, FloatViewService.class);
                mContext.bindService(iService, mServiceConnection, Context.BIND_AUTO_CREATE);
                // The flag is set as soon as bindService returns, before the connection callback
                // arrives.
                isConnectionService = 1;
            }catch (Exception e){
                LogUtils.D("startService err" + e.toString());
            }
        }
    }

    @Override
    public void login() {
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    @Override
    public void logout() {
        LogUtils.D("logout");
        // Steps in order: clear cookies, mark the user logged out, hide the float ball, clear the
        // stored cookies and session, notify the host, open the login screen again, and reset
        // isInit. Any exception still sends onSuccess to the logout listener, so a logout listener
        // must be set.
        try {
            Utils.removeAllCookie(mActivity);
            SPModel.setLoginStatus(mActivity, false);
            SdkManager.getInstance().hideFloatView(mActivity);
            SPModel.setCookies(mActivity, "");
            SPModel.setSessionId(mActivity, "");
            mLogoutListener.onSuccess();
            getInstance().login();
            isInit = false;
        } catch (Exception e) {
            mLogoutListener.onSuccess();
        }
    }

    /**
     * 登录游戏的URL
     */
    @Override
    public String getGameUrl() {
        // Example: with game id 5, the result is URL_GET_GAME_URL followed by "&id=5".
        return HttpConstants.URL_GET_GAME_URL + "&id=" + mGameId;
    }

    /**
     * 显示FloatView
     */
    @Override
    public void showFloatView(Activity activity) {
        LogUtils.D(" showFloatView ");
        // The ball shows only when four things hold: the service is bound, it is connected and
        // init has succeeded, the server's float ball status is exactly "yes", and the stored
        // login status is true.
        if (isConnectionService == 1) {
            if (mFloatViewService != null && isInit) {
                if (mSdkInitInfo.getBaseInfo().getFloatBallInfo().getStatus().equals("yes")) {
                    if (SPModel.getLoginStatus(activity)) {
                        mFloatViewService.showFloat(activity);
                    }
                }
            }
        }
    }

    /**
     * 隐藏FloatView
     */
    @Override
    public void hideFloatView(Activity activity) {
        LogUtils.D(" hideFloatView ");
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtils.D(" sdkCenter onCreate");
        mActivity = activity;
        startService();
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.D(" sdkCenter onResume");
        // Uses the activity stored by onCreate, not the argument, and routes through SdkManager
        // instead of calling showFloatView here directly.
        SdkManager.getInstance().showFloatView(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.D(" sdkCenter onPause");
        SdkManager.getInstance().hideFloatView(mActivity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.D(" sdkCenter onDestroy");
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloat(activity);
        }
        // Unbinds only when this object bound the service. Clearing the reference lets the next
        // onCreate bind again.
        if (isConnectionService == 1) {
            mContext.unbindService(mServiceConnection);
            isConnectionService = 0;
            mFloatViewService = null;
        }
        isInit = false;
    }

    @Override
    public String getUid() {
        return SPModel.getAccountId(mContext);
    }

    @Override
    public String getUserName() {
        return SPModel.getUserName(mContext);
    }

    @Override
    public String getSessionId() {
        return SPModel.getSessionId(mContext);
    }

    @Override
    public String getCookies(Context context) {
        return SPModel.getCookies(context);
    }

    @Override
    public int getGameId() {
        return mGameId;
    }

    @Override
    public String getSplashUrl() {
        // Always returns null.
        return null;
    }

    @Override
    public void setInitListener(InitListener initListener) {
        mInitListener = initListener;
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    @Override
    public void setExitGameListener(ExitGameListener exitGameListener) {
        mExitGameListener = exitGameListener;
    }

    @Override
    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        mChangePasswordListener = changePasswordListener;
    }

    @Override
    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    @Override
    public void setExtraListener(ExtraListener extraListener) {
        mExtraListener = extraListener;
    }

    @Override
    public void addJavaScript(WebView webView) {
        // Makes an SdkJs bound to the stored activity available to the page's JavaScript under the
        // name "SDK".
        SdkJs jsSdk = new SdkJs(mActivity);
        webView.addJavascriptInterface(jsSdk, "SDK");
    }


    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    public ExitGameListener getExitGameListener() {
        return mExitGameListener;
    }

    public PayListener getPayListener() {
        return mPayListener;
    }

    public ChangePasswordListener getChangePasswordListener() {
        return mChangePasswordListener;
    }

    /**
     * 显示小号面板
     */
    public void showSubsidiaryView() {
        SubsidiaryMgrDialog subsidiaryMgrDialog = new SubsidiaryMgrDialog();
        subsidiaryMgrDialog.showDialog(mActivity);
    }

    /**
     * 请求基本权限
     */
    private void requestBasePermission() {
        // Runtime permissions exist only from API 23. Below that, the init request starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            // The result arrives in the Activity's onRequestPermissionsResult, which must pass it
            // on to this object's onRequestPermissionsResult with code 10002 before init can
            // continue.
            if (!this.checkPermission(perms)) {
                ((Activity) mContext).requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                }, PERMISSION_CODE);
            } else {
                requestLoginKeyParam();
            }
        } else {
            requestLoginKeyParam();
        }
    }

    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    public boolean checkPermission(String[] permission) {
        for (String perm : permission) {
            if (ActivityCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {

                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> permsGranted = new ArrayList<>();
        List<String> permsDenied = new ArrayList<>();
        // Results for any other request code are ignored.
        if (requestCode == PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permsGranted.add(permissions[i]);
                } else {
                    permsDenied.add(permissions[i]);
                }
            }
            // Continues only when at least one result came back and none was denied. Granting
            // storage but denying phone state, or an empty result, ends the process with
            // System.exit(0).
            if (permsGranted.size() != 0 && permsDenied.size() == 0) {
                requestLoginKeyParam();
            } else {
                System.exit(0);
            }
        }
    }

    /**
     * 初始化SDK信息
     */
    private void requestLoginKeyParam() {
        LogUtils.D("---requestLoginKeyParam----");
        // The reply is parsed into SdkInitInfo. A null parse result is reported to the init
        // listener as a server data error.
        HttpModel.initSDK(mContext, new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(result);
                if (mSdkInitInfo == null) {
                    mInitListener.onError(ResourceUtils.getStringByString(mActivity, "yyj_sdk_return_data_error_from_server"));
                } else {
                    // isInit is set before ConfigInfo is filled. The init listener hears onSuccess
                    // only after every field has been copied.
                    isInit = true;
                    BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                    FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
                    configInfo.setMobileAreaList(mSdkInitInfo.getMobileAreas());
                    configInfo.setFloatBall(floatBallInfo);
                    configInfo.setLoginTypeList(mSdkInitInfo.getLoginTypes());
                    configInfo.setShareTypeList(mSdkInitInfo.getShareTypes());
                    configInfo.setPayTypeList(mSdkInitInfo.getPayTypes());
                    configInfo.setQuickReg(baseInfo.getQuickReg());
                    configInfo.setAutoPass(baseInfo.getAutoPass());
                    configInfo.setNotice(baseInfo.getNotice());
                    configInfo.setBindPhone(baseInfo.getBindPhone());
                    configInfo.setBindAuthentication(baseInfo.getBindAuthentication());
                    configInfo.setAgreement(mSdkInitInfo.getAgreement());
                    configInfo.setNoticeUrl(baseInfo.getNoticeUrl());
                    mInitListener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                // The server message is shown with the stored activity and also passed on to the
                // init listener.
                ToastUtils.showShortToast(mActivity, msg);
                mInitListener.onError(msg);
            }
        });
    }
    /**
     * 提交角色信息
     */
    @Override
    public void uploadRole(String roleId, String roleName, String roleLevel, String server) {
        // The uid is read from SPModel for the stored activity. Both the success text and the
        // error message are shown only as toasts.
        HttpModel.uploadRole(mActivity, SPModel.getUid(mActivity), "1", roleId, roleName, roleLevel, server, new CodeMsgResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showShortToast(mActivity, result);
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }


    /**
     * 发送支付信息
     */
    @Override
    public void pay(String game_server_id, String role_id, String product_id, String orderName, String orderPrice, String game_order_id, String ext) {
        PayInfo payInfo = new PayInfo();
        payInfo.setServer(game_server_id);
        payInfo.setRole(role_id);
        payInfo.setGoodsId(product_id);
        payInfo.setGoodsName(orderName);
        payInfo.setMoney(orderPrice);
        payInfo.setCpOrderId(game_order_id);
        payInfo.setExt(ext);
        // The order details go to SdkPayActivity as a single extra under "PAY_INFO".
        Intent intent = new Intent(mActivity, SdkPayActivity.class);
        intent.putExtra("PAY_INFO", payInfo);
        mActivity.startActivity(intent);
    }

    /**
     * 实名认证
     */
    @Override
    public void realNameAuthentication() {
        // When logged in, the dialog opens only if bindAuthentication is non-null and not "no",
        // and otherwise nothing happens. When not logged in, a toast asks the user to log in
        // first.
        if (SPModel.getLoginStatus(mActivity)) {
            if (SdkCenter.getInstance().getConfigInfo().getBindAuthentication() != null
                    && !SdkCenter.getInstance().getConfigInfo().getBindAuthentication().equals("no")) {
                RealNameDialog realNameDialog = new RealNameDialog();
                realNameDialog.showDialog(mActivity);
            }
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }


    @Override
    public void exitGame(Activity activity) {
        LogUtils.D("exitGame");
        exit(activity);
    }

    @Override
    public void exitDialog() {
        LogUtils.D("exitDialog");
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(mActivity);
    }

    /**
     * Both branches call unbindService whether or not a bind happened. Any exception, such as
     * unbinding a connection that is not bound, is logged and skips the isInit reset.
     */
    private void exit(Activity activity) {
        LogUtils.D("exit");
        try {
            if (mFloatViewService != null) {
                LogUtils.D("exit222");
                mFloatViewService.destroyFloat(activity);
                // Destroys the float view, stops the service, drops the reference, and then
                // unbinds.
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            } else {
                LogUtils.D("exit3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            }
            isInit = false;
        } catch (Exception e) {
            LogUtils.D("exit:" + e.toString());
        }
    }


    @Override
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to SdkManager rather than to this object's onRequestPermissionsResult.
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    @Override
    public void setSwitchAccountListener(ChangeAccountListener changeAccountListener) {
        mChangeAccountListener = changeAccountListener;
    }

    @Override
    public void switchAccount(LogoutDialog logoutDialog) {
        // The listener is attached only if one was set earlier. Otherwise the dialog is left as it
        // is.
        if (mChangeAccountListener != null) logoutDialog.setChangeAccountListener(mChangeAccountListener);
    }

    @Override
    public void test() {
        if (SPModel.getLoginStatus(mActivity)) {
            DebugDialog debugDialog = new DebugDialog();
            debugDialog.showDialog(mActivity);
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    @Override
    public void setDebug(boolean b) {
        LogUtils.sDebug = b;
    }


    public boolean getAuthentication() {
        // This getter and the three below read per-user values keyed by the stored user name.
        return SPModel.isAuthentication(mActivity, SPModel.getUserName(mContext));
    }

    public String getRealName() {
        return SPModel.getRealName(mActivity, SPModel.getUserName(mContext));
    }

    public String getIDCard() {
        return SPModel.getIDCard(mActivity, SPModel.getUserName(mContext));
    }

    public String getAge() {
        return SPModel.getAge(mActivity, SPModel.getUserName(mContext));
    }

    /**
     * On connect, the binder is unwrapped to the service instance and initialized with the stored
     * activity. A disconnect clears only the reference and leaves isConnectionService at 1, so
     * onDestroy still unbinds.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
            LogUtils.D("onServiceConnected");
            mFloatViewService.init(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.D("onServiceDisconnected");
            mFloatViewService = null;
        }
    };
}
