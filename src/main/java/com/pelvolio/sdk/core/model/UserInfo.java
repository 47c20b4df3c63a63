/*
 * Nickname and avatar string of the user; both stay null until set, so callers that show them need
 * a fallback.
 */
package com.pelvolio.sdk.core.model;

/**
 * 用户信息
 */
public class UserInfo {

    private String nickName;
    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
