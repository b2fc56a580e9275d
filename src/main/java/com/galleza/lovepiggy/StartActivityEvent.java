package com.galleza.lovepiggy;

import android.content.Intent;

/** Open targetClass (or the intent's own target); requestCode -1 asks for no result. */
public class StartActivityEvent {
    public final Class targetClass;
    public final Intent intent;
    public final int requestCode;

    public StartActivityEvent(Class targetClass, Intent intent, int requestCode) {
        this.targetClass = targetClass;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
