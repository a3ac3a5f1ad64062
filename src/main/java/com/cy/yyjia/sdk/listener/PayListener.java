/*
 * SdkJs.paySuccess calls onSuccess on the UI thread before finishing the page.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess();

    void onCancel();
}
