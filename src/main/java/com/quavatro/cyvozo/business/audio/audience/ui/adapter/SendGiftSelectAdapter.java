/*
 * Backs a RecyclerView where the user picks one or more room participants as gift recipients. The
 * constructor and updateData remove the current user and the room creator from the incoming list,
 * may put a synthetic creator entry at the front, sort the rest by dis_slt and rebuild the
 * selection map from each entry's isSelect flag. A click toggles one entry and selectAll flips
 * every entry except the user's own; both report the shared selection SparseArray to a
 * SelectionListener. onAttachedToRecyclerView must run before clicks are handled, because onClick
 * finds positions through the stored RecyclerView.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.LinkSelectionManager;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多人礼物选择adapter
 */

public class SendGiftSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Display order. A creator entry, when added, goes in at index 0, and its dis_slt of -1 keeps
     * it ahead of any entry with a larger dis_slt after sorting.
     */
    private List<LiveLinkModel> models = new ArrayList<>();

    /**
     * Selected entries keyed by getKey(). The listener is always handed this same instance, so it
     * also sees later changes.
     */
    private SparseArray<LiveLinkModel> selectedModels = new SparseArray<>();
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Index of the last toggled entry, or the last non-self index in selectAll; only the bounds
     * check in onItemSelected reads it.
     */
    private int selectedPosition;
    private SelectionListener listener;
    private LiveModel liveModel;

    public SendGiftSelectAdapter(Context context, LiveModel liveModel, List<LiveLinkModel> models, SelectionListener listener) {
        this.context = context;
        this.models.clear();
        this.liveModel = liveModel;
        // Whether the creator is pre-selected and whether incoming isSelect flags survive both
        // depend on the link-selection mode. When the mode is off, every flag is cleared after the
        // list is built.
        boolean isHostSelectEnabled = LinkSelectionManager.getInstance().isSelectMode();
        // Removes the current user and the creator from the caller's own list. It reports whether
        // any entry carried slot -1; in that case no synthetic creator entry is added.
        boolean notInitialize = removeHostsAndCheckEmpty(models, liveModel);

        if (liveModel != null && !notInitialize) {
            LiveLinkModel live = createHostLinkModel(liveModel);
            if (isHostSelectEnabled && LinkSelectionManager.getInstance().isLinkSelectable(live)) {
                live.isSelect = true;
            }
            this.models.add(0, live);
        }
        addModels(models);


        if (!isHostSelectEnabled) {
            clearSelection(this.models);
        }
        // Runs after the clearing so that selectedModels matches the surviving flags. For example,
        // with select mode off the map ends empty and the listener receives an empty selection.
        rebuildSelection();
        this.listener = listener;

        if (listener != null) {
            listener.onSelectionChanged(selectedModels);
        }
    }

    private void clearSelection(List<LiveLinkModel> models) {
        for (int i = 0; i < models.size(); i++) {
            LiveLinkModel liveLinkModel = models.get(i);
            if (liveLinkModel.isSelect) {
                liveLinkModel.isSelect = false;
            }
        }
    }

    private void addModels(List<LiveLinkModel> models) {
        if (ListUtils.isEmpty(models)) {
            return;
        }
        this.models.addAll(models);
        // Sorts the whole list, including the creator entry. Collections.sort is stable, so
        // entries with equal dis_slt keep their incoming order.
        Collections.sort(this.models, new Comparator<LiveLinkModel>() {
            @Override
            public int compare(LiveLinkModel o1, LiveLinkModel o2) {
                return compareDisSlt(o1, o2);
            }

            public int compareDisSlt(LiveLinkModel m, LiveLinkModel n) {
                return Integer.compare(m.dis_slt, n.dis_slt);
            }
        });
    }

    public void updateData(LiveModel model, List<LiveLinkModel> models) {
        if (models == null) {
            return;
        }
        liveModel = model;
        this.models.clear();
        boolean notInitialize = removeHostsAndCheckEmpty(models, model);
        // Runs before rebuildSelection clears selectedModels, so it can still read the previous
        // selection: a creator who was selected before the update stays selected.
        addHostModel(model, notInitialize);
        addModels(models);
        rebuildSelection();
        if (listener != null) {
            listener.onSelectionChanged(selectedModels);
        }
        notifyDataSetChanged();
    }

    /**
     * 重建选中状态
     */
    private void rebuildSelection() {
        selectedModels.clear();
        for (int i = 0, size = models.size(); i < size; i++) {
            LiveLinkModel m = models.get(i);
            // 默认的选中状态
            if (m.isSelect) {
                selectModel(m);
            }
        }
    }

    private void addHostModel(LiveModel data, boolean notInitialize) {
        if (data == null) {
            return;
        }
        if (notInitialize) {
            return;
        }
        LiveLinkModel live = createHostLinkModel(data);
        if (live.user != null && selectedModels.indexOfKey(live.getKey()) >= 0) {
            live.isSelect = true;
        }
        models.add(0, live);
    }

    private boolean removeHostsAndCheckEmpty(List<LiveLinkModel> models, LiveModel data) {
        int myId = UserSession.getInstance().getCurrentUserId();
        // Falls back to 0 when there is no room data or no creator.
        int creatorId = data != null && data.creator != null ? data.creator.id : 0;
        int myLinkiEdIndex = -1, creatorIndex = -1;
        boolean notInitialize = false;

        LiveLinkModel linkModel;
        for (int i = 0, stop = models.size(); i < stop; i++) {
            linkModel = models.get(i);
            if (linkModel.slot == -1) {
                notInitialize = true;
            }
            int uid = linkModel.user.id;
            // An id that matches both the current user and the creator is recorded only as the
            // user's own index. If an id repeats, only the last matching index of each kind is
            // kept.
            if (uid == myId) {
                myLinkiEdIndex = i;
            } else if (uid == creatorId) {
                creatorIndex = i;
            }
        }
        //直接删除主播和自己
        List<LiveLinkModel> hosts = new ArrayList<>();
        if (myLinkiEdIndex > -1) {
            linkModel = models.get(myLinkiEdIndex);
            hosts.add(linkModel);
        }
        if (creatorIndex > -1) {
            linkModel = models.get(creatorIndex);
            hosts.add(linkModel);
        }
        if (!hosts.isEmpty()) {
            // Mutates the list passed in, so the caller's list also loses these entries.
            models.removeAll(hosts);
        }
        return notInitialize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.multi_gift_select_item, parent, false);
        // Every row shares this adapter as its click listener, and onClick works out the row from
        // the clicked view.
        inflate.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(inflate);
        holder.circle = inflate.findViewById(R.id.circle);
        holder.avatar = inflate.findViewById(R.id.img_avatar);
        holder.positionText = inflate.findViewById(R.id.tv_position);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ViewHolder)) {
            return;
        }

        // The model comes from getAdapterPosition(), while the label below uses the position
        // argument.
        LiveLinkModel linkModel = models.get(holder.getAdapterPosition());
        ViewHolder vh = (ViewHolder) holder;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.positionText.getLayoutParams();
        // bindPositionLabel changes the width on this params object in place, so the object is set
        // back on the view afterwards to apply it.
        bindPositionLabel(position, vh, layoutParams, linkModel);

        vh.positionText.setLayoutParams(layoutParams);
        // 选中状态
        if (linkModel.isSelect) {
            vh.circle.setVisibility(View.VISIBLE);
            vh.positionText.setBackgroundResource(R.drawable.multi_gift_select_item_pressed);
        } else {
            vh.circle.setVisibility(View.GONE);
            vh.positionText.setBackgroundResource(R.drawable.multi_gift_select_item_unpressed);
        }
        if (linkModel.user != null) {
            // Requests a portrait resized to 50x50.
            String imageUrl = ImageUrlUtils.resize(linkModel.user.getPortrait(), 50, 50);
            FrescoHelper.loadDefault(vh.avatar, imageUrl, ImageRequest.CacheChoice.DEFAULT);
        } else {
            // Clears the image so a recycled holder does not keep the previous avatar.
            vh.avatar.setImageURI((String) null);
        }
    }

    /**
     * 排麦模式(mode 2)下是否为主持位置
     */
    private boolean isHostPosition(int linked_slt_id, int position) {
        // Only row 1 with dis_slt 2 qualifies, since the caller passes dis_slt - 1 = 1.
        return liveModel != null && liveModel.mode == 2
                && linked_slt_id == 1
                && position == 1;
    }


    private void bindPositionLabel(int position, ViewHolder vh, RelativeLayout.LayoutParams layoutParams, LiveLinkModel linkModel) {
        if (liveModel == null) {
            return;
        }
        // Outside mode 2, row 0 reads 房主 and other rows show dis_slt minus one, so dis_slt 3 shows
        // 2. The 24dp width fits the two-character label, and 12dp fits the single number.
        if (liveModel.mode != 2) {

            if (position == 0) {
                vh.positionText.setText("房主");
                layoutParams.width = DisplayUtil.dpToPx(AppContext.getContext(), 24);
            } else {
                vh.positionText.setText(String.valueOf(linkModel.dis_slt - 1));
                layoutParams.width = DisplayUtil.dpToPx(AppContext.getContext(), 12);
            }
        } else {
            // Mode 2 reserves one more seat: row 1 with dis_slt 2 reads 主持, and numbering drops by
            // two, so dis_slt 4 shows 2.
            if (position == 0) {
                vh.positionText.setText("房主");
                layoutParams.width = DisplayUtil.dpToPx(AppContext.getContext(), 24);
            } else if (isHostPosition(linkModel.dis_slt - 1, position)) {
                vh.positionText.setText("主持");
                layoutParams.width = DisplayUtil.dpToPx(AppContext.getContext(), 24);
            } else {
                vh.positionText.setText(String.valueOf(linkModel.dis_slt - 2));
                layoutParams.width = DisplayUtil.dpToPx(AppContext.getContext(), 12);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView positionText;
        View circle;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void onItemSelected(int position) {
        // Rejects out-of-range indexes; onClick already keeps position below the list size.
        if (selectedPosition < -1 || position < 0 || selectedPosition > models.size() || position > models.size()) {
            return;
        }
        LiveLinkModel linkModel = models.get(position);
        // The user's own entry cannot be selected, and the toast explains why.
        if (linkModel.isMy()) {
            ToastUtils.show("不能给自己送礼！");
            return;
        }
        if (linkModel.user == null) {
            return;
        }
        // Toggles by key membership in selectedModels rather than by the isSelect flag, then
        // brings the flag in line with the map.
        if (selectedModels.indexOfKey(linkModel.getKey()) >= 0) {
            linkModel.isSelect = false;
            deselectModel(linkModel);
        } else {
            linkModel.isSelect = true;
            selectModel(linkModel);
        }
        // Expects listener to be set; onClick only calls this method when it is.
        listener.onSelectionChanged(selectedModels);
        // Rebinds only the clicked row.
        notifyItemChanged(position);
        selectedPosition = position;
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position >= 0 && position < models.size()) {
                onItemSelected(position);
            }
        }
    }

    public void selectAll(boolean selected) {
        for (int i = 0, s = models.size(); i < s; i++) {
            LiveLinkModel linkModel = models.get(i);
            // The current user's entry is left untouched. Entries with a null user still get the
            // flag, but selectModel ignores them, so the map holds only entries that have a user.
            if (!linkModel.isMy()) {
                linkModel.isSelect = selected;
                if (selected) {
                    selectModel(linkModel);
                } else {
                    deselectModel(linkModel);
                }
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            // Reports through onAllSelectionChanged rather than onSelectionChanged, which lets
            // listeners tell bulk changes from single toggles.
            listener.onAllSelectionChanged(selectedModels);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This is the only place recyclerView is set; onClick needs it to map the clicked view to
        // a position.
        this.recyclerView = recyclerView;
    }

    private void selectModel(LiveLinkModel model) {
        if (model == null || model.user == null) {
            return;
        }
        // put replaces any entry with the same key, so duplicates keep one slot.
        selectedModels.put(model.getKey(), model);
    }

    private void deselectModel(LiveLinkModel model) {
        if (model == null || model.user == null) {
            return;
        }
        selectedModels.delete(model.getKey());
    }

    private LiveLinkModel createHostLinkModel(final LiveModel data) {
        LiveLinkModel live = new LiveLinkModel();
        live.user = data.creator;
        // The -1 values for slot, dis_slt and link_id mark the synthetic creator entry.
        // removeHostsAndCheckEmpty looks for slot -1, and dis_slt -1 sorts ahead of any larger
        // dis_slt.
        live.slot = -1;
        live.dis_slt = -1;
        live.link_id = "-1";
        return live;
    }

    /**
     * onSelectionChanged fires after construction, after updateData and after each single toggle.
     * onAllSelectionChanged fires only after selectAll.
     */
    public interface SelectionListener {
        void onAllSelectionChanged(SparseArray<LiveLinkModel> models);

        void onSelectionChanged(SparseArray<LiveLinkModel> models);
    }
}
