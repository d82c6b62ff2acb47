/*
 * Passes the start-data request to the shared CTMediaCloudRequest instance, which delivers a
 * ConsultStartDataEntity to the given Subscriber. The OpenCmsClient returned by that call is
 * handed back to the caller.
 */
package app.client.module.ask.api;

import android.content.Context;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;

import rx.Subscriber;

/**
 * 问政（咨询）流程的起始数据：用户所在的省市区层级，决定选部门时先展示哪一级。
 */
public class ConsultApi {

    public static OpenCmsClient requestStartData(Context context, Subscriber<ConsultStartDataEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class, subscriber);
    }
}
