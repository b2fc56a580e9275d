/*
 * Pages a fixed list of drawable resource ids through a ViewPager, one full image per page.
 * instantiateItem asks createItemHolder for a holder, whose constructor inflates the layout and
 * finds its views. It then binds the resource id for that position and adds the view to the
 * container. The view itself is returned as the page key, which isViewFromObject compares by
 * identity. Subclasses can change the page type by overriding createItemHolder.
 */
package com.quavatro.cyvozo.business.audio.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.R;

import java.util.ArrayList;
import java.util.List;

public class TemplatePreviewAdapter extends PagerAdapter {
    private LayoutInflater inflater;

    private List<Integer> resIds = new ArrayList<>();

    public TemplatePreviewAdapter(Context context, List<Integer> resIds) {
        inflater = LayoutInflater.from(context);
        this.resIds = resIds;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    protected ItemHolder<Integer> createItemHolder() {
        return new ImageItemHolder(inflater);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ItemHolder<Integer> holder = createItemHolder();

        // A null holder or a failed inflation yields no page view: null is returned and nothing is
        // added to the container.
        if (holder == null) {
            return null;
        }

        final View v = holder.getView();
        holder.bind(resIds.get(position), position);
        if (v != null) {
            container.addView(v);
        }

        return v;
    }

    public static abstract class ItemHolder<T> {
        protected View itemView;

        public ItemHolder(LayoutInflater layoutInflater) {
            try {
                // Runs inside the superclass constructor, so getLayoutId and initViews execute
                // before any subclass field initializers; an exception leaves itemView null.
                itemView = layoutInflater.inflate(getLayoutId(), null);
                if (itemView != null) {
                    initViews(itemView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getView() {
            return itemView;
        }

        protected abstract int getLayoutId();

        protected abstract void initViews(View itemView);

        public abstract void bind(T item, int position);
    }

    static class ImageItemHolder extends ItemHolder<Integer> {
        /**
         * Assigned by initViews while the super constructor runs; giving this field an initializer
         * would run afterwards and overwrite that assignment.
         */
        private SimpleDraweeView photo;

        ImageItemHolder(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected void initViews(View itemView) {
            if (itemView == null) {
                return;
            }
            photo = itemView.findViewById(R.id.photo_show);
        }

        @Override
        public void bind(Integer imgRes, int position) {
            // A null resource id leaves whatever image the view already shows.
            if (imgRes == null) {
                return;
            }
            photo.setActualImageResource(imgRes);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.room_template_preview_item;
        }
    }
}
