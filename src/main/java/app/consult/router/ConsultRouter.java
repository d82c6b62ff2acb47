/*
 * Opens the page of one inquiry in LinkActivity, passing its title and URL.
 */
package app.consult.router;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 我的问政：打开一条问政的详情网页。
 */
public class ConsultRouter {

    public static void startConsultDetail(Activity activity, ConsultListDataEntity.ConsultItem item, View view) {
        // A null item opens nothing.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        activity.startActivity(intent);
        // Called after startActivity, with the same 0 argument that LinkOpener and CommentActions
        // pass.
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
