/*
 * Builds a title bar from an inflated layout that holds a navigation button, an optional extra
 * navigation button, a title, and a right-hand action shown either as text or as an icon. Colours,
 * the navigation icon, the title and the background are read from styled attributes at
 * construction. Each button gets one fixed click handler that forwards to a listener field, so
 * callers can set, replace or clear listeners at any time, and a null field makes the tap do
 * nothing. The text and icon actions share one listener field and are shown one at a time.
 */
package com.galleza.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.lovepiggy.IkUiDrawables;

public class IkTitleBar extends RelativeLayout {

    private int titleTextColor;
    private int actionTextColor;
    private Drawable navIcon;
    private ImageButton iconActionButton;
    private ImageButton navButton;
    private ImageButton extraNavButton;
    private TextView textActionView;
    private View.OnClickListener navListener;
    private View.OnClickListener actionListener;
    private View.OnClickListener extraNavListener;
    private TextView titleView;

    public IkTitleBar(Context context) {
        this(context, null);
    }

    public IkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IkTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first, because every findViewById below looks up views that this
        // layout adds as children.
        RelativeLayout.inflate(context, R.layout.ik_title_bar, this);

        // The default style attribute is passed as 0, so values missing from the XML fall back to
        // the IkTitleBarStyle resource and then to each getter's default. The constructor's
        // defStyle is not used here.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IkTitleBar, 0,
                R.style.IkTitleBarStyle);

        titleTextColor = ta.getColor(R.styleable.IkTitleBar_ikTitleTextColor, -13421773);
        actionTextColor = ta.getColor(R.styleable.IkTitleBar_ikActionTextColor, -13421773);
        navIcon = ta.getDrawable(R.styleable.IkTitleBar_ikTitleBarNavIcon);

        int dividerHeight = ta.getDimensionPixelSize(R.styleable.IkTitleBar_ikTitleBarDividerHeight, 0);
        int dividerColor = ta.getColor(R.styleable.IkTitleBar_ikTitleBarDividerColor, 0);
        int backgroundColor = ta.getColor(R.styleable.IkTitleBar_ikTitleBarBackgroundColor, 0);
        String title = ta.getString(R.styleable.IkTitleBar_ikTitle);

        // All values are copied into locals before the TypedArray is recycled, since it must not
        // be read afterwards.
        ta.recycle();

        // Built from the divider colour, fill colour and divider height read above, each of which
        // is 0 when neither the XML nor the style sets it.
        setBackground(IkUiDrawables.edgeLineBackground(
                dividerColor, backgroundColor, dividerHeight, false));

        navButton = findViewById(R.id.ik_title_bar_nav);
        extraNavButton = findViewById(R.id.ik_title_bar_close);
        titleView = findViewById(R.id.ik_title_bar_title);
        iconActionButton = findViewById(R.id.ik_title_bar_icon_action);
        textActionView = findViewById(R.id.ik_title_bar_text_action);

        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        textActionView.setTextColor(actionTextColor);

        // The icon is null when the attribute is absent, which leaves the button without an image.
        setNavDrawable(navIcon);

        // The listener field is read at click time rather than captured here, so later
        // setNavListener calls take effect without rebinding.
        navButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navListener != null) {
                    navListener.onClick(v);
                }
            }
        });

        iconActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });

        // The text action and the icon action both forward to the same actionListener, set by
        // whichever of setTextAction or setIconAction ran last.
        textActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });

        extraNavButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (extraNavListener != null) {
                    extraNavListener.onClick(view);
                }
            }
        });

    }

    public void setNavDrawable(int id) {
        navButton.setImageResource(id);
    }

    public void setNavDrawable(Drawable drawable) {
        navButton.setImageDrawable(drawable);
    }

    public void setNavListener(OnClickListener navListener) {
        this.navListener = navListener;
    }

    public void setTitle(int id) {
        titleView.setText(id);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows the text action, hides the icon action and replaces the shared action listener; a null
     * listener leaves the text visible but inert.
     */
    public void setTextAction(CharSequence text, OnClickListener listener) {
        textActionView.setVisibility(VISIBLE);
        iconActionButton.setVisibility(GONE);
        textActionView.setText(text);
        this.actionListener = listener;
    }

    public void setIconAction(int id, OnClickListener listener) {
        textActionView.setVisibility(GONE);
        iconActionButton.setVisibility(VISIBLE);
        iconActionButton.setImageResource(id);
        this.actionListener = listener;
    }

    public void setIconAction(Drawable icon, OnClickListener listener) {
        textActionView.setVisibility(GONE);
        iconActionButton.setVisibility(VISIBLE);
        iconActionButton.setImageDrawable(icon);
        this.actionListener = listener;
    }

    public void setNavButtonEnable(boolean enable) {
        if (enable) {
            navButton.setVisibility(VISIBLE);
        } else {
            navButton.setVisibility(GONE);
        }
    }

    /**
     * Only hides both action views; passing true leaves them as they are, so an action must be
     * shown again through setTextAction or setIconAction.
     */
    public void setRightButtonEnable(boolean enable) {
        if (!enable) {
            textActionView.setVisibility(GONE);
            iconActionButton.setVisibility(GONE);
        }
    }

    /**
     * Disabling hides the button and drops its listener, ignoring res and listener. Enabling
     * stores the listener before making the button visible.
     */
    public void setExtraNavButton(boolean enable, int res, OnClickListener listener) {
        if (enable) {
            this.extraNavListener = listener;
            extraNavButton.setImageResource(res);
            extraNavButton.setVisibility(VISIBLE);
        } else {
            extraNavButton.setVisibility(GONE);
            extraNavListener = null;
        }
    }

    public void setExtraNavButton(boolean enable, Drawable drawable, OnClickListener listener) {
        if (enable) {
            this.extraNavListener = listener;
            extraNavButton.setImageDrawable(drawable);
            extraNavButton.setVisibility(VISIBLE);
        } else {
            extraNavButton.setVisibility(GONE);
            extraNavListener = null;
        }
    }
}
