package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/**
 * Creates a page (a CyvoZoBaseView) from its class, hands it its ViewParam and runs its set-up
 * hook (onPageHide), where pages inflate their layout and read the param.
 */
public class ViewFactory {

    /** The page, or null when clazz is no page or cannot be built from a Context. */
    public static CyvoZoBaseView createView(Context context, Class<?> clazz, ViewParam param) {
        if (clazz == null || !CyvoZoBaseView.class.isAssignableFrom(clazz)) {
            return null;
        }
        CyvoZoBaseView view;
        try {
            view = (CyvoZoBaseView) clazz.getConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            try {
                view = (CyvoZoBaseView) clazz.getConstructor(Context.class, ViewParam.class).newInstance(context, param);
            } catch (ReflectiveOperationException e2) {
                e2.printStackTrace();
                return null;
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
        if (param != null) {
            view.setViewParam(param);
        }
        view.onPageHide();
        return view;
    }

    public static CyvoZoBaseView create(Context context, Class<?> clazz, ViewParam param) {
        return createView(context, clazz, param);
    }
}
