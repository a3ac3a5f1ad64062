/*
 * Three outcomes: onSuccess, onError with a message, or onCancel.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onError(String msg);

    void onCancel();
}
