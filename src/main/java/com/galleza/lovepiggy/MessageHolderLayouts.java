package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;

/**
 * The layouts the message rows are inflated from; a list view may put its own in place of these.
 */
public class MessageHolderLayouts {
    public int dateHeaderLayout = R.layout.item_imchat_date_header;
    public int incomingLayout = R.layout.item_imchat_incoming_message;
    public int outgoingLayout = R.layout.item_imchat_outgoing_message;
    public int centerTipLayout = R.layout.item_imchat_center_tip;
}
