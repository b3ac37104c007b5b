/*
 * Plain holder for login fields, all kept as strings with no parsing or validation. Most fields
 * have both a getter and a setter, but tokenType can only be set and expiresIn can only be read.
 */
package com.privodex.game.master;

public class LoginInfo {
    private String userId;
    /**
     * Both tokens are stored exactly as given; nothing here checks them, tracks their expiry or
     * refreshes them.
     */
    private String accessToken;
    private String refreshToken;
    private String area;
    private String nick;
    private String scope;
    /**
     * nick and nickname are two separate fields, each with its own accessor pair, and setting one
     * does not change the other.
     */
    private String nickname;
    private String avatar;
    private String sex;
    private String expiresIn;
    private String mode;
    private String tokenType;

    // getter and setter method
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The setters accept null and empty strings alike, and every getter returns exactly what was
     * last stored.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
