/*
 * Holds the float ball's status string, as the init answer gives it.
 */
package com.cy.yyjia.sdk.bean;

public class FloatBallInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
