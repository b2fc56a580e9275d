package com.galleza.lovepiggy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Small helpers of the private chat page: the peer's name in the title, the file a camera shot is
 * written to, and copying a message's text.
 */
public final class IMChatUtils {

    private IMChatUtils() {
    }

    /** The nick, or the uid when the user has no nick; UserUtils holds the rule. */
    public static String getDisplayName(String nick, int uid) {
        return UserUtils.formatName(nick, uid);
    }

    /**
     * A new picture file in the camera folder, named after the current time; null when there is
     * no camera folder (storage not mounted).
     */
    public static Uri createCameraUri() {
        String path = ImageFileUtils.getCameraDirectory();
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, "chat_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", text));
        }
    }
}
