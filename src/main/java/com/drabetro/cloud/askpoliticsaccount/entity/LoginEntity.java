/*
 * Serializable wrapper whose app field nests one App holding the skey and mid strings; app stays
 * null until assigned.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public App app;

    public static class App implements Serializable {
        private static final long serialVersionUID = 1L;

        public String skey;
        public String mid;
    }
}
