/*
 * Mutable static settings. API_URL must be set before HttpConstants first loads.
 */
package com.cy.yyjia.sdk.constants;

public class Config {
    public static String API_URL;
    public static String MEDIATOR_SDK_PACKAGE_NAME;
}
