/*
 * Holds the token response: access and refresh tokens, open_uid and expires_in. Fields and
 * accessors keep their underscores, so the bean property names match them exactly as written.
 */
package com.pelvolio.sdk.core.model;

/**
 * OAuth 令牌
 */
public class GetTokenData {

    private String access_token;
    private String refresh_token;
    private String open_uid;
    /**
     * A long with no unit fixed here; nothing in this class turns it into an expiry time.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpen_uid() {
        return open_uid;
    }

    public void setOpen_uid(String open_uid) {
        this.open_uid = open_uid;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
