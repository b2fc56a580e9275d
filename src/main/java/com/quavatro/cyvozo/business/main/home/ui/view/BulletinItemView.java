/*
 * Renders one home bulletin entry as a clickable row. bind copies the routing fields (live id,
 * sender id, type) from a broadcast item, and applyStyle picks the width, text colour and
 * background from type and level. The category then decides which icons and text lines show and
 * which span builder fills them. Every builder first shortens names through anonymizeName, and
 * each span offset is taken from the shortened name's length. onClick reads only the stored
 * liveId, senderId and type, so a click acts on the item from the most recent bind.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.FromEntityProvider;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class BulletinItemView extends LinearLayout implements View.OnClickListener {
    private SafetySimpleDraweeView fromIcon;
    private SafetySimpleDraweeView toIcon;
    private TextView textFrom, textTo;
    private View itemContainer;
    /**
     * Empty until bind runs. A click before any bind therefore skips the room branch, and with
     * senderId still 0 it does nothing.
     */
    private String liveId = "";
    private int type = 1;
    private int senderId;
    private int containerWidth;


    public BulletinItemView(Context context) {
        super(context);
        initView(context);
    }

    public BulletinItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BulletinItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_bulletin_board_item, this);
        itemContainer = findViewById(R.id.item_container);
        // Captured once from the inflated layout, before applyStyle can overwrite it. Later
        // non-type-2 items use it to restore the width that a type-2 item replaced with
        // match-parent.
        containerWidth = itemContainer.getLayoutParams().width;
        fromIcon = findViewById(R.id.fromIcon);
        toIcon = findViewById(R.id.toIcon);
        textFrom = findViewById(R.id.textFrom);
        textTo = findViewById(R.id.textTo);
        // The whole row is the click target. BulletinMarqueeView turns this clickable flag off and
        // on while it fades the row.
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);
    }


    public void bind(HomeBroadcastContentModel.HomeBroadcastItemData data) {
        liveId = data.liveid;
        senderId = data.sender_id;
        type = data.type;
        // Runs before the category branches so category 3 can override the background below. It
        // also resets the colours and width left behind by the previous item.
        applyStyle(data.type, data.level);
        // Categories other than 1, 2 and 3 only get their style and fields updated. Their icons
        // and texts keep whatever the previous bind set.
        int category = data.category;
        if (category == 1) {
            toIcon.setVisibility(VISIBLE);
            textTo.setVisibility(VISIBLE);
            fromIcon.setImageURI(ImageUrlUtils.toFrescoUri(data.sender_head));
            toIcon.setImageURI(ImageUrlUtils.toFrescoUri(data.recver_head));
            textFrom.setText(buildPairText(data.sender_name, data.title));
            CharSequence textToStr = buildGiftText(data.recver_name, data.gift_name, data.gift_num, data.lucky_gift_name);
            textTo.setText(textToStr);
        } else if (category == 2) {
            // Category 2 hides the receiver half and puts the whole message on the first line.
            toIcon.setVisibility(GONE);
            textTo.setVisibility(GONE);
            fromIcon.setImageURI(ImageUrlUtils.toFrescoUri(data.sender_head));
            setGiftMessage(data.sender_name, data.title, data.gift_name, data.gift_gold);
        } else if (category == 3) {
            fromIcon.setVisibility(VISIBLE);
            toIcon.setVisibility(VISIBLE);
            fromIcon.setImageURI(ImageUrlUtils.toFrescoUri(data.sender_head));
            toIcon.setImageURI(ImageUrlUtils.toFrescoUri(data.recver_head));
            // Only love_level 1 uses the dark-text hot style. Level 2 and other values keep light
            // text, and values other than 1 and 2 also keep the background chosen by applyStyle.
            boolean hotStyle = false;
            if (data.love_level == 1) {
                hotStyle = true;
                itemContainer.setBackgroundResource(R.drawable.home_bulletin_love_normal_bg);
            } else if (data.love_level == 2) {
                itemContainer.setBackgroundResource(R.drawable.home_bulletin_love_romantic_bg);
            }
            setLoveMessage(data.sender_name, data.recver_name, data.love_content, data.love_num, hotStyle);
        }
    }

    private void applyStyle(int type, int level) {
        // Fallback for non-type-2 items whose level is not 2, 3 or 4.
        int bgRes = R.drawable.home_bulletin_level_1_bg;
        if (type == 2) {
            bgRes = R.drawable.home_bulletin_airborne_bg;
            textFrom.setTextColor(0xFFFFFFFF);
            textTo.setTextColor(0xFFFFFFFF);
            // -1 is LayoutParams.MATCH_PARENT, so the row spans its parent's width. The params
            // object is edited in place rather than replaced.
            itemContainer.getLayoutParams().width = -1;
        } else {
            textFrom.setTextColor(0xFF000000);
            textTo.setTextColor(0xFF000000);
            itemContainer.getLayoutParams().width = containerWidth;
            switch (level) {
                case 2:
                    bgRes = R.drawable.home_bulletin_level_2_bg;
                    break;
                case 3:
                    bgRes = R.drawable.home_bulletin_level_3_bg;
                    break;
                case 4:
                    bgRes = R.drawable.home_bulletin_level_4_bg;
                    break;
            }
        }
        itemContainer.setBackgroundResource(bgRes);
    }

    private void setGiftMessage(String sender, String title, String giftName, int giftNum) {
        CharSequence giftText = buildGiftSpan(sender, title, giftName, giftNum);
        textFrom.setText(giftText);
    }


    /**
     * loveLevel receives love_num from bind and only feeds the multiplier. Both text views are
     * forced visible because an earlier category 2 bind may have hidden textTo.
     */
    private void setLoveMessage(String sender, String recver, String loveContent, int loveLevel, boolean hotStyle) {
        textFrom.setVisibility(VISIBLE);
        textTo.setVisibility(VISIBLE);
        if (hotStyle) {
            textFrom.setTextColor(0xFF282828);
            textTo.setTextColor(0xFF282828);
        } else {
            textFrom.setTextColor(0xFFFFFFFF);
            textTo.setTextColor(0xFFFFFFFF);
        }
        textFrom.setText(buildNameSpan(sender, hotStyle));
        textTo.setText(buildLoveLine(recver, loveContent, hotStyle, loveLevel));
    }

    private CharSequence buildPairText(String sender, String title) {
        String l = anonymizeName(sender);
        String result = l + title;
        SpannableStringBuilder span = new SpannableStringBuilder(result);
        // Only the shortened name is coloured; the title after it keeps the view's text colour.
        span.setSpan(new ForegroundColorSpan(0xFF8536FF), 0, l.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    private CharSequence buildGiftText(String recver, String giftName, int giftNum, String specialPrice) {
        String r = anonymizeName(recver);
        // Only whether the lucky-gift name is empty matters. A non-empty one inserts the fixed
        // connector text, but the name itself never appears in the output.
        String divider = TextUtils.isEmpty(specialPrice) ? "" : "的惊喜是";
        String result = r + divider + giftName + "*" + giftNum;
        SpannableStringBuilder span = new SpannableStringBuilder(result);
        // Colours everything after the name and connector. For example, receiver "Amy", no lucky
        // gift, gift "Rose" and count 3 give "AmyRose*3", coloured from index 3 to 9, i.e.
        // "Rose*3".
        span.setSpan(new ForegroundColorSpan(0xFFE7A576), r.length() + divider.length(), result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    private CharSequence buildNameSpan(String name, boolean hot) {
        String anonymizeName = anonymizeName(name);
        int nameLength = anonymizeName.length();
        String nameText = anonymizeName + "对";
        SpannableStringBuilder span = new SpannableStringBuilder(nameText);
        int color;
        if (hot) {
            color = 0xFFFF5082;
        } else {
            color = 0xFFFFE28B;
        }
        // Colours only the name, not the connector character appended after it.
        span.setSpan(new ForegroundColorSpan(color), 0, nameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    private CharSequence buildLoveLine(String recver, String loveContent, boolean hotStyle, int loveLevel) {
        String r = anonymizeName(recver);
        int start = r.length();
        // A count of 1 or less adds nothing. A count of 3 adds "x3" between the fixed word and the
        // separator.
        String multiplied = loveLevel > 1 ? "x" + loveLevel : "";
        String text = r + "告白" + multiplied + "：" + loveContent;
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        int color;
        if (hotStyle) {
            color = 0xFFFF5082;
        } else {
            color = 0xFFFFE28B;
        }
        // Only the receiver name, indices 0 to start, takes the highlight colour; the content
        // stays uncoloured.
        span.setSpan(new ForegroundColorSpan(color), 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    private CharSequence buildGiftSpan(String sender, String title, String giftName, int giftNum) {
        String l = anonymizeName(sender);
        String first = l + title;
        // start marks where the gift name begins, so the second span colours only the gift name.
        int start = first.length();
        String second = first + giftName;
        SpannableStringBuilder span = new SpannableStringBuilder(second);
        span.setSpan(new ForegroundColorSpan(0xFF8536FF), 0, l.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFE7A576), start, second.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }


    // Shortens the name to about six units; non-ASCII characters count as two.
    private String anonymizeName(String name) {
        // Returned for null or empty names.
        String result = "匿名者";
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        final char[] chars = name.toCharArray();
        final StringBuilder builder = new StringBuilder();
        int count = 0, i = 0;
        while (i < chars.length) {
            builder.append(chars[i]);
            // Each UTF-16 unit below 128 counts as one and every other unit as two.
            if (chars[i] < 128) {
                count += 1;
            } else {
                count += 2;
            }
            // The character that reaches or passes 6 is still appended before the loop stops.
            // "abcdefgh" gives "abcdef", and three non-ASCII characters stop at three. "abcde"
            // followed by a non-ASCII character reaches 7 and keeps all six characters.
            if (count < 6) {
                i++;
            } else {
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }
        // A live id takes priority. Type 1 opens the room with the live source entity and any
        // other type with the profile one. Without a live id, only a positive sender id opens that
        // user's home; otherwise the click is ignored.
        if (!TextUtils.isEmpty(liveId)) {
            FromEntity from;
            if (type == 1) {
                from = FromEntityProvider.INSTANCE.getLiveFrom();
            } else {
                from = FromEntityProvider.INSTANCE.getProfileFrom();
            }
            DMGT.gotoRoom(getContext(), liveId, from);
        } else if (senderId > 0) {
            DMGT.startUserHome(getContext(), senderId);
        }
    }
}
