package com.bellalia.im.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MucgroupUpdateUtil {

    public static final String ACTION_UPDATE = "com.bellalia.dgroupdoctor.action.muc_group.update";

    public static IntentFilter getUpdateActionFilter() {
        IntentFilter ui = new IntentFilter();
        ui.addAction(ACTION_UPDATE);
        return ui;
    }

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE));
    }

}
