package com.galleza.lovepiggy;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.quavatro.cyvozo.business.push.receiver.PushMsgReceiver;

/**
 * Puts the app's push listener in place: the receiver the push layer sends tokens, pass-through
 * messages and notification clicks to (PushUtils.sendPushReceiver) is switched on.
 */
public final class PushListenerRegistry {

    private PushListenerRegistry() {
    }

    public static void register() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return;
        }
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, PushMsgReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
