/*
 * Orders chat messages by version_id, then by seq_id, comparing each pair by the sign of left
 * minus right. The order chosen at construction sets the direction: 0 puts the larger value last,
 * and any other value reverses that.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

/**
 * 排序规则：
 * 以version_id为准，升序（时间纪元值越往大的排序越靠后）
 * 如果version_id相同，则以seq_id为准，升序（序号越往大的排序越靠后）
 */
public class VersionIdSorter implements Comparator<IChatMessage> {
    private static final String TAG = "MessageSorter";
    private int order = 0;

    public VersionIdSorter() {

    }

    public VersionIdSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatMessage left, IChatMessage right) {
        // A null on either side counts as equal, so nulls get no fixed position.
        if (left == null || right == null) {
            return 0;
        }

        boolean smaller = false;
        boolean bigger = false;
        boolean theSame = false;

        // For example, versions 5 and 3 give 2, so bigger is true and order 0 returns 1, putting
        // left after right; with another order smaller is false and -1 puts left first.
        smaller = (String.valueOf(left.getVersion_id() - right.getVersion_id())).startsWith("-");
        bigger = (left.getVersion_id() - right.getVersion_id() > 0);
        theSame = (left.getVersion_id() - right.getVersion_id() == 0);

        if (theSame) {
            smaller = (String.valueOf(left.getSeq_id() - right.getSeq_id())).startsWith("-");
            bigger = (left.getSeq_id() - right.getSeq_id() > 0);
            theSame = (left.getSeq_id() - right.getSeq_id() == 0);
            if (theSame) {
                return 0;
            } else {
                if (order == 0) {
                    return bigger ? 1 : -1;
                } else {
                    return smaller ? 1 : -1;
                }
            }
        } else {
            if (order == 0) {
                return bigger ? 1 : -1;
            } else {
                return smaller ? 1 : -1;
            }
        }
    }
}
