/*
 * Base RelativeLayout for custom views: each constructor inflates the subclass's layout resource
 * into this view when getLayoutId is not -1, then lets the subclass bind its children in
 * initViews. Both hooks are called from this constructor, before any subclass field initializer
 * has run, so neither may depend on subclass fields.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
    public Context context;
    public LayoutInflater inflater;

    public CustomBaseViewRelative(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                this.inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // An OutOfMemoryError during inflation is printed and rethrown, so construction still
            // fails.
            throw e;
        }
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                this.inflater.inflate(getLayoutId(), this, true);
                initViews();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    protected abstract void initViews();
    protected abstract int getLayoutId();
}
