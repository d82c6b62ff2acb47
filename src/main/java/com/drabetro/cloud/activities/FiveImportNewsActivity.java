package com.drabetro.cloud.activities;

/**
 * 推送新闻（“我的”页的推送入口）：五套模板样式的要闻列表，与 {@link ImportantNewsActivity} 相同
 */
public class FiveImportNewsActivity extends ImportantNewsActivity {
}
