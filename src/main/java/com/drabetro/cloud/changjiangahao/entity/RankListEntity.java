/*
 * Serializable result holder made of a boolean state plus error and info strings.
 */
package com.drabetro.cloud.changjiangahao.entity;

import java.io.Serializable;

public class RankListEntity implements Serializable {

    public boolean state;
    public String error;
    public String info;
}
