/*
 * Shows a hidden panel of gift quantities read from a string array. Each row is wrapped in a
 * ListRow and handed to SelectNumAdapter. Tapping a row marks only that row as selected and passes
 * the first space-separated word of its text to the listener. A click on the view itself hides it
 * and reports onHide.
 */
package com.cyvozo.gift.giftwall.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerItemClickListener;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ListRow;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.bottom.adapter.SelectNumAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;

import java.util.ArrayList;

public class SelectNumView extends CustomBaseViewRelative implements View.OnClickListener {

    private SelectNumAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<ListRow> items;
    private SelectNumListener listener;
    private String[] numbers;

    public SelectNumView(Context context) {
        super(context);
    }

    public SelectNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_giftwall_select_num;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are built before hide(), so the list is ready whenever show() is called.
        buildItems();

        hide();
        setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void buildItems() {
        numbers = getContext().getResources().getStringArray(R.array.array_giftwall_slect_num);
        items = new ArrayList<>();
        int length = numbers.length;
        for (int i = 0; i < length; i++) {
            // Each row is a ListRow of type 1. The last entry starts out selected and carries the
            // last flag, and the first entry carries the first flag. For example, with three
            // entries, index 0 is first and index 2 is selected and last.
            items.add(new ListRow(1, new NumItem(numbers[i], i == length - 1, i == 0, i == length - 1)));
        }
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter and its click listener are created only once.
        if (this.adapter == null) {
            this.adapter = new SelectNumAdapter(getContext());
            this.adapter.setOnItemClick(new RecyclerItemClickListener() {
                @Override
                public void onItemClicked(View view, BaseRecycleViewHolder holder, int position) {
                    // Ignores clicks on positions beyond the adapter's current items.
                    if (!CollectionHelpers.isEmpty(adapter.getItems())
                            && position < adapter.getItems().size()) {
                        selectItem(position);
                        notifySelected(position);
                    }
                }
            });
        }
        // Items are attached only when the RecyclerView has no adapter yet, so a repeated call
        // just refreshes the rows.
        if (recyclerView.getAdapter() == null) {
            this.adapter.setItems(items);

            recyclerView.setAdapter(adapter);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void notifySelected(int position) {
        if (listener != null) {
            if (!CollectionHelpers.isEmpty(items)) {
                NumItem numItem = getItem(position);
                // Only the leading token is reported, so a row text like "10 each" yields "10".
                String[] splitText = numItem.text.split(" ");
                listener.onNumSelected(splitText[0]);
            }
        }
    }

    private NumItem getItem(int position) {
        // Returns null for an empty list or an out-of-range position.
        if (CollectionHelpers.isEmpty(items) || position >= items.size()) {
            return null;
        }

        return (NumItem) items.get(position).getRowData();
    }

    private void selectItem(int position) {
        int length = items.size();
        for (int index = 0; index < length; index++) {
            // The loop stays within the list size, so getItem never returns null here. Exactly one
            // row ends up selected when the position is in range.
            getItem(index).selected = index == position;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        hide();
        if (this.listener != null) {
            this.listener.onHide();
        }
    }

    public void setGiftWallSelectNumListener(SelectNumListener listener) {
        this.listener = listener;
    }

    public interface SelectNumListener {
        void onHide();

        void onNumSelected(String num);
    }

    public class NumItem {
        public String text;
        public boolean selected;
        public boolean first;
        public boolean last;

        public NumItem(String text, boolean selected, boolean first, boolean last) {
            this.text = text;
            this.selected = selected;
            this.first = first;
            this.last = last;
        }
    }
}
