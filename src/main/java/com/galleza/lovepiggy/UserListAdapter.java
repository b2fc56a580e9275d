/*
 * Binds a list of UserModel entries to rows of the layout_blacklist layout for a ListView-style
 * widget. getCount and getItem treat a null list as empty. getView inflates a row only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the view's tag, and
 * fills the portrait, verification badge, gender icon, level badge, display nickname and a
 * shortened description. setUsers only swaps the list reference and does not call
 * notifyDataSetChanged itself.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
    private static final String TAG = UserListAdapter.class.getSimpleName();
    ArrayList<UserModel> users;
    Context context;
    LayoutInflater inflater;

    public UserListAdapter(ArrayList<UserModel> users, Context context) {
        this.users = users;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUsers(ArrayList<UserModel> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return this.users != null ? this.users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size give null instead of throwing.
        if (this.users == null || position >= this.users.size()) {
            return null;
        }
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // Inflated with a null root, which the SuppressLint annotation allows; the lookups
            // below run only once per new row.
            convertView = inflater.inflate(R.layout.layout_blacklist, null);
            holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.user_portrait);
            holder.userType = (SimpleDraweeView) convertView.findViewById(R.id.img_user_type);
            holder.gender = (ImageView) convertView.findViewById(R.id.img_gender);
            holder.level = (ImageView) convertView.findViewById(R.id.img_level);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.desc = (TextView) convertView.findViewById(R.id.black_desc);
            convertView.setTag(holder);
        }

        // Read on every call, so new and recycled rows are bound the same way.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Unlike getItem, this indexes the list directly and expects position to be in range.
        UserModel userModel = users.get(position);
        if (userModel != null) {
            FrescoHelper.loadDefault(holder.portrait, ImageUtils.getPortraitUrl(userModel.getPortrait()), ImageRequest.CacheChoice.SMALL);
            CommonUiUtils.loadSmallImage(holder.userType, userModel.verified_url);
            CommonUiUtils.setGenderIcon(holder.gender, userModel.gender);
            CommonUiUtils.loadCharmBadge(holder.level, userModel.level);
            holder.username.setText(CommonUiUtils.getDisplayNick(userModel.nick, userModel.id));
            String desc = userModel.description;
            // Long descriptions are cut short and marked with dots
            if (desc.length() >= 15) {
                // A 20-character description becomes its first 14 characters plus six dots; a
                // 14-character one is shown unchanged, while one of exactly 15 grows to 20.
                desc = desc.substring(0, 14) + "......";
            }
            holder.desc.setText(desc);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView gender;
        TextView username;
        SimpleDraweeView userType;
        TextView desc;
        ImageView level;
        SimpleDraweeView portrait;
    }
}
