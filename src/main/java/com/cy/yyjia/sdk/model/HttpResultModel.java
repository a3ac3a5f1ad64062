package com.cy.yyjia.sdk.model;

import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class HttpResultModel {

    /**
     * The init answer's data, or null when it can't be read.
     */
    public static SdkInitInfo parseSdkInitResult(String result) {
        try {
            SdkInitInfo info = new Gson().fromJson(result, SdkInitInfo.class);
            // Gson returns null for empty input. Empty input, malformed JSON, or a missing base
            // info all give null.
            return info == null || info.getBaseInfo() == null ? null : info;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
