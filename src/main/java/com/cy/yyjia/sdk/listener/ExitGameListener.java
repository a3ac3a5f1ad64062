/*
 * Single onSuccess callback; the interface declares no failure or cancel method.
 */
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onSuccess();
}
