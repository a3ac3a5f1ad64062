/*
 * Callback that HttpClient.post invokes on the main thread.
 */
package com.cy.yyjia.sdk.http.result;

public interface CodeDataResult {
    void onSuccess(String data);

    void onError(int code, String msg, Exception e);
}
