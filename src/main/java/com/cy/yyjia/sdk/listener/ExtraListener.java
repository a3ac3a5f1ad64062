/*
 * Declares no methods, so any object satisfies it.
 */
package com.cy.yyjia.sdk.listener;

public interface ExtraListener {
}
