package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";

    private int order = 0; // 0 顺序 (reversed==false, 从最早开始排序), // 1 反序 (从最新开始排序)

    public MessageSorter(){}

    public MessageSorter(int order){
        this.order = order;
    }

    /**
     * 按 msgid 由小到大排列，msgid 相同时按 seq_id
     * 0: equal
     * -1: left < right
     * 1: left > right
     */
    @Override
    public int compare(IChatMessage left, IChatMessage right) {
        if(left==null || right==null)
            return 0;

        int flag = 0;
        int flag_msgid = ((left.getMsgid() - right.getMsgid()) != 0) ? ((left.getMsgid() - right.getMsgid()) > 0 ? 1 : -1) : 0;
        // When msgid is equal, seq_id breaks the tie. If both are equal the result is 0.
        if(flag_msgid == 0){ // get the equal msg_id occasion
            flag = ((left.getSeq_id() - right.getSeq_id()) != 0) ? ((left.getSeq_id() - right.getSeq_id()) > 0 ? 1 : -1) : 0;
        }else{ // easy scene
            flag = flag_msgid;
        }
        // Reversal is applied after the tie-break, so a nonzero order makes seq_id run descending
        // too.
        flag = (order == 0) ? flag : -flag;
        return flag;
    }
}
