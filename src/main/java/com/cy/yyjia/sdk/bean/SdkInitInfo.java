/*
 * The top level of the init answer. It holds the base section plus lists of mobile areas, login
 * types, share types and pay types, and the agreement text. These parts match the fields that
 * ConfigInfo can be given through its setters.
 */
package com.cy.yyjia.sdk.bean;

import java.util.List;

public class SdkInitInfo {
    private BaseInfo baseInfo;
    private List<String> mobileAreas;
    private List<LoginTypeInfo> loginTypes;
    private List<String> shareTypes;
    private List<String> payTypes;
    private String agreement;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public List<String> getMobileAreas() {
        return mobileAreas;
    }

    public List<LoginTypeInfo> getLoginTypes() {
        return loginTypes;
    }

    public List<String> getShareTypes() {
        return shareTypes;
    }

    public List<String> getPayTypes() {
        return payTypes;
    }

    public String getAgreement() {
        return agreement;
    }
}
