// Stand-in for MobTech's tools (com.mob.tools.utils.ResHelper), which no registry serves: finds a resource
// of the app by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {

    /** Id of the app's string resource {@code name}, 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
