/*
 * Title bar for a user's home page with back, share, more and manager buttons. It has two looks.
 * One is a transparent-style look with white icons and no title. The other is a solid white bar
 * with dark icons, whose background alpha the caller sets. In both looks the more button becomes
 * an edit button when the shown user's id matches CurrentAccount's uid. Both look setters read the
 * stored user, so setUser with a non-null user must run before either is called.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.CurrentAccount;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

public class UserHomeTitleView extends CustomBaseViewRelative {
    private RelativeLayout titleBar;
    private ImageView backView;
    private ImageView shareView;
    private ImageView moreView;
    private TextView titleView;
    private TextView managerUserView;
    /**
     * The title's top offset, recorded on the first global layout. It stays 0 until that layout
     * has happened.
     */
    public int titleTop = 0;
    private UserModel user;

    public UserHomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        this.titleBar = (RelativeLayout)this.findViewById(R.id.rel);
        this.backView = (ImageView)this.findViewById(R.id.userhome_back);
        this.titleView = (TextView)this.findViewById(R.id.userhome_title);
        this.shareView = (ImageView)this.findViewById(R.id.iv_home_page_share);
        this.moreView = (ImageView)this.findViewById(R.id.iv_home_page_more);
        // The flag keeps only the first layout's value. The listener stays attached but does
        // nothing on later passes.
        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean onceGlobal = false;

            @Override
            public void onGlobalLayout() {
                if(!this.onceGlobal) {
                    UserHomeTitleView.this.titleTop = UserHomeTitleView.this.titleView.getTop();
                    this.onceGlobal = true;
                }

            }
        });
        this.managerUserView = (TextView)this.findViewById(R.id.super_admin_mgr_user);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Despite the plural name, only the back button gets the listener.
     */
    public void setBtnsOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.backView.setOnClickListener(onClickListener);
    }

    public void setDefaultStatus() {
        this.backView.setImageResource(R.drawable.home_page_back);
        this.shareView.setImageResource(R.drawable.user_share_white);
        this.moreView.setImageResource(R.drawable.home_page_more);
        // The title is hidden in this look and shown again by setBgAlpha.
        this.titleView.setVisibility(View.GONE);
        // Needs setUser to have run with a non-null user. A match with the value from
        // CurrentAccount shows share and turns more into the edit icon.
        if(this.user.id == CurrentAccount.getInstance().getUid()) {
            this.shareView.setVisibility(View.VISIBLE);
            this.moreView.setImageResource(R.drawable.icon_edit_user_white);
        } else {
            this.shareView.setVisibility(View.GONE);
            this.moreView.setImageResource(R.drawable.home_page_more);
        }

    }

    /**
     * Hides share and more. setDefaultStatus sets share's visibility again but does not touch
     * more's, while setBgAlpha touches neither.
     */
    public void setShareStatus() {
        this.shareView.setVisibility(View.GONE);
        this.moreView.setVisibility(View.GONE);
    }

    /**
     * Sets the background to opaque white on every call, then applies alpha to that drawable.
     * Drawable alpha runs 0 to 255, so 0 gives a see-through bar and 255 a solid white one.
     */
    public void setBgAlpha(int alpha) {
        this.titleView.setVisibility(View.VISIBLE);
        this.backView.setImageResource(R.drawable.user_ino_title_back);
        this.shareView.setImageResource(R.drawable.user_share_black);
        this.moreView.setImageResource(R.drawable.user_ino_title_more);
        this.titleView.setTextColor(this.getResources().getColor(R.color.base_ft_color_31));
        this.titleBar.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.titleBar.getBackground().setAlpha(alpha);
        // Needs a non-null user set earlier. The own profile shows the dark edit icon, others the
        // dark more icon.
        if(this.user.id == CurrentAccount.getInstance().getUid()) {
            this.moreView.setImageResource(R.drawable.icon_edit_user);
        } else {
            this.moreView.setImageResource(R.drawable.user_ino_title_more);
        }

    }

    public void setShareOnClick(android.view.View.OnClickListener onClickListener) {
        this.shareView.setOnClickListener(onClickListener);
    }

    public void setMoreOnClick(android.view.View.OnClickListener onClickListener) {
        this.moreView.setOnClickListener(onClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_userhome_title;
    }

    public void setManagerUserClickListener(android.view.View.OnClickListener onClickListener) {
        this.managerUserView.setOnClickListener(onClickListener);
    }

    public void setManagerUserShow(boolean isShow) {
        this.managerUserView.setVisibility(isShow ? View.VISIBLE : GONE);
    }

    public void setUser(UserModel user) {
        // A null user is ignored, so the previously stored user and its background stay in place.
        if(user == null) {
            return;
        }

        this.user = user;
        this.updateBackground(this.user);
    }

    private void updateBackground(UserModel user) {
        if(user == null) {
            return;
        }

        // Gender 1 gives the blue shape. Any other value, including unset ones, gives pink.
        this.managerUserView.setBackgroundResource(user.gender == 1 ? R.drawable.shape_blue_round_rectangle : R.drawable.shape_pink_round_rectangle);
    }
}
