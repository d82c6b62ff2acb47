package com.drabetro.cloud.interact;

import com.drabetro.cloud.activities.PicPreviewActivity;

/**
 * 网页与列表中的图片预览：与 {@link PicPreviewActivity} 相同地翻看 photoList，从 index 开始。
 * <p>
 * 参数：photoList、index；网页打开时另带图片在页面中的位置（left、top、width、height、distance）与 newItem
 */
public class DetailPicPreviewActivity extends PicPreviewActivity {
}
