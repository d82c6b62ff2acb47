/*
 * Shows the signed-in member's consult list with the extra view hidden, requesting the variant
 * selected by false at fifteen entries per page from the given cursor.
 */
package app.poa.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class ClosedConsultListFragment extends ConsultBaseFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the same list key string that the open list sets.
        consultListKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        extraView.setVisibility(View.GONE);
    }

    @Override
    protected void requestConsultList(int cursor, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // The member id is read from the current activity on every request, so a sign-in change
        // applies from the next page.
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), false,
                cursor,
                15, ConsultListDataEntity.class, subscriber);
    }

}
