/*
 * A bottom-sheet dialog that shows the club management list: the host, linked users, applicants
 * and audience. The model pushes data through updateData or updateAudience. The dialog filters
 * those lists, rebuilds one flat list of ManageItem rows tagged with integer types, and hands that
 * list to ManageAdapter. setModel wires the model in after construction; it starts a refresh and
 * sets the model as the adapter's listener. Mute changes are applied to existing rows in place
 * through refreshMute.
 */
package com.quavatro.cyvozo.business.audio.club.manage.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ClubContract;
import com.galleza.lovepiggy.ListUtils;
import com.quavatro.cyvozo.logger.IKLog;
import com.galleza.lovepiggy.ManageItem;
import com.galleza.lovepiggy.Provider;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.manage.ui.ManageAdapter;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.HostAudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ManageNewDialog extends CustomBottomSheetDialog implements ClubContract.View {
    /**
     * Created once and then cleared and refilled, never replaced, because the adapter keeps this
     * same list object after the first notifyAdapter.
     */
    private ArrayList<ManageItem> items = null;

    private List<LinkApplyUserEntity> applyUsers;
    private List<AudioLinkInfo> linkUsers = new ArrayList<>();
    private SparseArray<Integer> userIdMap = new SparseArray<>();
    private List<UserModel> audienceUsers = new ArrayList<>();
    /**
     * Starts empty, so a host row can be built even when the current user is not among the linked
     * users; bindLinkUsers replaces it when that user is found.
     */
    private HostAudioLinkInfo hostInfo = new HostAudioLinkInfo();

    private ClubContract.Model currentModel;

    private Context context;
    private RecyclerView recyclerView;
    private View emptyView;

    private ManageAdapter adapter;

    @NonNull
    public static Provider<ClubContract.View> createProvider(final Context context) {
        // Each get call builds a new dialog for the captured context.
        return new Provider() {
            @Override
            public Object get() {
                return createView();
            }

            public ClubContract.View createView() {
                return new ManageNewDialog(context);
            }
        };
    }

    public ManageNewDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before initViews, which looks up views from this layout by id.
        setContentView(R.layout.inke_layout_club_manage_new);
        this.initViews();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The adapter is created here but attached to the RecyclerView only on the first
        // notifyAdapter.
        adapter = new ManageAdapter(getContext());
        emptyView = findViewById(R.id.club_manage_empty_view);
    }

    @Override
    public void setModel(ClubContract.Model model, boolean successForUid) {
        // A null model is stored, but it triggers neither a refresh nor a listener.
        currentModel = model;
        if (currentModel != null) {
            currentModel.refresh(successForUid);
            adapter.setListener(currentModel);
        }
    }

    @Override
    public void updateData(List<LinkApplyUserEntity> applyUsers, List<AudioLinkInfo> linkUsers, List<UserModel> audience, boolean successForUid) {
        // Linked users and applicants are stored before setAudience, because setAudience filters
        // the audience against both lists.
        bindLinkUsers(linkUsers);
        this.applyUsers = applyUsers;
        setAudience(audience);
        // The flag only chooses the layout: true gives the audience-only rebuild, false the full
        // one, and both build their rows with false.
        if (successForUid) {
            refreshItems(false);
        } else {
            buildItems(false);
        }
    }

    private void bindLinkUsers(List<AudioLinkInfo> linkUsers) {
        if (ListUtils.isEmpty(linkUsers)) {
            this.linkUsers.clear();
            return;
        }
        this.linkUsers.clear();

        for (int i = 0, size = linkUsers.size(); i < size; i++) {
            AudioLinkInfo item = linkUsers.get(i);
            if (item != null) {
                IKLog.d("linkUsers", "headerLinkUsers mute=" + item.mute + " u:" + item.u);
                // The entry for the current user becomes the host row instead of a linked row, and
                // entries with a null user are dropped.
                if (item.u != null && item.u.id == UserSession.getInstance().getUserId()) {
                    hostInfo = new HostAudioLinkInfo(item);
                } else if (item.u != null) {
                    userIdMap.append(item.u.id, (new Integer(item.u.id)));
                    this.linkUsers.add(item);
                }
            }
        }
    }

    /**
     * Row order: host (1); then, if there are any linked users or applicants, a title (2) with the
     * applicant count, the linked users (4) and the applicants (3); then the audience; then the
     * footer (9). For example, 2 linked users, 1 applicant and no audience give host, title, 2, 1
     * and footer, which is 6 rows.
     */
    private void buildItems(boolean successForUid) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // The host row is always present, so the empty view stays hidden in the full layout.
        emptyView.setVisibility(View.INVISIBLE);
        // 1: host item
        items.add(new ManageItem(1, hostInfo));

        if (countAll() > 0) {
            // 2: title item with the apply count
            items.add(new ManageItem(2, countApply()));
            addLinkItems();
            addApplyItems();
        }

        addAudienceItems(false, successForUid);

        //添加底部的占位View
        items.add(new ManageItem(9, 1));

        notifyAdapter();
    }

    private void refreshItems(boolean successForUid) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        //添加观众列表
        addAudienceItems(true, successForUid);

        if (items.size() == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        if (items.size() > 1) {
            items.add(new ManageItem(9, 1));
        }
        notifyAdapter();
    }

    private int countAll() {
        // The total decides whether the title section appears, but the title shows only the
        // applicant count.
        return (ListUtils.isEmpty(linkUsers) ? 0 : linkUsers.size()) + countApply();
    }

    private int countApply() {
        return ListUtils.isEmpty(applyUsers) ? 0 : applyUsers.size();
    }

    private void addLinkItems() {
        if (ListUtils.isEmpty(linkUsers)) {
            return;
        }
        for (int i = 0, size = linkUsers.size(); i < size; i++) {
            AudioLinkInfo link = linkUsers.get(i);
            if (link != null) {
                // 4: linked user item
                items.add(new ManageItem(4, link));
            }
        }
    }

    private void addApplyItems() {
        if (ListUtils.isEmpty(applyUsers)) {
            return;
        }
        for (int i = 0, size = applyUsers.size(); i < size; i++) {
            LinkApplyUserEntity item = applyUsers.get(i);
            if (item != null) {
                // 3: applying user item
                items.add(new ManageItem(3, item));
            }
        }
    }

    private void addAudienceItems(boolean isRefreshAudience, boolean successForUid) {
        int audienceRealTimeSize = audienceUsers.size();
        // In the full layout an empty audience adds no header; in refresh mode the header (6) is
        // added even when empty, so refreshItems can tell emptiness by the list size.
        if(audienceRealTimeSize == 0 && !isRefreshAudience) {
            return;
        } else {
            // 6 / 8: audience header item
            items.add(new ManageItem(isRefreshAudience ? 6 : 8
                    , 1));
        }

        for (int i = 0; i < audienceRealTimeSize; i++) {
            UserModel ingUser = audienceUsers.get(i);
            if (ingUser != null && ingUser.id != UserSession.getInstance().getUserId() && !isInApplyList(ingUser)) {
                // 7: audience item
                items.add(new ManageItem(7, ingUser, successForUid));
            }
        }
    }

    private void setAudience(List<UserModel> audience) {
        audienceUsers.clear();
        if (ListUtils.isEmpty(audience)) {
            return;
        }

        for (UserModel user : audience) {
            // Drops the current user, applicants and linked users, so it depends on applyUsers and
            // linkUsers being set first; updateAudience filters against the lists from the last
            // updateData.
            if (user.id == UserSession.getInstance().getUserId() || isInApplyList(user) || isInLinkList(user)) {
                continue;
            }
            audienceUsers.add(user);
        }
    }

    private boolean isInApplyList(UserModel user) {
        if (ListUtils.isEmpty(applyUsers)) {
            return false;
        }
        for (LinkApplyUserEntity apply : applyUsers) {
            if (user.id == apply.id) {
                return true;
            }
        }
        return false;
    }

    private boolean isInLinkList(UserModel user) {
        if (ListUtils.isEmpty(linkUsers)) {
            return false;
        }
        for (AudioLinkInfo link : linkUsers) {
            // Safe to dereference u here because bindLinkUsers adds only entries with a non-null
            // user.
            if (user.id == link.u.id) {
                return true;
            }
        }
        return false;
    }

    private void notifyAdapter() {
        // The first call attaches the adapter with the shared list; later calls only notify it,
        // since the same list object was changed.
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateAudience(List<UserModel> audience) {
        setAudience(audience);
        // Rebuilds the audience-only layout, with audience rows built with successForUid true.
        refreshItems(true);
    }

    @Override
    public void refreshMute(int mute, int uid) {
        IKLog.d("linkUsers", "refreshMute mute:" + mute + " uid:" + uid);
        // Ignored until a list has been built.
        if (adapter == null || ListUtils.isEmpty(items)) {
            return;
        }
        // A uid equal to the current user is treated as the host.
        boolean isHost = uid == UserSession.getInstance().getUserId();
        if(isHost){
            updateHostMute(mute);
        } else {
            updateMuteForUid(mute, uid);
        }
    }

    private void updateHostMute(int mute){
        if(hostInfo == null || hostInfo.linkInfo == null) return;

        hostInfo.linkInfo.mute = mute;
        // The stored mute always changes, but the row is patched only when the first row is the
        // host row (type 1), which happens only in the full layout.
        if (items.get(0).getType() != 1) return;
        items.set(0, new ManageItem(1, hostInfo));
        adapter.notifyItemChanged(0);
    }

    private void updateMuteForUid(int mute, int uid){
        int size = items.size();
        int index;
        for (index = 0; index < size; index++) {
            ManageItem it = items.get(index);
            // Scans every linked row (type 4) and updates and notifies each one whose user id
            // matches; when nothing matches, no row changes.
            if (it.getType() == 4) {
                if (it.getData() instanceof AudioLinkInfo) {
                    if (((AudioLinkInfo) it.getData()).u.id == uid) {
                        ((AudioLinkInfo) it.getData()).mute = mute;
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadStart() { }

    @Override
    public void onLoadEnd() { }

    @Override
    public void onError() { }

    @Override
    public void onEmpty() { }

    @Override
    public void onDetach() { }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the adapter's last item gets an extra bottom offset of 80dp, converted to
            // pixels.
            int lastPosition = parent.getChildLayoutPosition(view);
            if(lastPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) AndroidUnit.DP.toPx(80f);
            }
        }
    }

}
