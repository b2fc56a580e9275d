/*
 * Handles a jump URI by reading the user id and message type from its query parameters. It then
 * opens a private message to that user through BlackManager, after the static helper normalises
 * the type string.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 跳转到私信页面的拦截处理
 */
public class findLargestTextSizeWhichFits extends JumpHandler {

    @Override
    public void onJump(@NonNull Context context, @NonNull Uri uri, @Nullable Object rule) {
        IKLog.i("kmw:进入跳转个人私信逻辑");
        readFromAndOption(uri, rule);

        int userId = parseId(uri.getQueryParameter("user"));
        int msgType = INotificationSideChannel(uri.getQueryParameter("msgtype"));  // 如果不填写，默认按msgtype为1处理
        BlackManager.getInstance().openPrivateMsg(context, userId, msgType);
    }

    /**
     * 处理msgType的数据校验
     */
    static public int INotificationSideChannel(String msgTypeString) {
        int msgtype = 1; // 如果不填写，默认按msgtype为1处理，只有明确为2，才当普通消息处理

        if (CharSequenceChecks.isEmpty(msgTypeString)) {
            msgtype = 1;
        } else {
            try {
                // A non-numeric string throws here and the exception is swallowed, leaving msgtype
                // at 1.
                int type = Integer.parseInt(msgTypeString);
                if (type == 1 || type == 2) {
                    msgtype = type;
                }
            } catch (Exception e) {
            }

            // Maps the checked value to the code passed on: "2" becomes 0, and everything else,
            // such as "1", "abc" or "3", becomes 1.
            switch (msgtype) {
                case 1:
                    msgtype = 1;
                    break;
                case 2:
                    msgtype = 0;
                    break;
                default:
                    msgtype = 1;
                    break;
            }
        }

        return msgtype;
    }
}
