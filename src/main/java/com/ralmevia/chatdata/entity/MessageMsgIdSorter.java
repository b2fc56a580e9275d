/*
 * Orders chat messages by msgid alone, ascending when order is 0 and descending for any other
 * value.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageMsgIdSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";

    private int order = 0; // 0 顺序 (从最早开始排序), 1 倒序 (从最新开始排序)

    public MessageMsgIdSorter(){}

    /**
     * Any nonzero order reverses the comparison.
     */
    public MessageMsgIdSorter(int order){
        this.order = order;
    }

    /**
     * 按 msgid 由小到大排列
     * 0: equal
     * -1: left < right
     * 1: left > right
     */
    @Override
    public int compare(IChatMessage left, IChatMessage right) {
        // A null on either side compares as equal.
        if(left==null || right==null)
            return 0;

        int flag = 0;
        // Reduces the msgid difference to -1, 0 or 1; for example, 12 against 7 gives 1, and with
        // order 1 it gives -1.
        flag = ((left.getMsgid() - right.getMsgid()) != 0) ? ((left.getMsgid() - right.getMsgid()) > 0 ? 1 : -1) : 0;
        flag = (order == 0) ? flag : -flag;
        return flag;
    }
}
