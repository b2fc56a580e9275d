/*
 * Bottom sheet offering room lock actions. setLiveModel picks the items from the room's lock flag.
 * A tap posts a LockRoomRequestEvent on the default event bus, and the tapped item is identified
 * by comparing its label with the three stored texts.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AudioRoomLockMenuDialog extends BottomItemSheetDialog {

    /**
     * Labels are read once per dialog and also act as the keys that onItemClick matches. If two
     * labels were equal, the earlier branch there would always win.
     */
    private final String lockText = ApplicationContextHolder.getResources().getString(R.string.room_lock_text);
    private final String unlockText = ApplicationContextHolder.getResources().getString(R.string.room_unlock_text);
    private final String changeText = ApplicationContextHolder.getResources().getString(R.string.room_clock_text);
    private final int textColor = ApplicationContextHolder.getResources().getColor(R.color.color_ff0076ff);

    public AudioRoomLockMenuDialog(@NonNull Context context) {
        super(context);
    }

    public void setLiveModel(LiveModel liveModel) {
        // A null model returns before any items are set.
        if (liveModel == null) return;
        addItems(getContext(), liveModel.isLock);
    }

    private void addItems(Context context, boolean isLock) {
        List<SheetItem> list = new ArrayList<>();
        // A locked room offers unlock and change; an unlocked one offers only lock.
        if (isLock) {
            list.add(new SheetItem(unlockText, textColor));
            list.add(new SheetItem(changeText, textColor));
        } else {
            list.add(new SheetItem(lockText, textColor));
        }
        setItems(list, item -> onItemClick(item));
    }

    private void onItemClick(SheetItem holder) {
        if (holder == null) return;
        // An item whose text matches none of the labels still posts an event, with type UNKNOWN.
        LockRoomRequestEvent.Type type = LockRoomRequestEvent.Type.UNKNOWN;
        if (lockText.equals(holder.text)) {
            type = LockRoomRequestEvent.Type.LOCK;
        } else if (unlockText.equals(holder.text)) {
            type = LockRoomRequestEvent.Type.UNLOCK;
        } else if (changeText.equals(holder.text)) {
            type = LockRoomRequestEvent.Type.CHANGE;
        }

        EventBusWrapper.getDefault().post(new LockRoomRequestEvent(type));
    }
}
