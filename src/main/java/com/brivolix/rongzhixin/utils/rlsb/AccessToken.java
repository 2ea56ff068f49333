/*
 * Carries one face-API access token string as received; it is never changed after construction.
 */
package com.brivolix.rongzhixin.utils.rlsb;

/**
 * A face-API access token.
 */
public class AccessToken {
    private String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
