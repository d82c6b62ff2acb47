/*
 * Records a LoginType and whether it succeeded; both fields are public and non-final, so they can
 * change after construction.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

import java.io.Serializable;

public class LoginAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public LoginType loginType;
    public boolean isSuccess;

    public LoginAccountEntity(LoginType loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
