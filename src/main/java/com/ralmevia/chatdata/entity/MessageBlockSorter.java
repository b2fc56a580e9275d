/*
 * Orders MessageBlock objects by min_msg_id, ascending when order is 0 and descending for any
 * other value.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageBlockSorter implements Comparator<MessageBlock> {

    private static final String TAG = "MessageSorter";

    private int order = 0; // 0 顺序 (reversed==false, 从最早开始排序), // 1 反序 (从最新开始排序)

    public MessageBlockSorter(){}

    /**
     * Any value other than 0 reverses the order.
     */
    public MessageBlockSorter(int order){
        this.order = order;
    }

    /**
     * 按 min_msg_id 由小到大排列
     * 0: equal
     * -1: left < right
     * 1: left > right
     */
    @Override
    public int compare(MessageBlock left, MessageBlock right) {
        // A null on either side compares as equal rather than throwing.
        if(left==null || right==null)
            return 0;

        int flag = 0;
        // Only the sign of the difference is kept; for example, left 5 and right 9 give -1, and
        // with order 1 that flips to 1.
        flag = (left.min_msg_id - right.min_msg_id) != 0 ? ((left.min_msg_id - right.min_msg_id) > 0 ? 1 : -1) : 0;
        flag = (order == 0) ? flag : -flag;
        return flag;
    }
}
