/*
 * Serializable holder of a single account id, which reads 0 until it is set.
 */
package com.xyz.wubixuexi.bean;

import java.io.Serializable;

/**
 * The "accountInfo" object of the login and user-info replies.
 */
public class AccountInfoBean implements Serializable {
    private long accountId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
