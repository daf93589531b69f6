/*
 * Serializable holder of the signed-in user's profile and access token; the nick name can also be
 * read in a trimmed form that never returns null.
 */
package com.xyz.wubixuexi.bean;

import java.io.Serializable;

/**
 * The "userInfo" object of the login and user-info replies. gender: 1 male, 2 female.
 */
public class UserInfoBean implements Serializable {
    private long accountId;
    /**
     * Returned as stored; nothing in this class checks or expires it.
     */
    private String accessToken;
    /**
     * Reads 0 when unset, like gender, which then matches neither 1 nor 2.
     */
    private int integeral;
    private String iconPhoto;
    private String nickName;
    private int gender;
    private String statement;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIntegeral() {
        return integeral;
    }

    public void setIntegeral(int integeral) {
        this.integeral = integeral;
    }

    public String getIconPhoto() {
        return iconPhoto;
    }

    public void setIconPhoto(String iconPhoto) {
        this.iconPhoto = iconPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The nick name without surrounding blanks, "" when there is none.
     */
    public String getNickNameTrim() {
        // Example: "  ab  " gives "ab", and null gives "", so callers can call length() or
        // equals() on the result without a null check.
        return nickName == null ? "" : nickName.trim();
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
