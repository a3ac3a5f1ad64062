/*
 * Two outcomes: onSuccess without data, or onError with a message.
 */
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onSuccess();

    void onError(String msg);
}
