/*
 * Serializable wrapper whose app field nests one App object holding the mobile_audit string; app
 * stays null until assigned.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class ISneedMobilesEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public App app;

    public static class App implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mobile_audit;
    }
}
