/*
 * One-method interface; the implementer decides what closeDialog closes.
 */
package com.cy.yyjia.sdk.interfaces;

public interface AccountMgr {
    void closeDialog();
}
