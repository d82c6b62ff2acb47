package com.drabetro.cloud.activities;

/**
 * 组图详情（五套模板及以上的样式）：与 {@link DetailPicItemActivity} 相同，由 ActivityUtils 按模板选择
 */
public class DetailPicItemFiveActivity extends DetailPicItemActivity {
}
