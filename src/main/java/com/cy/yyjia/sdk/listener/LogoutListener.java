/*
 * Single onSuccess callback with no arguments and no failure method.
 */
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();
}
