/*
 * Lists the signed-in member's consults for the variant selected by true at fifteen per page,
 * hides the extra view, and opens a detail screen when an entry is tapped.
 */
package app.poa.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.consult.router.ConsultRouter;

public class OpenConsultListFragment extends ConsultBaseFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shares the same list key string as the closed list.
        consultListKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        extraView.setVisibility(View.GONE);
    }

    @Override
    protected void requestConsultList(int cursor, CmsSubscriber<ConsultListDataEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), true,
                cursor,
                15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Passes both the adapter entry at the tapped position and the tapped view to the router.
        ConsultRouter.startConsultDetail(currentActivity, consultAdapter.getItem(position), view);

    }

}
