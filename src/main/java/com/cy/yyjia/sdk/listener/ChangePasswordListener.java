/*
 * Single callback, onSuccess, with no arguments and no failure counterpart.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();
}
