package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Base for linear layouts that inflate their own content. Subclasses return a layout id, or -1 to
 * skip inflation, and set up their children in initViews.
 */
public abstract class CustomBaseViewLinear extends LinearLayout {

    public Context context;
    public LayoutInflater inflater;

    public CustomBaseViewLinear(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // getLayoutId and initViews run inside the constructor, before subclass field
        // initializers, so they must not rely on subclass fields. This constructor catches only
        // OutOfMemoryError; the two-argument one also logs and rethrows Exception.
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            throw e1;
        }
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            throw e1;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

}
