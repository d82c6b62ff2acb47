/*
 * Maps a share target code to the icon and label resources used to show that target, and keeps the
 * code alongside them.
 */
package com.drabetro.cloud.entities;

import com.cj.yun.chibi.R;

import java.io.Serializable;

public class ShareModuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public int drawableId;
    public int textId;

    /**
     * @param type 1 WeChat, 2 WeChat moments, 3 Weibo, 4 QQ, 5 QQ zone
     */
    public ShareModuleEntity(int type) {
        this.type = type;
        // Codes outside 1 to 5 match no case, so type keeps the given value while drawableId and
        // textId stay 0, which is not a valid Android resource id; pass only the documented codes.
        switch (type) {
            case 1:
                drawableId = R.drawable.ssdk_oks_classic_wechat;
                textId = R.string.ssdk_wechat;
                break;
            case 2:
                drawableId = R.drawable.ssdk_oks_classic_wechatmoments;
                textId = R.string.ssdk_wechatmoments;
                break;
            case 3:
                drawableId = R.drawable.ssdk_oks_classic_sinaweibo;
                textId = R.string.ssdk_sinaweibo;
                break;
            case 4:
                drawableId = R.drawable.ssdk_oks_classic_qq;
                textId = R.string.ssdk_qq;
                break;
            case 5:
                drawableId = R.drawable.ssdk_oks_classic_qzone;
                textId = R.string.ssdk_qzone;
                break;
        }
    }
}
