/*
 * Builds the path of a view by walking its parents upward and putting each step in front, so the
 * finished string reads from the top down. The walk stops at the content frame. The page name is
 * then taken from the activity that the view's context wraps.
 */
package com.quavatro.cyvozo.autotrack.monitor.biz;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Path of a view: its page, then each view from the content view down, as class name and index
 * among its parent's children, e.g. "MainActivity/LinearLayout[0]/Button[1]".
 */
public final class XPathFinder {

    private XPathFinder() {
    }

    public static String getXpath(View view) {
        if (view == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        View current = view;
        // The walk stops at the android.R.id.content frame, so neither that frame nor the decor
        // above it appears in the path. A view outside any content frame walks all the way to its
        // root.
        while (current != null && current.getId() != android.R.id.content) {
            ViewParent parent = current.getParent();
            // A parent that is not a ViewGroup, such as the view root, gives the index 0.
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + index + "]");
            current = parent instanceof View ? (View) parent : null;
        }
        // When the context wraps no activity, the page part is empty and the result begins with
        // "/".
        Activity activity = findActivity(view.getContext());
        return (activity != null ? activity.getClass().getSimpleName() : "") + path;
    }

    private static Activity findActivity(Context context) {
        // The loop unwraps ContextWrapper layers until it finds an Activity or reaches a base
        // context that is no wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
