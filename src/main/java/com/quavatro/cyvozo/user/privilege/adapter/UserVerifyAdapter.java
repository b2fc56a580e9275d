/*
 * Renders a sectioned list of verification entries with header rows and, in edit mode, lets the
 * user check at most one entry. Each ListRow's row type picks a header or an entry holder.
 * infoMap, keyed by adapter position, is searched to find where the original selection sits and to
 * decide which rows are disabled. setSelectedInfo sets the mode and the original position; later
 * clicks move selectedPosition and tell the OnSelectListener whether saving should be disabled,
 * which happens when the choice equals the original one or when nothing was selected and still is.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class UserVerifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "UserVerifyAdapter";

    private Context context;
    private ArrayList<ListRow> items;
    private OnSelectListener listener; // 按钮状态更新监听
    /**
     * Keys are used as adapter positions: setSelectedInfo copies the key of a matching entry into
     * originalPosition.
     */
    private HashMap<Integer, UserModel.VerifyInfo> infoMap;

    private UserModel.VerifyInfo selectedInfo; // 原认证信息
    private int originalPosition = -1; // 原始认证位置
    private boolean editMode; // 区分当前认证墙是编辑模式还是展示模式
    private boolean noSelection = false; // 原选择无认证

    private int selectedPosition = -1; // 当前选中位置

    public UserVerifyAdapter(Context ctx, ArrayList<ListRow> infos,
                             HashMap<Integer, UserModel.VerifyInfo> infoMap) {
        context = ctx;
        items = infos;
        this.infoMap = infoMap;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type: 0 builds a header holder and 1 an entry holder,
        // and onBindViewHolder casts rowData to String or VerifyInfo to match.
        return items.get(position).getRowType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View subjectView = LayoutInflater.from(context).inflate(R.layout.recycler_item_subject, parent, false);
                return new SubjectViewHolder(subjectView);
            case 1:
                View verifyView = LayoutInflater.from(context).inflate(R.layout.recycler_item_verify, parent, false);
                return new VerifyViewHolder(verifyView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubjectViewHolder) {
            SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
            subjectHolder.bindText((String) items.get(position).getRowData());
        } else if (holder instanceof VerifyViewHolder) {
            VerifyViewHolder verifyHolder = (VerifyViewHolder) holder;
            UserModel.VerifyInfo info = (UserModel.VerifyInfo) items.get(position).getRowData();
            bindVerifyItem(verifyHolder, info, position);
        }
    }

    private void bindVerifyItem(VerifyViewHolder holder, UserModel.VerifyInfo info, int position) {
        // The position is stored as the tag so onVerifyClick can read which row was tapped from
        // the clicked view.
        holder.layout.setTag(position);
        // Reset first because holders are recycled; only the row equal to selectedPosition is
        // checked again below.
        holder.checkBox.setChecked(false);

        holder.expireText.setText(info.expire_at_str);

        // 加载认证图标
        ImageLoader.loadFitHeight(info.url, holder.icon, 19);

        // 认证是否已选中
        if (info.is_selected) {
            holder.selectedText.setVisibility(View.VISIBLE);
        } else {
            holder.selectedText.setVisibility(View.GONE);
        }

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (selectedPosition == position) {
            holder.checkBox.setChecked(true);
        }

        // 判断选择状态
        boolean enabled = true;
        // A row is disabled when some infoMap entry shares its new_type, unless that new_type
        // equals the original selection's. For example, with an original new_type of 2, a new_type
        // 2 row stays enabled, while a new_type 5 row is disabled if any infoMap entry has
        // new_type 5.
        boolean origin = selectedInfo != null && selectedInfo.new_type == info.new_type;
        for (int key : infoMap.keySet()) {
            if (info.new_type == infoMap.get(key).new_type && !origin) {
                enabled = false;
            }
        }

        holder.checkBox.setEnabled(enabled);
        holder.layout.setEnabled(enabled);

        // The lambda captures this holder, so a click updates the checkbox of the row it was bound
        // to.
        holder.layout.setOnClickListener(view -> onVerifyClick(holder, view));

    }

    private void onVerifyClick(VerifyViewHolder holder, View view) {
        // In display mode a click only logs and changes no state.
        if (!editMode) {
            Log.e(TAG, "当前列表处于展示模式，不可点击");
            return;
        }

        int position = (int) view.getTag();
        // Tapping the checked row clears the choice; the first listener argument says whether the
        // save button should be disabled, and it is true here only when there was no original
        // selection. The listener is called without a null check, so it has to be set before
        // clicks arrive in edit mode.
        if (selectedPosition == position) {
            Log.e(TAG, "当前列表处于编辑模式，取消选中: " + position);
            selectedPosition = -1;
            holder.checkBox.setChecked(false);
            if (noSelection) {
                // 原认证墙无选择，目前无选择
                listener.onSelectChanged(true, selectedPosition);
            } else if (position == originalPosition) {
                // 原认证墙有选择，当前无选择，可保存
                listener.onSelectChanged(false, selectedPosition);
            } else {
                // 原认证墙有选择，取消的是新选择，当前无选择，可保存
                listener.onSelectChanged(false, selectedPosition);
            }
        } else {
            Log.e(TAG, "当前列表处于编辑模式，选中: " + position);
            holder.checkBox.setChecked(true);
            // The old row is rebound after this method returns, by which time selectedPosition
            // already holds the new position, so bindVerifyItem leaves that row unchecked.
            if (selectedPosition >= 0) {
                // 更新item选中状态
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            if (noSelection) {
                // 原认证墙无选择，当前有选择，可保存
                listener.onSelectChanged(false, position);
            } else if (position == originalPosition) {
                // 选择与原选择相同，不可保存
                listener.onSelectChanged(true, position);
            } else {
                // 选择与原选择不同，可保存
                listener.onSelectChanged(false, position);
            }
        }

    }

    /**
     * Sets the baseline that later clicks are compared against, namely the mode, the original
     * position and whether anything was selected, and then rebinds every row.
     */
    public void setSelectedInfo(boolean isEdit, UserModel.VerifyInfo info) {
        editMode = isEdit;
        selectedInfo = info;
        originalPosition = -1;
        // 找出原始item位置
        if (info != null) {
            noSelection = false;
            // If several entries share the id, the key the HashMap yields last wins; with no match
            // originalPosition stays -1 and no row is checked.
            for (int key : infoMap.keySet()) {
                if (info.id == infoMap.get(key).id) {
                    originalPosition = key;
                }
            }
        } else {
            noSelection = true;
        }

        // The original entry starts out checked; for example, a match at key 3 makes row 3 checked
        // after the full rebind.
        selectedPosition = originalPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSaveButtonStatusListener(OnSelectListener listener) {
        this.listener = listener;
    }


    /**
     * disabled is true when the current choice leaves nothing to save; position is -1 when nothing
     * is checked.
     */
    public interface OnSelectListener {
        void onSelectChanged(boolean disabled, int position);
    }

    public class VerifyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private CheckBox checkBox;
        private SimpleDraweeView icon;
        private TextView expireText;
        private TextView selectedText;

        public VerifyViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_verify_layout);
            checkBox = itemView.findViewById(R.id.check_box);
            icon = itemView.findViewById(R.id.verify_icon);
            expireText = itemView.findViewById(R.id.txt_expire_at);
            selectedText = itemView.findViewById(R.id.txt_selected);
        }
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_subject_text);
        }

        public void bindText(String text) {
            textView.setText(text);
        }
    }

}
