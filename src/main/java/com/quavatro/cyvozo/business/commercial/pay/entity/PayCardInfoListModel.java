/*
 * Holds the data of the charge page: an ad board whose text pieces carry colored highlight entries
 * and a link, the gold balance, the payment options, and a default channel (2 unless set) and a
 * default id.
 */
package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class PayCardInfoListModel extends BaseModel {
    private static final long serialVersionUID = 1;
    public AdBoardModel ad_board;
    public Balance balance;
    public ArrayList<PaymentInfo> payments;
    public int defalut_channel = 2;
    public int defalut_id;

    public class AdBoardModel {
        public String bg_color;
        public ArrayList<Content> content;
        public String skip_url;
    }

    public class Balance {
        public int gold;
    }

    public class Content {
        public ArrayList<HightLight> highlight;
        public String txt;
        public String txt_color;
    }

    public class HightLight {
        public String color;
        public int len;
        public int start;
    }
}
