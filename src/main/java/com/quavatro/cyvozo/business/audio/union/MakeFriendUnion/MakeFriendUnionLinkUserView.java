/*
 * Renders one linked user's slot in the make-friend union, in one of two layouts chosen by the
 * mode attribute: 0 is the default style and 1 the host style. Mode decides both the layout id
 * that cancel() returns and whether cancelAll() looks up the fire icon. After link info is shown,
 * the index label is updated from the inherited getDefaultImpl value and the right padding of the
 * text container is recomputed. The padding is also recomputed whenever the fire icon is set.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

import java.util.Locale;

/**
 * 交友联盟用户项
 */
public class MakeFriendUnionLinkUserView extends UnionLinkUserBaseView {

    //火焰图标
    protected SafetySimpleDraweeView fireIcon;

    //0 默认样式，1 主播样式
    protected int mode;

    /**
     * Set in cancelAll(); for a getDefaultImpl value above 1 it shows that value minus one.
     */
    protected TextView indexView;

    protected LinearLayout textContainer;

    public MakeFriendUnionLinkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeFriendUnionLinkUserView(Context context) {
        super(context);
    }

    @Override
    public void cancel(Context context, AttributeSet attrs) {
        //mode
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MakeFriendUnionLinkUserView);
        // Read before delegating to super, since cancel() and cancelAll() both branch on mode;
        // only attribute index 0 is read, and it defaults to 0.
        mode = a.getInt(0, 0);
        Log.i("dev", "MakeFriendUnionLinkUserView,initAttr:" + mode);
        a.recycle();
        super.cancel(context, attrs);
    }

    @Override
    public int cancel() {
        // Any value other than 1, including unknown ones, falls back to the default layout.
        switch (mode) {
            case 1:
                return R.layout.inke_union_user_make_friend_host_layout;
            case 0:
            default:
                return R.layout.inke_union_user_template_make_friend_default_layout;

        }
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        indexView = findViewById(R.id.tv_index);
        textContainer = findViewById(R.id.user_layout_empty_text_container);
        switch (mode) {
            case 0:
                // Only the default layout has a fire icon. In host mode fireIcon stays null, so
                // setFireIcon does nothing and the padding check resets the padding to zero.
                fireIcon = findViewById(R.id.icon_friend_mode_fire);
                fireIcon.setVisibility(GONE);
                break;
            default:
                break;
        }

    }

    public void setFireIcon(String url) {
        if (fireIcon != null) {
            fireIcon.setVisibility(VISIBLE);
            DraweeImageLoader.loadAndPlay(fireIcon, url,
                    ImageRequest.CacheChoice.DEFAULT);
            // The padding depends on the icon being visible, so it is recomputed after the
            // visibility change.
            adjustTextContainerPadding();
        }
    }

    private void adjustTextContainerPadding() {
        if (textContainer == null) {
            return;
        }
        // With no visible fire icon there is nothing to make room for, so any earlier right
        // padding is cleared.
        if (fireIcon == null || fireIcon.getVisibility() != VISIBLE) {
            textContainer.setPadding(0, 0, 0, 0);
            return;
        }

        if (indexView == null || RemoteActionCompatParcelizer == null) {
            return;
        }

        int indexWidth = indexView.getWidth();
        int fireWidth = RemoteActionCompatParcelizer.getWidth();
        int margin = DisplayUnits.dpToPx(getContext(), 2.0F);

        int textContainerWidth = textContainer.getWidth();

        // Example: container 100px, index 20px, slot text 40px, and a 2dp margin that is 4px at
        // density 2. Remaining is 100 - 64 = 36px, which is within the 30dp (60px) threshold, so
        // 15dp (30px) of right padding is added. Before layout every width is 0, so remaining is
        // negative and the padding is applied.
        int totalOccupiedWidth = indexWidth + fireWidth + margin;
        int remainingWidth = textContainerWidth - totalOccupiedWidth;

        int minThreshold = DisplayUnits.dpToPx(getContext(), 30.0F);

        if (remainingWidth <= minThreshold) {
            textContainer.setPadding(0, 0, DisplayUnits.dpToPx(getContext(), 15.0F), 0);
        } else {
            textContainer.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        super.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        // The slot text follows the same getDefaultImpl value that updateIndex uses.
        updateSlotText(getDefaultImpl);
    }

    private void updateIndex(int index) {
        // Values of 1 or less leave the index views as they are; for example, 3 shows "2".
        if (index > 1) {
            textContainer.setVisibility(VISIBLE);
            indexView.setVisibility(VISIBLE);
            indexView.setText((String.format(Locale.getDefault(), "%d", index - 1)));
        }
    }

    private void updateSlotText(int index) {
        if (index > 1) {
            RemoteActionCompatParcelizer.setVisibility(VISIBLE);
            textContainer.setVisibility(VISIBLE);
            RemoteActionCompatParcelizer.setText("号麦");
        } else {
            // At 1 or less only the slot text is hidden; textContainer is left unchanged.
            RemoteActionCompatParcelizer.setVisibility(GONE);
        }
    }

    public void setIndexBg(int colorRes) {
        // mutate() gives this view its own drawable state, so recolouring it does not change other
        // users of the same resource.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.inke_club_index_boy).mutate();
        gradientDrawable.setColor(getResources().getColor(colorRes));
        indexView.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void showLinkInfo(AudioLinkInfo data) {
        super.showLinkInfo(data);
        updateIndex(getDefaultImpl);
        // The index text can change widths, so the padding is recomputed after it.
        adjustTextContainerPadding();
    }
}
