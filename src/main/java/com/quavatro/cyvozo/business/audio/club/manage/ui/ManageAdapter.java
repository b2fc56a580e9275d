/*
 * Binds the club management list, where onCreateViewHolder turns a numeric view type into a row
 * layout and holder, and each holder's bindData fills its row from one item and sends taps to the
 * ClubManageContract listener. Several click handlers call the listener without checking it, so
 * setListener must run before rows can be tapped. Host and mic rows share the adapter-level
 * toggleMute, which flips a link's mute flag between 0 and 1. Rows decide whether they show the
 * viewer by comparing user ids with the session user's id.
 */
package com.quavatro.cyvozo.business.audio.club.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ClubManageContract;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.MuteIconUtils;
import com.galleza.lovepiggy.OptionalValue;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.SessionHolder;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.ValueMapper;
import com.galleza.lovepiggy.ApplyStatus;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.HostAudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.Locale;

public class ManageAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Receives every user action from the rows; it stays null until setListener is called.
     */
    private ClubManageContract.ClubManageListener listener;
    /**
     * Read once from listener.isAdmin() when the listener is set, so later changes in that answer
     * are not seen here.
     */
    private boolean isAdmin;

    public ManageAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is queried at once for isAdmin, so passing null throws a NullPointerException.
     */
    public void setListener(ClubManageContract.ClubManageListener listener) {
        this.listener = listener;
        isAdmin = listener.isAdmin();
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types map to rows as 1 host, 2 linking group header, 3 apply request, 4 mic, 6
        // member title, 7 member, 8 new member title and 9 footer; any other type gets a null
        // holder.
        switch (viewType) {
            case 9: {
                return new FootViewHolder(inflater.inflate(R.layout.inke_club_item_footview,viewGroup, false));
            }
            case 6: {
                return new MemberTitleViewHolder(inflater.inflate(R.layout.inke_club_item_member_title,viewGroup, false));
            }
            case 8: {
                return new MemberTitleNewViewHolder(inflater.inflate(R.layout.inke_club_item_member_title_new,viewGroup, false));
            }
            case 7: {
                return new MemberViewHolder(inflater.inflate(R.layout.inke_club_item_member,viewGroup, false));
            }
            case 2: {
                return new LinkingGroupViewHolder(inflater.inflate(R.layout.inke_club_item_linking_group,viewGroup, false));
            }
            case 1: {
                return new HostViewHolder(inflater.inflate(R.layout.inke_club_item_host,viewGroup, false));
            }
            case 4: {
                return new MicViewHolder(inflater.inflate(R.layout.inke_club_item_mic,viewGroup, false));
            }
            case 3: {
                return new ApplyViewHolder(inflater.inflate(R.layout.inke_club_item_apply,viewGroup, false));
            }
            default:
                return null;
        }
    }

    public class MemberTitleViewHolder extends BaseRecycleViewHolder<Integer> {


        public MemberTitleViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Field initializers run after super(itemView), so findViewById already sees the inflated
         * row here.
         */
        ImageView back = (ImageView)findViewById(R.id.img_back);
        @Override
        public void bindData(Integer intger, int position) {
            // The click listener is set again on every bind; the tap asks the listener to hide the
            // management view.
            back.setOnClickListener((view) -> onBackClick(view));
        }

         private void onBackClick(View view){
            if (listener != null) {
                listener.setManageVisible(false);
            }

         }

    }


    /**
     * Header row whose layout is fixed, so binding has nothing to fill.
     */
    class MemberTitleNewViewHolder extends BaseRecycleViewHolder<Integer> {

        public MemberTitleNewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer o, int position) {

        }
    }

    class MemberViewHolder extends BaseRecycleViewHolder<UserModel> {

        /**
         * These views are looked up once per holder and reused across binds.
         */
        private TextView aloneText = (TextView) findViewById(R.id.txt_alone);
        private SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.iv_head);
        private TextView nameView = (TextView) findViewById(R.id.tv_name);
        private TextView inviteButton = (TextView) findViewById(R.id.btn_invite);

        private UserModel user;

        @SuppressLint("WrongViewCast")
        MemberViewHolder(View itemView) {
            super(itemView);
            // The tap opens the card of whichever member is bound at tap time; before the first
            // bind user is null and the tap does nothing.
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user != null) {
                        listener.openUserCard(user.id);
                    }
                }
            });
        }

        /**
         * Keeps the member for the tap handler, loads a 38x38 avatar from the formatted portrait
         * URL, and hides the invite button on the viewer's own row.
         */
        public void bindMember(UserModel member, int position) {
            user = member;

            ImageLoader.loadResizedImage(ImageUrlUtil.format(member.getPortrait()), avatar, R.drawable.default_head_small, 38, 38);
            nameView.setText(member.nick);

            if (member.id == SessionHolder.get().getUserId()) {
                inviteButton.setVisibility(View.GONE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }

            // The item at the same position is read as an ApplyStatus; when it reports applying,
            // the row shows its own position number, so position 3 shows "3".
            ApplyStatus linkInfo = (ApplyStatus) getItem(position);
            if (linkInfo != null && linkInfo.isApplying()) {
                aloneText.setVisibility(View.VISIBLE);
                aloneText.setText(String.valueOf(position));
            } else {
                aloneText.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(UserModel userModel, int position) {
            bindMember(userModel, position);
        }
    }

    class MicViewHolder extends BaseRecycleViewHolder<AudioLinkInfo> {

        private SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.iv_head);
        private TextView nameView = (TextView) findViewById(R.id.tv_name);
        private ImageView muteIcon = (ImageView) findViewById(R.id.mute);
        private Button actionButton = (Button) findViewById(R.id.action);

        private AudioLinkInfo info;

        @SuppressLint("WrongViewCast")
        MicViewHolder(View itemView) {
            super(itemView);
            // Mute taps go to the adapter's toggleMute, which ignores a null info, so taps before
            // the first bind are safe no-ops.
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOuter().toggleMute(info);
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info == null) {
                        return;
                    }

                    // A link without a user gives id 0 and an empty nick, and the dialog then
                    // compares 0 with the session id.
                    Integer id = (Integer) OptionalValue.ofNullable(info.u).map(new ValueMapper() {
                        @Override
                        public Object call(Object o) {
                            return idOf((UserModel) o);
                        }

                        public Integer idOf(UserModel user) {
                            return user.id;
                        }
                    }).orElse(0);
                    String nick = (String) OptionalValue.ofNullable(info.u).map(new ValueMapper() {
                        @Override
                        public Object call(Object o) {
                            return nick((UserModel) o);
                        }

                        public String nick(UserModel user) {
                            return user.nick;
                        }
                    }).orElse("");
                    // Captured so the confirm callback uses the entry that was tapped, not
                    // whatever info holds after a later rebind.
                    final AudioLinkInfo tapped = info;

                    // The message names the other party; when the linked id equals the viewer's
                    // own id, the word for host is used instead of the nickname.
                    DialogUtils.showTwoButtonDialog(
                            getContext(),
                            ResUtils.getString(R.string.audio_cut_link_title),
                            "您将挂断与".concat(SessionHolder.get().getUserId() == id.intValue() ? "主播" : nick).concat("的连麦"),
                            ResUtils.getString(R.string.audio_cut_link_cancel),
                            ResUtils.getString(R.string.audio_cut_link_cut),
                            new InkeDialogTwoButton.OnButtonClickListener() {
                                @Override
                                public void onCancel(InkeDialogTwoButton dialog) {
                                    // Cancel only closes the dialog; no listener call is made.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(InkeDialogTwoButton dialog) {
                                    dialog.dismiss();
                                    // id and the entry are fixed when the action button is tapped,
                                    // so a rebind while the dialog is open does not change the slot.
                                    listener.cutLink(id.intValue(), tapped.slt);
                                }
                            }
                    );
                }
            });
        }

        @Override
        public void bindData(AudioLinkInfo linkInfo, int position) {
            bindMic(linkInfo, position);
        }

        /**
         * linkInfo must be non-null because its u and mute fields are read directly; the avatar
         * uses the raw portrait value, while member rows pass it through ImageUrlUtil.format.
         */
        public void bindMic(AudioLinkInfo linkInfo, int position) {
            info = linkInfo;

            UserModel member = linkInfo.u;
            if (member != null) {
                ImageLoader.loadResizedImage(member.getPortrait(), avatar, R.drawable.default_head_small, 38, 38);
                nameView.setText(member.nick);
            }

            // The icon reflects the current mute value so toggleMute's next flip matches what the
            // user sees.
            MuteIconUtils.update(muteIcon, info.mute);
        }

        /**
         * Lets the anonymous click listener reach the adapter's private toggleMute.
         */
        final ManageAdapter getOuter() {
            return ManageAdapter.this;
        }
    }

    class ApplyViewHolder extends BaseRecycleViewHolder<LinkApplyUserEntity> {

        private LinkApplyUserEntity entity;

        private SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.iv_head);
        private TextView nameView = (TextView) findViewById(R.id.tv_name);
        private TextView acceptButton = (TextView) findViewById(R.id.btn_accept);

        @SuppressLint("WrongViewCast")
        ApplyViewHolder(View itemView) {
            super(itemView);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity == null) {
                        return;
                    }
                    // Accepts the request by the id of the entity bound at tap time.
                    listener.acceptApply(entity.id);
                }
            });
        }

        @Override
        public void bindData(LinkApplyUserEntity data, int position) {
            entity = data;
            ImageLoader.loadResizedImage(data.getPortrait(), avatar, R.drawable.default_head_small, 38, 38);
            nameView.setText(data.nick);
        }
    }

    public class HostViewHolder extends BaseRecycleViewHolder<HostAudioLinkInfo> {

        private SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.iv_head);
        private TextView nickView = (TextView) findViewById(R.id.txt_nick);
        private TextView memberButton = (TextView) findViewById(R.id.btn_member);
        private ImageView muteIcon = (ImageView) findViewById(R.id.mute);
        private Button actionButton = (Button) findViewById(R.id.action);

        /**
         * Null when the host has no mic link; it decides both the action button's label and what a
         * tap on it does.
         */
        private AudioLinkInfo linkInfo;

        public HostViewHolder(View itemView) {
            super(itemView);
        }

        public void bindHost(HostAudioLinkInfo hostInfo, int position) {
            // The host row always shows the session user, not data from hostInfo; with no session
            // user loadImage is called with an empty URL and the default head drawable.
            UserModel host = SessionHolder.get().getUser();
            if (host == null) {
                ImageLoader.loadImage("", avatar, R.drawable.default_head_small);
            } else {
                nickView.setText(host.nick);
                ImageLoader.loadResizedImage(host.getPortrait(), avatar, R.drawable.default_head_small, 58, 58);
            }

            // When linked, the mute icon shows and the button reads 下麦 (leave mic); otherwise the
            // icon is hidden and it reads 上麦 (go on mic).
            linkInfo = hostInfo.linkInfo;
            if (linkInfo != null) {
                muteIcon.setVisibility(View.VISIBLE);
                MuteIconUtils.update(muteIcon, linkInfo.mute);
                actionButton.setText("下麦");
            } else {
                muteIcon.setVisibility(View.GONE);
                actionButton.setText("上麦");
            }

            // Listeners are reset on each bind, and the handlers read linkInfo at tap time, so
            // they act on the latest bind.
            memberButton.setOnClickListener((view) -> onMemberClick(view));
            muteIcon.setOnClickListener((view) -> onMuteClick(view));
            actionButton.setOnClickListener(this::onActionClick);
        }

        private void onMemberClick(View view){
            if (listener != null) {
                listener.openMemberList();
            }
        }

        private void onMuteClick(View view) {
            toggleMute(linkInfo);
        }

        /**
         * A linked host cuts its own link, while an unlinked host opens its own user card through
         * the listener.
         */
        private void onActionClick (View view) {
            if (linkInfo != null) {
                cutLink();
            } else {
                if (listener != null) {
                    listener.openUserCard(SessionHolder.get().getUserId());
                }
            }
        }

        private void cutLink() {
            if (listener == null) {
                return;
            }

            // Cuts with the session user's id and the stored slot; it is reached only from
            // onActionClick when linkInfo is non-null.
            listener.cutLink(SessionHolder.get().getUserId(), linkInfo.slt);
        }

        @Override
        public void bindData(HostAudioLinkInfo hostAudioLinkInfo, int position) {
            bindHost(hostAudioLinkInfo, position);
        }
    }

    /**
     * Shared by host and mic rows; returns early when there is no link or no listener.
     */
    private void toggleMute(AudioLinkInfo linkInfo) {
        if (linkInfo == null || listener == null) {
            return;
        }

        // A link without a user maps to uid -1 rather than failing.
        Integer uid = (Integer) OptionalValue.ofNullable(linkInfo.u).map(new ValueMapper() {
            @Override
            public Object call(Object o) {
                return idOf((UserModel) o);
            }

            public Integer idOf(UserModel user) {
                return user.id;
            }
        }).orElse(-1);

        // Mute 1 becomes 0 and any other value becomes 1, so mute 0 calls setMute(uid, 1) and mute
        // 1 calls setMute(uid, 0).
        if (linkInfo.mute == 1) {
            listener.setMute(uid.intValue(), 0);
        } else {
            listener.setMute(uid.intValue(), 1);
        }
    }

    class LinkingGroupViewHolder extends BaseRecycleViewHolder<Integer> {

        private TextView titleView = (TextView) findViewById(R.id.txt_title);
        private TextView countView = (TextView) findViewById(R.id.txt_count);

        public LinkingGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer linking, int position) {
            // linking is unboxed here, so it must be non-null; zero or below hides the count, and
            // 3 renders as "3人申请" (3 applicants) with digits from the default locale.
            if (linking.intValue() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(Locale.getDefault(), "%d人申请", linking));
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Footer row whose layout is fixed, so binding has nothing to fill.
     */
    class FootViewHolder extends BaseRecycleViewHolder<Integer> {

        public FootViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer eui, int position) {

        }
    }
}
