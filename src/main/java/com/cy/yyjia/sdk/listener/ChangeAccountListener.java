/*
 * One callback, changeSmallAccount, with no arguments or return value.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangeAccountListener {
    void changeSmallAccount();
}
