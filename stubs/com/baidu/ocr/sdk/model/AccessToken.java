package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR access token. */
public class AccessToken {

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getAccessToken() {
        return mToken;
    }
}
