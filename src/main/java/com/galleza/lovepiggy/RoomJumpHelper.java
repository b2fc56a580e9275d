/*
 * Handles a room link: reads its query parameters, joins the audio room and, once joined, opens
 * the room with the referer, sharer uid, option and second page. A link without a live id does
 * nothing.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class RoomJumpHelper extends UriHandler {

    @Override
    public void handle(@NonNull final Context context, @NonNull Uri uri, @Nullable Object extra) {
        IKLog.i("dev:进入跳转房间逻辑");
        // 解析参数
        readFromAndOption(uri, extra);
        final String ikid = uri.getQueryParameter("audioliveid");
        final int uid = parseId(uri.getQueryParameter("audiouser"));
        int secondPage = parseSecondPage(uri.getQueryParameter("secondpage"));
        if (StringUtil.isEmpty(ikid)) {
            return;
        }
        final String finalPageType = uri.getQueryParameter("finalpage");
        int futureUid = 0;
        // A missing or non-numeric share_uid leaves 0, since parseInt throws NumberFormatException
        // on null too.
        try {
            String futureUidStr = uri.getQueryParameter("share_uid");
            futureUid = Integer.parseInt(futureUidStr);
        } catch (NumberFormatException e) {
        }
        final boolean finalIsHome = "home".equalsIgnoreCase(finalPageType);
        final int clienUid = futureUid;

        AudioRoomHelper.joinRoom(new AudioRoomHelper.JoinCallback() {
            @Override
            public void onJoined(String returnModel) {
                DMGT.gotoRoom(context, returnModel, RefererHelper.INSTANCE.toReferer(RoomJumpHelper.this.from),
                        clienUid, option, secondPage);
            }
        }, ikid, uid);
    }

    /**
     * Only "1" and "2" pass through. Empty text, other numbers such as "3", and non-numeric text
     * all give 0.
     */
    public static int parseSecondPage(String secondPage) {
        if (StringUtil.isEmpty(secondPage)) {
            return 0;
        }
        try {
            final int type = Integer.parseInt(secondPage);
            if (type == 1) {
                return 1;
            } else if (type == 2) {
                return 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
