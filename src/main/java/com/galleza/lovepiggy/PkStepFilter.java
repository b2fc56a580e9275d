package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.pk.RoomPkStep;

/**
 * The PK of the current room as its messages tell it: Join or Ready starts one, Over ends it.
 * Steps that come while no PK runs are skipped.
 */
public final class PkStepFilter {
    public static final PkStepFilter INSTANCE = new PkStepFilter();

    private static RoomPkStep current;

    private PkStepFilter() {
    }

    public boolean isPkEnabled() {
        return current != null;
    }

    public static synchronized boolean isSkipped(RoomPkStep step) {
        if (step == RoomPkStep.Join || step == RoomPkStep.Ready) {
            current = step;
            return false;
        }
        if (current == null) {
            return true;
        }
        current = step == RoomPkStep.Over ? null : step;
        return false;
    }
}
