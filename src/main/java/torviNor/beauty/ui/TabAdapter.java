/*
 * Shows a list of INotificationSideChannel items as cells with an icon and a name, drawing the
 * cell at selectedPosition in a selected style. Creation and binding go through
 * createItemViewHolder and bindItem, which subclasses can override. A tap ends in the abstract
 * onItemChosen, with a flag that tells whether the item's asBinder equals selectedName. Icons
 * decoded from file paths and the number font loaded from assets go into caches of weak references
 * keyed by path, so repeated binds reuse them until the garbage collector frees them.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.INotificationSideChannel;
import com.quavatro.meelivevideo.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses decide what a tap does through onItemChosen. context, items, countProvider and
 * selectedName are given to the constructor.
 */
public abstract class TabAdapter extends RecyclerView.Adapter {
    /**
     * Both fields start at 0 and nothing in this class assigns them, so position 0 is the cell
     * bound as selected.
     */
    private int selectedPosition, maxLevel;
    private Context context;
    private String selectedName;
    /**
     * Overwritten each time a cell is bound in the selected state.
     */
    private ItemHolder selectedHolder;
    /**
     * Decoded icons per adapter, keyed by file path. Entries whose bitmap was collected stay in
     * the map as empty references.
     */
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    private CountProvider countProvider;
    private List<INotificationSideChannel> items;

    public TabAdapter(Context context, List<INotificationSideChannel> items,
                      CountProvider countProvider, String selectedName) {
        this.context = context;
        this.items = items;
        this.countProvider = countProvider;
        this.selectedName = selectedName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder is declared to return ItemHolder.
        bindItem((ItemHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public int value = 0;
        public TextView numberText;
        public TextView nameText;
        public ImageView redPoint;

        public ItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            icon = itemView.findViewById(R.id.bw_item_icon);
            numberText = itemView.findViewById(R.id.bw_item_number);
            nameText = itemView.findViewById(R.id.bw_item_name);
            redPoint = itemView.findViewById(R.id.red_point_iv);
            // Every holder asks for the same asset font. After the first load, the static cache
            // usually returns it without reading assets again. If loading fails, the default
            // typeface stays.
            Typeface typeface = loadTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (typeface != null) {
                numberText.setTypeface(typeface);
            }

        }
    }


    /**
     * Gives the total shown after the name of cells that are not selected. bindItem subtracts the
     * value stored in the holder before showing it.
     */
    public interface CountProvider {
        int computeCount(String name, int level);
    }


    @NonNull
    public ItemHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated against the parent without attaching, so it gets the parent's
        // layout parameters while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.mv_lib_layout_beauty_window_item,
                parent, false);
        return new ItemHolder(view, context);
    }

    public void bindItem(@NonNull ItemHolder viewHolder, int position) {
        INotificationSideChannel item = getItem(position);
        viewHolder.value = com.galleza.lovepiggy.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        viewHolder.nameText.setText(item.asBinder);
        ImageView redPointIv = viewHolder.redPoint;
        // The red point is visible only when item.cancel returns true for the view's context.
        redPointIv.setVisibility(item.cancel(redPointIv.getContext()) ? View.VISIBLE : View.GONE);
        // Holders are reused, so a background left by an earlier selected bind is cleared before
        // the branches below set one again.
        viewHolder.icon.setBackgroundResource(0);
        viewHolder.numberText.setText(String.valueOf(maxLevel - com.galleza.lovepiggy.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder));
        // There are three cell states. At selectedPosition with a matching name, the cell shows
        // the selected background and a check icon with no number. At selectedPosition with a
        // different name, it shows the level image and the number. At any other position, it shows
        // the item's own icon and the name with a count.
        if (position == selectedPosition) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (selectedName.equals(item.asBinder)) {
                viewHolder.icon.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                final int idx;
                // The "预设" entry gets its own selected icon. Any other matching name uses the
                // generic select icon.
                if ("预设".equals(selectedName)) {
                    idx = R.drawable.beauty_custom_reset_sel;
                } else {
                    idx = R.drawable.beauty_window_select_icon;
                }
                viewHolder.icon.setImageResource(idx);
                viewHolder.numberText.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setImageResource(
                        R.drawable.mv_lib_beauty_window_beauty_level_selected);
                viewHolder.numberText.setVisibility(View.VISIBLE);
            }
            selectedHolder = viewHolder;
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            viewHolder.numberText.setVisibility(View.GONE);
            // The icon comes from the decoded file at cancelAll first, then from a resource id
            // above zero, then from a default image. A file that fails to decode leaves the icon
            // empty, because loadBitmap returns null.
            if (!TextUtils.isEmpty(item.cancelAll)) {
                viewHolder.icon.setImageBitmap(loadBitmap(item.cancelAll));
            } else if (com.galleza.lovepiggy.GiftWishUploadImageAdapter > 0) {
                viewHolder.icon.setImageResource(com.galleza.lovepiggy.GiftWishUploadImageAdapter);
            } else {
                viewHolder.icon.setImageResource(R.drawable.default_login_head);
            }

            // The label becomes name·count. For example, a computed count of 10 and a stored value
            // of 3 give "name·7". The selected name keeps the plain text set earlier.
            if (!selectedName.equals(item.asBinder)) {
                viewHolder.nameText.setText(item.asBinder + "·"
                        + (countProvider.computeCount(item.asBinder, item.INotificationSideChannel)
                        - com.galleza.lovepiggy.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder));
            }
        }


        // The listener is replaced on every bind, so it captures the current item and position of
        // a reused holder.
        viewHolder.itemView.setOnClickListener(v -> this.onItemClick(item, position, v));
    }

    private void onItemClick(INotificationSideChannel item, int position, View v) {
        // Selection is decided by name, not by position, so any cell whose asBinder equals
        // selectedName is reported as selected.
        onItemChosen(item, position, selectedName.equals(item.asBinder));
    }

    public abstract void onItemChosen(INotificationSideChannel item, int i, boolean selected);

    private Bitmap loadBitmap(String cancelAll) {
        // A missing entry and a collected reference both lead to decoding the file again.
        WeakReference<Bitmap> reference = bitmapCache.get(cancelAll);
        Bitmap bitmap = reference == null ? null : reference.get();
        if (bitmap != null) {
            return bitmap;
        }

        // Failed decodes are not cached, so each later bind tries the file again.
        bitmap = BitmapFactory.decodeFile(cancelAll);
        if (bitmap != null) {
            bitmapCache.put(cancelAll, new WeakReference<>(bitmap));
        }

        return bitmap;
    }

    public INotificationSideChannel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This cache is static, so one font is shared by every adapter and holder.
     */
    final static HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();

    private static Typeface loadTypeface(Context context, String path) {
        // An empty or null path returns null before the cache is checked.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        WeakReference<Typeface> reference = typefaceCache.get(path);
        Typeface typeface = reference == null ? null : reference.get();
        if (typeface != null) {
            return typeface;
        }

        // The context and asset manager are only needed on a cache miss, so a cached font is
        // returned even when the context is null.
        if (context == null) {
            return null;
        }

        AssetManager manager = context.getAssets();
        if (manager == null) {
            return null;
        }
        // Any exception from a missing or unreadable asset leaves typeface null. Nothing is cached
        // then, so the next holder tries again.
        try {
            typeface = Typeface.createFromAsset(manager, path);
        } catch (Exception ignored) {

        }

        if (typeface != null) {
            typefaceCache.put(path, new WeakReference<>(typeface));
        }
        return typeface;
    }


}
