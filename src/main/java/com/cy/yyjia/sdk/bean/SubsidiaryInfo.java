/*
 * One sub-account: its id, display name and status. SubsidiaryMgrDialog parses a list of these
 * from the server's answer.
 */
package com.cy.yyjia.sdk.bean;

public class SubsidiaryInfo {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
