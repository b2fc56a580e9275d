/*
 * Shows verification entries as a single kind of row, each filled by UserVerifySelectHolder, and
 * reports taps to an optional listener as adapter positions. createHolder inflates the row and
 * wires its click handler once, and bindItem fills it from the items list.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class UserVerifySelectAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<UserModel.VerifyInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory in this adapter.
        bindItem(((UserVerifySelectHolder) holder), position);
    }

    @NonNull
    public UserVerifySelectHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.cell_select_verify, parent, false);
        final UserVerifySelectHolder holder = new UserVerifySelectHolder(itemView);
        // The handler is set once per created holder and reads the position at tap time, so it
        // stays correct after recycling; getAdapterPosition can return RecyclerView.NO_POSITION,
        // -1, when the holder has no current position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    public void bindItem(@NonNull UserVerifySelectHolder holder, int position) {
        UserModel.VerifyInfo verifyInfo = items.get(position);
        holder.bind(verifyInfo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
