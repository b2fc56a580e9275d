package com.galleza.lovepiggy;

import android.content.Intent;

/** Show or dismiss the screen's dialog dialogId; the intent carries what the dialog shows. */
public class DialogEvent {
    public final int dialogId;
    public final boolean show;
    public final Intent intent;

    public DialogEvent(int dialogId) {
        this(dialogId, true, null);
    }

    public DialogEvent(int dialogId, boolean show, Intent intent) {
        this.dialogId = dialogId;
        this.show = show;
        this.intent = intent;
    }
}
