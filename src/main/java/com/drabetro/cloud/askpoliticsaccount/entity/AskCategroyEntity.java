/*
 * Plain serializable holder of two strings and three ints as public fields, with no logic.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class AskCategroyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public int url;
    public int status;
    public int postion;
    public String sugtype_id;
}
