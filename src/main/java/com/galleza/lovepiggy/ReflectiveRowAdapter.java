/*
 * Adapter that builds each row view by reflection, using the one-argument Context constructor of
 * the Class given to the constructor. It then hooks NotifyPropertyChangedCell rows to this adapter
 * and binds the item at the position. Recycled views skip construction and are only re-bound.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveRowAdapter<T> extends ArrayListAdapter<T> {
    private Class<?> viewClass;
    public ReflectiveRowAdapter(Class<?> viewClass) {
        super(viewClass);
        this.viewClass = viewClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                // getDeclaredConstructor with setAccessible also reaches a non-public (Context)
                // constructor; a view class without one fails here, and each reflective failure
                // below is only printed.
                Constructor<?> c = viewClass.getDeclaredConstructor(Context.class);
                c.setAccessible(true);
                convertView = (View) c.newInstance(parent.getContext());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Runs for recycled views too, so every shown row points at this adapter before it is
        // bound.
        if (convertView instanceof NotifyPropertyChangedCell) {
            ((NotifyPropertyChangedCell) convertView).setAdapter(this);
        }
        // Every built view must be an ListRowView, or this cast throws.
        if (convertView != null) {
            ((ListRowView) convertView).bindData(getItem(position), position);
        }
        return convertView;
    }
}
