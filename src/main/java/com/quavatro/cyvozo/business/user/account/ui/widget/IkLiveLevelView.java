/*
 * Shows a level number together with a tiered badge. setData writes the number into the text view
 * and picks one of eight background and icon pairs from the range the number falls in. initViews
 * binds both child views by id, and setData dereferences them, so initViews must have run before
 * setData is called.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

public class IkLiveLevelView extends CustomBaseViewLinear {
    private static final String TAG = IkLiveLevelView.class.getSimpleName();
    private ImageView levelImageView;
    private TextView levelNumText;

    public IkLiveLevelView(Context context) {
        super(context);
    }

    public IkLiveLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IkLiveLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        // findViewById returns null when the id is absent from the inflated layout, and setData
        // would then fail on the first dereference.
        this.levelImageView = (ImageView) findViewById(R.id.img_livelevel);
        this.levelNumText = (TextView) findViewById(R.id.tv_livelevel_num);
    }

    /**
     * Each tier is an inclusive range: 1–20, 21–35, 36–50, then steps of ten up to 90, and 91 or
     * more. For example, 42 falls in 36–50 and gets level_3 with live_level3. A level of 0 or
     * below matches no branch, so the text changes but the previous background and icon stay.
     */
    public void setData(int level) {
        this.levelNumText.setText(String.valueOf(level));
        if (1 <= level && level <= 20) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_1));
            this.levelImageView.setImageResource(R.drawable.live_level1);
        } else if (21 <= level && level <= 35) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_2));
            this.levelImageView.setImageResource(R.drawable.live_level2);
        } else if (36 <= level && level <= 50) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_3));
            this.levelImageView.setImageResource(R.drawable.live_level3);
        } else if (51 <= level && level <= 60) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_4));
            this.levelImageView.setImageResource(R.drawable.live_level4);
        } else if (61 <= level && level <= 70) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_5));
            this.levelImageView.setImageResource(R.drawable.live_level5);
        } else if (71 <= level && level <= 80) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_6));
            this.levelImageView.setImageResource(R.drawable.live_level6);
        } else if (81 <= level && level <= 90) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_7));
            this.levelImageView.setImageResource(R.drawable.live_level7);
        } else if (91 <= level) {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.level_8));
            this.levelImageView.setImageResource(R.drawable.live_level8);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain img_livelevel and tv_livelevel_num for initViews to bind them.
        return R.layout.view_livelevel;
    }
}
