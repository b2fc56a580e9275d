/*
 * Bottom bar of a user's home page with a follow button and a chat button. It inflates its layout
 * once at construction and exposes setters for the click callbacks. Other setters restyle the
 * follow button from the follow and friend flags and show or hide the whole bar.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.VoidCallback;
import com.quavatro.cyvozo.R;

public class UserFooterView extends FrameLayout {
    private View footerView;
    private TextView followText;
    private ImageView followIcon;
    private View followContainer;

    public UserFooterView(Context context) {
        super(context);
        this.initViews();
    }

    public UserFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public UserFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Every constructor calls this, so the child views are never null after construction. The bar
     * is added as the only child.
     */
    private void initViews() {
        this.footerView = View.inflate(this.getContext(), R.layout.home_page_foot_bar_profile, null);
        this.addView(this.footerView);
        this.followContainer = this.footerView.findViewById(R.id.ll_home_page_follow_container);
        this.followIcon = (ImageView)this.footerView.findViewById(R.id.iv_home_page_follow);
        this.followText = (TextView)this.footerView.findViewById(R.id.tv_home_page_follow);
    }

    public void setOnClickFollowListener(VoidCallback onClickListener) {
        // Each call replaces the previous listener. The callback is captured as given and runs on
        // every click.
        this.followContainer.setOnClickListener(v -> onClickListener.call());
    }

    public void setOnClickChatListener(VoidCallback onClickListener) {
        // Searches the inflated bar, which is this view's child, for the chat container.
        this.findViewById(R.id.ll_home_page_chat_container).setOnClickListener(v -> onClickListener.call());
    }

    /**
     * Three visible states. Not following shows the unfollow text, colour 960, the follow icon and
     * the add background. Following alone shows the followed text with colour 127, the unfollow
     * icon and the message background. Following and friend shows a fixed literal string instead
     * of a resource, plus the relate icon.
     */
    public void setUserHomeTextByRelation(boolean mIsFollow, boolean mIsFriend) {
        String mFollowText = ApplicationContextHolder.getResString(R.string.userhome_already_followed);
        String mUnFollowText = ApplicationContextHolder.getResString(R.string.userhome_follows_num_default);
        // This text is always replaced by one of the branches below.
        this.followText.setText(mIsFollow ? mFollowText : mUnFollowText);
        if(mIsFollow) {
            if(mIsFriend) {
                this.followText.setText("互相关注");
            } else {
                this.followText.setText(mFollowText);
            }

            this.followText.setTextColor(ApplicationContextHolder.getContext().getResources().getColor(R.color.inke_color_127));
        } else {
            this.followText.setText(mUnFollowText);
            this.followText.setTextColor(ApplicationContextHolder.getContext().getResources().getColor(R.color.inke_color_960));
        }

        if(mIsFollow) {
            if(mIsFriend) {
                this.followIcon.setImageResource(R.drawable.icon_relate);
            } else {
                this.followIcon.setImageResource(R.drawable.user_info_unfollow);
            }

            this.followContainer.setBackgroundResource(R.drawable.user_msg_bg);
        } else {
            this.followIcon.setImageResource(R.drawable.user_info_follow);
            this.followContainer.setBackgroundResource(R.drawable.user_add_bg);
        }

    }

    /**
     * A true isBlack hides the bar for every relation value. Otherwise the bar is shown.
     */
    public void setFooterVisibility(int relation, boolean isBlack) {
        if(isBlack) {
            if(relation == 1) {
                this.footerView.setVisibility(View.GONE);
            } else {
                this.footerView.setVisibility(View.GONE);
            }
        } else {
            this.footerView.setVisibility(View.VISIBLE);
        }

    }
}
