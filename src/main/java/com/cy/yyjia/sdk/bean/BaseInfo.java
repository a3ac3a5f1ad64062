/*
 * A read-only holder for the base section of the init answer: the float ball settings, plus string
 * switches and texts for quick registration, auto password, notices, phone binding and identity
 * binding. It has no setters or constructor, so the fields can be read here but not set.
 */
package com.cy.yyjia.sdk.bean;

public class BaseInfo {
    private FloatBallInfo floatBallInfo;
    private String quickReg;
    private String autoPass;
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    private String noticeUrl;

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public String getQuickReg() {
        return quickReg;
    }

    public String getAutoPass() {
        return autoPass;
    }

    public String getNotice() {
        return notice;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
