package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter whose rows are cells of one class (a View with a (Context) constructor that is
 * a {@link CellBinder}); rows are reused and re-bound. The list given to setData is kept, so
 * changes to it show after notifyDataSetChanged.
 */
public class CellAdapter<T> extends BaseAdapter {

    private final Class<?> cellClass;
    private List<T> data;

    public CellAdapter(Class<?> cellClass) {
        this.cellClass = cellClass;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null || !cellClass.isInstance(cell)) {
            cell = newCell(parent.getContext());
        }
        ((CellBinder<T>) cell).bind(getItem(position), position);
        return cell;
    }

    private View newCell(Context context) {
        try {
            return (View) cellClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cell class needs a (Context) constructor: " + cellClass, e);
        }
    }
}
