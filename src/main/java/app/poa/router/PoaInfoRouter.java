/*
 * Opens the detail web page of a POA info item: LinkActivity is started with the item's title and
 * url as the "title" and "url" extras, and then AnimationUtil's transition 0 is applied. A null
 * item does nothing.
 */
package app.poa.router;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 政务号资讯：打开资讯的详情网页。
 */
public class PoaInfoRouter {

    public static void startInfoDetail(Activity activity, POAInfoItemEntity item, View view) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
