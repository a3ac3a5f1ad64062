/*
 * init must run before post, since post reads the saved cookies through mContext on the calling
 * thread and delivers results through mHandler. Each post starts a new thread. That thread writes
 * the toForm body, reads the whole response, parses its JSON and hands the code, msg or data to
 * the callback. Because every call has its own thread, answers to several calls may arrive in any
 * order.
 */
package com.cy.yyjia.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.SPModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts forms on a background thread with the saved cookies and answers on the main thread. The
 * server answers {"code":1,"msg":...,"data":...}; any other code is an error.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private Context mContext;
    private Handler mHandler;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // A Handler on the main looper makes both callbacks below run on the UI thread, whatever
        // thread called post.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keys are written as given and only values are URL-encoded. Null values become empty, and
     * pairs follow the map's iteration order, so {name="a b", x=null} gives name=a+b&x= and an
     * empty map gives an empty string.
     */
    public static String toForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    public void post(final String url, final Map<String, String> params, final CodeDataResult result) {
        // Saved cookies use ";&" between pairs while the Cookie header needs "; ", so a=1;&b=2 is
        // sent as a=1; b=2.
        final String cookies = SPModel.getCookies(mContext).replace(";&", "; ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Cookie", cookies);
                    OutputStream out = connection.getOutputStream();
                    out.write(toForm(params).getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws for HTTP error statuses, which lands in the catch
                    // below and is reported as code -1.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    in.close();
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    // A missing or non-numeric code reads as 0 and is treated as an error.
                    // optString gives "" for a missing msg or data, and a nested data object
                    // arrives as its JSON text.
                    final int code = json.optInt("code");
                    final String msg = json.optString("msg");
                    final String data = json.optString("data");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code != 1) {
                                result.onError(code, msg, null);
                            } else {
                                // Callers passing a CodeMsgResult get msg; all others get data.
                                result.onSuccess(result instanceof CodeMsgResult ? msg : data);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Network, stream and JSON failures all report code -1 with the
                            // exception attached, while server-side errors above pass null
                            // instead.
                            result.onError(-1, e.getMessage(), e);
                        }
                    });
                }
            }
        }).start();
    }
}
