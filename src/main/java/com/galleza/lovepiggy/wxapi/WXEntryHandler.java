/*
 * Posts outcome 1 (what=50000) to MainLooperMessageBus when WXEntryActivity sends it message 1,
 * attaching text built by decodeMessageString; other message codes are ignored.
 */
package com.galleza.lovepiggy.wxapi;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galleza.lovepiggy.MainLooperMessageBus;

final class WXEntryHandler extends Handler {
    private static long key = 7843881694883820501L;
    private static int seq = 1;
    private static int seqOut;
    private static char[] table = new char[]{};

    @Override
    public void handleMessage(Message message) {
        seqOut = (seq + 45) % 128;
        if (message.what == 1) {
            MainLooperMessageBus.getInstance().post(50000, 1, 0, WXEntryHandler.decodeMessageString(4 - ExpandableListView.getPackedPositionType(0L), Drawable.resolveOpacity(0, 0), (char)(ViewConfiguration.getEdgeSlop() >> 16)).intern());
        }
        seqOut = (seq + 27) % 128;
    }

    // Decodes an obfuscated string of the given length starting at offset in the table
    private static String decodeMessageString(int length, int offset, char c) {
        seq = (seqOut + 69) % 128;
        int index = 0;
        char[] chars = new char[length];
        // Starting at 1 when seq is even leaves chars[0] as the NUL character.
        if (seq % 2 == 0) {
            index = 1;
        }
        while (index < length) {
            seqOut = (seq + 85) % 128;
            // Each character is the table entry at offset+index XORed with index times key and
            // with c, keeping the low 16 bits; the table needs at least offset+length entries.
            chars[index] = (char)(WXEntryHandler.table[offset + index] ^ index * key ^ c);
            ++index;
        }
        return new String(chars);
    }

}
