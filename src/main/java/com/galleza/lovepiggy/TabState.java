/*
 * Defines twelve fixed tab states, each an index paired with a flag, held in STATES in order. Even
 * indices are unflagged and odd ones are flagged, and a flagged copy of index 10 sits at position
 * 11. Transitions step through STATES by index, and precedes orders states by index and then by
 * flag.
 */
package com.galleza.lovepiggy;

public class TabState {

    public final int index;
    public final boolean flag;

    private TabState(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }


    public static final TabState STATE_0 = new TabState(0, false);
    public static final TabState STATE_1 = new TabState(1, true);
    public static final TabState STATE_2 = new TabState(2, false);
    public static final TabState STATE_3 = new TabState(3, true);
    public static final TabState STATE_4 = new TabState(4, false);
    public static final TabState STATE_5 = new TabState(5, true);
    public static final TabState STATE_6 = new TabState(6, false);
    public static final TabState STATE_7 = new TabState(7, true);
    public static final TabState STATE_8 = new TabState(8, false);
    public static final TabState STATE_9 = new TabState(9, true);
    public static final TabState STATE_10 = new TabState(10, false);
    public static final TabState STATE_10_FLAGGED = new TabState(10, true);

    public static final TabState[] STATES = {
            STATE_0,
            STATE_1,
            STATE_2,
            STATE_3,
            STATE_4,
            STATE_5,
            STATE_6,
            STATE_7,
            STATE_8,
            STATE_9,
            STATE_10,
            STATE_10_FLAGGED
    };

    /**
     * 无标记的状态前进到数组中的下一个状态，带标记的状态保持不变
     */
    public TabState to4State(){
        if (!flag){
            // Stays in range for every unflagged state, because the highest, STATE_10, steps to
            // STATES[11], which is STATE_10_FLAGGED. For example, STATE_2 goes to STATE_3.
            return STATES[index + 1];
        }
        return this;
    }


    /**
     * 带标记的状态回退到前一个无标记状态；前一个也带标记时回到 STATE_0
     */
    public TabState to4Previous(){
        if (flag){
            // Uses index minus one as the position, so STATE_3 gives STATE_2. STATE_10_FLAGGED
            // lands on STATE_9, which is flagged, so the result is STATE_0.
            TabState next = STATES[index - 1];
            if (!next.flag){
                return next;
            }
            return STATE_0;
        }
        return this;
    }



    public boolean precedes(TabState other){

        // A lower index comes first. On equal index, this precedes only if it is unflagged or is
        // STATE_9. So STATE_10 precedes STATE_10_FLAGGED but not the reverse, and STATE_9 precedes
        // itself while STATE_3 does not.
        return this.index < other.index || ((!this.flag || STATE_9 == this) && this.index == other.index);
    }

}
