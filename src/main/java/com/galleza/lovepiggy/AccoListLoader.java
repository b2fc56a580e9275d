/*
 * Contract for loading one page of an AccoListModel for a tab, with the result delivered through a
 * ResultCallback.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.entity.acco.AccoListModel;

public interface AccoListLoader {
    void load(int index, String tab, int pageSize, ResultCallback<AccoListModel> callback);
}
