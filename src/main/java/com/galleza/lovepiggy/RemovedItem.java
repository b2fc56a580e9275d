/*
 * Immutable wrapper holding a ListNode, printed as Removed[node].
 */
package com.galleza.lovepiggy;

final class RemovedItem {
    public final ListNode percent;

    @Override
    public String toString() {
        return "Removed[" + this.percent + "]";
    }

    public RemovedItem(ListNode percent) {
        this.percent = percent;
    }
}
