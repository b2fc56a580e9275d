package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * The greet list page as its presenter (IMGreetListPresenter) drives it.
 */
public interface GreetListContract {

    interface GreetView {
        void setData(List<IChatContact> dataList);

        void onContactDeleted(IChatContact chatContact);

        /** -1 refreshes every row. */
        void refreshItem(int position);
    }
}
