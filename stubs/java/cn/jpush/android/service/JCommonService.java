// Stand-in for the JPush Android SDK (cn.jpush.android), written for this build.
// Replaces JCommonService, the SDK's long-running push service; here it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
