/*
 * Holds one login type string from the init answer's list of types.
 */
package com.cy.yyjia.sdk.bean;

public class LoginTypeInfo {
    private String type;

    public String getType() {
        return type;
    }
}
