package com.cy.yyjia.sdk.http.result;

/**
 * Like CodeDataResult, but onSuccess gets the server's msg instead of its data.
 */
public interface CodeMsgResult extends CodeDataResult {
}
