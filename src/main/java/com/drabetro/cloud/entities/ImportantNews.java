/*
 * Declares only its own serialVersionUID; all other members come from NewItem.
 */
package com.drabetro.cloud.entities;

/**
 * 要闻（推送过的新闻）中的一条：与列表中的新闻相同，按日期分组显示
 */
public class ImportantNews extends NewItem {
    private static final long serialVersionUID = 1L;

}
