// Stand-in for the JPush SDK (cn.jpush.android.service.JCommonService), which no registry serves: the
// service JPush binds to keep its connection. Without the SDK nothing binds or delivers: it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
