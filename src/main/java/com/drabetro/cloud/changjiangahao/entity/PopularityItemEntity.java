/*
 * Serializable row of string fields for one account: accountid, account_name, avatar, had_hot,
 * hotnum, hotid, cycid, index and issub. Nothing is parsed or checked here.
 */
package com.drabetro.cloud.changjiangahao.entity;

import java.io.Serializable;

public class PopularityItemEntity implements Serializable {
    public String accountid;
    public String account_name;
    public String avatar;
    public String had_hot;
    public String hotnum;
    public String hotid;
    public String cycid;
    public String index;
    public String issub;
}
