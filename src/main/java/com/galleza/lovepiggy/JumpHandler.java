package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class JumpHandler {

    public String from = "";
    public String option = "";

    /**
     * option is always overwritten. A non-empty from wins, then a String extra. Otherwise from
     * keeps its old value.
     */
    public void readFromAndOption(Uri uri, Object extra) {
        option = uri.getQueryParameter("option");
        final String fromArg = uri.getQueryParameter("from");
        if (TextUtils.isEmpty(fromArg)) {
            if (extra != null && extra instanceof String) {
                from = (String) extra;
            }
        } else {
            from = fromArg;
        }
    }

    public abstract void onJump(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra);

    /**
     * Returns -1 when CharSequenceChecks.isEmpty(idStr) is true or parsing fails. For example, "42"
     * gives 42 and "12a" gives -1.
     */
    public static int parseId(String idStr) {
        if (CharSequenceChecks.isEmpty(idStr)) {
            return -1;
        }
        try {
            return Integer.parseInt(idStr);
        } catch (Exception ignore) {
        }
        return -1;
    }
}
