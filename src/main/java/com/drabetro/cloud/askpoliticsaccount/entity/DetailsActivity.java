/*
 * Serializable outer class with no fields of its own; its nested File type holds a single url
 * string.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class DetailsActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class File implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
    }
}
