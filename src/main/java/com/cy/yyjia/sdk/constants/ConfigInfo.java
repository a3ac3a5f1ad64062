/*
 * A mutable holder for the init settings. There are twelve fields, and each one has a setter. Only
 * three can be read back here: the login type list, quickReg and bindAuthentication. Every getter
 * returns null until its setter has run. The setters store the objects they are given; they do not
 * copy them.
 */
package com.cy.yyjia.sdk.constants;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginTypeInfo;

import java.util.List;

/**
 * The server's init answer, as SdkCenter copies it.
 */
public class ConfigInfo {
    private List<String> mobileAreaList;
    /**
     * The FloatBallInfo object itself is kept, so its status reads the same as the object the
     * caller passed in.
     */
    private FloatBallInfo floatBall;
    /**
     * The caller's list is kept as passed in. Any later change to that list also shows through
     * getLoginTypeList.
     */
    private List<LoginTypeInfo> loginTypeList;
    private List<String> shareTypeList;
    private List<String> payTypeList;
    /**
     * quickReg, autoPass, notice, bindPhone and bindAuthentication are kept as the raw strings
     * given. This class does not interpret their values.
     */
    private String quickReg;
    private String autoPass;
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    /**
     * The agreement text and the notice URL are stored exactly as given, with no check.
     */
    private String agreement;
    private String noticeUrl;

    /**
     * This returns the stored list itself, so a caller that changes the result changes this
     * object's state.
     */
    public List<LoginTypeInfo> getLoginTypeList() {
        return loginTypeList;
    }

    public String getQuickReg() {
        return quickReg;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public void setMobileAreaList(List<String> mobileAreaList) {
        this.mobileAreaList = mobileAreaList;
    }

    public void setFloatBall(FloatBallInfo floatBall) {
        this.floatBall = floatBall;
    }

    public void setLoginTypeList(List<LoginTypeInfo> loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    public void setShareTypeList(List<String> shareTypeList) {
        this.shareTypeList = shareTypeList;
    }

    public void setPayTypeList(List<String> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void setQuickReg(String quickReg) {
        this.quickReg = quickReg;
    }

    public void setAutoPass(String autoPass) {
        this.autoPass = autoPass;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBindAuthentication(String bindAuthentication) {
        this.bindAuthentication = bindAuthentication;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
