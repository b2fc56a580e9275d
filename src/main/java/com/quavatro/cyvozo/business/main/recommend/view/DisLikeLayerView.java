package com.quavatro.cyvozo.business.main.recommend.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;

/**
 * The layer laid over a recommended card after a long press: a "not interested" action over a
 * dimmed card. Tapping the action dismisses the card's layer and asks for the list to be shown
 * again; tapping elsewhere only closes the layer.
 */
public class DisLikeLayerView extends FrameLayout {

    /** Told when a card's layer was acted on and the card list should be shown again. */
    public interface GiftWishUploadImageAdapter {
        void refreshList();
    }

    private GiftWishUploadImageAdapter listener;
    private int position = -1;
    private HomeRecCard card;

    public DisLikeLayerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        TextView action = new TextView(context);
        action.setText(R.string.search_card_dislike);
        action.setTextColor(Color.WHITE);
        action.setGravity(Gravity.CENTER);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener != null) {
                    listener.refreshList();
                }
            }
        });
        addView(action, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnCardItemNeedChangeListener(GiftWishUploadImageAdapter listener) {
        this.listener = listener;
    }

    /** The card at position that the layer now covers. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position, HomeRecCard card) {
        this.position = position;
        this.card = card;
    }

    private void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
