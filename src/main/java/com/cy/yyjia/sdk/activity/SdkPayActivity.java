/*
 * Shows a payment page in a Tencent X5 WebView. initView wires up the web view, the back button
 * and a SdkJs bridge that page scripts reach as "SDK". initData builds POST parameters from the
 * PAY_INFO extra plus the game id, the account id and the current Unix seconds, copies the stored
 * cookies for the pay URL, and posts the request. The WebViewClient hands WeChat and Alipay scheme
 * URLs to those apps when they are installed. Leaving through the back button, or the back key
 * with no web history, calls onCancel on the SdkCenter pay listener.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SdkPayActivity extends BaseActivity {
    private WebView mWebView;
    private ImageView ivBack;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(ResourceUtils.getIdByLayout(this, "yyj_sdk_activity_pay"));
        // initView must run first, so that the web view is configured and the bridge is added
        // before postUrl loads the page.
        initView();
        initData();
    }

    private void initData() {
        // The PAY_INFO extra is required, because its getters are called at once.
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        // The timestamp is in whole seconds. For example, 1234567890123 ms becomes "1234567890".
        String postData = HttpModel.getPayParams(mActivity, Globals.GAME_ID + "", SPModel.getAccountId(mActivity),
                System.currentTimeMillis() / 1000 + "", payInfo.getServer(), payInfo.getRole(), payInfo.getGoodsId(), payInfo.getGoodsName(), payInfo.getMoney(),
                payInfo.getCpOrderId(), payInfo.getExt());

        // Cookies are synced before the POST so the pay request carries the logged-in session.
        Utils.synCookies(mActivity, HttpConstants.URL_PAY, SPModel.getCookies(mActivity));
        mWebView.postUrl(HttpConstants.URL_PAY, postData.getBytes());
    }

    private void initView() {
        mWebView = findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
        ivBack = findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        initWebView();
        SdkJs tbsJs = new SdkJs(mActivity);
        // The bridge is registered before any page loads, so scripts can call it from the first
        // page.
        mWebView.addJavascriptInterface(tbsJs,"SDK");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkCenter.getInstance().getPayListener().onCancel();
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Defaults to true, which stops the WebView from loading the URL itself. A WeChat
                // pay URL with WeChat not installed is therefore dropped without any message.
                boolean result = true;
                if (url.startsWith("weixin://wap/pay?")) {
                    if (Utils.isInstallApp(mActivity, "com.tencent.mm")) {
                        Utils.startThirdPartyApp(mActivity, url);
                    }
                } else if ((url.startsWith("alipays:") || url.startsWith("alipay"))
                        && Utils.isInstallApp(mActivity, "com.eg.android.AlipayGphone")) {
                    Utils.startThirdPartyApp(mActivity, url);
                } else {
                    result = super.shouldOverrideUrlLoading(webView, url);
                }
                return result;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache with no practical size limit. The cache, the
        // database and the geolocation data live in private app directories.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * Returns false for every key and never calls super, so the back key is handled only here and
     * never reaches onBackPressed. Back steps through the web history first, and cancels only when
     * there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                SdkCenter.getInstance().getPayListener().onCancel();
                finish();
            }
        }
        return false;
    }
}
