// Stand-in for MobTech's MobSDK (com.mob.MobSDK), which no registry serves: keeps the application context
// given to init() (the application calls it at start-up, as with the real SDK).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
