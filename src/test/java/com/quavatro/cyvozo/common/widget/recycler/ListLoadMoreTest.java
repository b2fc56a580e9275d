/*
 * Fills a BaseNewRecyclerAdapter with 20 rows of 100 px plus load-more, scrolls to the end and
 * counts the load-more listener calls. The count must stay at one after the footer is reached
 * twice, then rise to two after items are appended and the list is scrolled to its new end. layout
 * is called after each change because the test measures and lays out by hand.
 */
package com.quavatro.cyvozo.common.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Scrolling a list to its load-more footer asks for the next page once, and appended items end the load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListLoadMoreTest {

    static class TextAdapter extends BaseNewRecyclerAdapter<String> {
        @Override
        public BaseRecyclerViewHolder<String> newViewHolder(View view, int viewType) {
            return new BaseRecyclerViewHolder<>(view);
        }

        @Override
        public BaseRecyclerViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
            // Non-negative view types and -101 get a 100 px TextView built here; every other
            // negative type goes to the base adapter.
            if (viewType >= 0 || viewType == -101) {
                TextView text = new TextView(parent.getContext());
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return newViewHolder(text, viewType);
            }
            return super.createItemViewHolder(parent, viewType);
        }
    }

    @Test
    public void scrollToEndLoadsNextPageOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter();
        // An array, so the lambda can increment a value held by an effectively final variable.
        final int[] loads = {0};
        adapter.setLoadMoreListener(() -> loads[0]++);
        list.setAdapter(adapter);
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) page.add("item " + i);
        adapter.setItems(page);
        // Load-more is turned on after the items are set and before the list is shown.
        adapter.updateLoadMore(activity, true);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        layout(list);

        // 20 rows of 100 px are 2000 px against an 800 px view, so this scroll stops at the
        // bottom; the extra 100 px scroll reaches the footer again and must not ask a second time.
        list.scrollBy(0, 100000);
        layout(list);
        list.scrollBy(0, 100);
        layout(list);
        assertEquals(1, loads[0]);

        // Appending must end the pending load, so that the next scroll to the end counts as a new
        // request.
        adapter.addItems(Arrays.asList("item 20", "item 21"));
        layout(list);
        list.scrollBy(0, 100000);
        layout(list);
        assertEquals(2, loads[0]);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
