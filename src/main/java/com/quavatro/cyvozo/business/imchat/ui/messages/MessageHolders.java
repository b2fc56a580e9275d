/*
 * Sorts each chat list item into one of six row kinds, inflates the matching holder, and binds it
 * by wiring click listeners before calling the holder's own onBind. getViewType tests the centred
 * message kinds before looking at the sender, so a tip or card sent by the current user still sits
 * in the middle rather than on the outgoing side. Message holders keep a reference back to this
 * object, so gift rows look up their icons in the gift list given to setGifts. Date items become
 * header rows whose text comes from the formatter handed to bind, with a fixed pattern when there
 * is none.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ChatSessionManager;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.MessageCallbacks;
import com.galleza.lovepiggy.MessageHolderLayouts;
import com.galleza.lovepiggy.UiMessage;
import com.galleza.lovepiggy.UserManager;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAudioContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.commons.ViewHolder;
import com.quavatro.cyvozo.business.imchat.ui.utils.DateFormatter;
import com.quavatro.cyvozo.business.imchat.ui.widget.IMChatRelationshipView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Picks, builds and binds the rows of the chat list: date headers, incoming and outgoing
 * messages (text, image, voice, gift), and the centred rows (tips, gift reminders, business
 * cards, relationship invites).
 */
public class MessageHolders {

    /**
     * Six distinct type values; createViewHolder turns any value other than these into a tip row.
     */
    static final int VIEW_TYPE_DATE_HEADER = 130;
    static final int VIEW_TYPE_INCOMING = 1;
    static final int VIEW_TYPE_OUTGOING = 2;
    static final int VIEW_TYPE_TIP = 3;
    static final int VIEW_TYPE_BUSINESS_CARD = 4;
    static final int VIEW_TYPE_RELATIONSHIP = 5;

    /** The gift list of the gift panel, for the icons of gift messages. */
    private ArrayList<GiftModel> gifts = new ArrayList<>();

    public void setGifts(ArrayList<GiftModel> gifts) {
        // Null becomes an empty list, so findGift can loop without a null check; a non-null list
        // is kept by reference.
        this.gifts = gifts != null ? gifts : new ArrayList<GiftModel>();
    }

    /**
     * A Date is a header. A message of the current user is outgoing, any other incoming; tips,
     * gift reminders, business cards and invites sit in the middle whoever sent them.
     */
    public int getViewType(Object item, String senderId) {
        // Dates are tested first, so a Date item never reaches the message checks below.
        if (item instanceof Date) {
            return VIEW_TYPE_DATE_HEADER;
        }
        if (item instanceof UiMessageEntity) {
            UiMessageEntity entity = (UiMessageEntity) item;
            // When a message carries several kinds, a business card wins over an invite, and an
            // invite over a tip or gift reminder; an inviteId of -1 means no invite.
            if (entity.getBusinessCardContent() != null) {
                return VIEW_TYPE_BUSINESS_CARD;
            }
            if (entity.getInviteId() != -1) {
                return VIEW_TYPE_RELATIONSHIP;
            }
            if (entity.getTipContent() != null || entity.getGiftRemindContent() != null) {
                return VIEW_TYPE_TIP;
            }
        }
        if (item instanceof UiMessage) {
            UiMessage message = (UiMessage) item;
            // Outgoing only when the message has a user with a non-null id whose characters equal
            // senderId; a missing user or id makes the row incoming.
            boolean outgoing = message.getMsgUiUser() != null && message.getMsgUiUser().getId() != null
                    && message.getMsgUiUser().getId().contentEquals(senderId);
            return outgoing ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
        }
        // Any item that is neither a Date nor a UiMessage falls back to a tip row.
        return VIEW_TYPE_TIP;
    }

    public ViewHolder createViewHolder(ViewGroup parent, int viewType, MessageHolderLayouts layouts) {
        // A null layouts argument falls back to a fresh MessageHolderLayouts with its own layout
        // ids.
        if (layouts == null) {
            layouts = new MessageHolderLayouts();
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_DATE_HEADER:
                return new DateHeaderViewHolder(inflater.inflate(layouts.dateHeaderLayout, parent, false));
            case VIEW_TYPE_OUTGOING:
                return new BaseOutgoingMessageViewHolder(inflater.inflate(layouts.outgoingLayout, parent, false), this);
            case VIEW_TYPE_INCOMING:
                return new BaseIncomingMessageViewHolder(inflater.inflate(layouts.incomingLayout, parent, false), this);
            case VIEW_TYPE_BUSINESS_CARD:
                // Business cards reuse the centred tip layout; only the text their holder picks
                // differs.
                return new BusinessCardMessageViewHolder(inflater.inflate(layouts.centerTipLayout, parent, false));
            case VIEW_TYPE_RELATIONSHIP:
                // The invite row is built in code rather than inflated, so no layout id is needed
                // for it.
                return new RelationshipViewHolder(new IMChatRelationshipView(parent.getContext()));
            default:
                // Covers VIEW_TYPE_TIP as well as any unknown view type.
                return new TipViewHolder(inflater.inflate(layouts.centerTipLayout, parent, false));
        }
    }

    /**
     * Binds one row. Message rows take the click listeners, and each view registered in
     * viewClickListeners reports clicks on it with the row's message.
     */
    @SuppressWarnings("unchecked")
    public void bind(final ViewHolder holder, final Object item, boolean isSelected,
                     MessageCallbacks callbacks,
                     View.OnClickListener onMessageClickListener,
                     View.OnLongClickListener onMessageLongClickListener,
                     DateFormatter.Formatter dateHeadersFormatter,
                     SparseArray<MessagesListAdapter.OnMessageViewClickListener> viewClickListeners) {
        // Only message items get callbacks, selection state and click listeners; a date header
        // only gets its formatter.
        if (item instanceof UiMessage) {
            if (holder instanceof BaseMessageViewHolder) {
                ((BaseMessageViewHolder) holder).callbacks = callbacks;
            }
            holder.itemView.setSelected(isSelected);
            // Click and long click go to the bubble when the layout has one, otherwise to the
            // whole row.
            View bubble = holder.itemView.findViewById(R.id.bubble);
            View clickable = bubble != null ? bubble : holder.itemView;
            clickable.setOnClickListener(onMessageClickListener);
            clickable.setOnLongClickListener(onMessageLongClickListener);
            if (viewClickListeners != null) {
                // Each key is a view id looked up inside this row, and ids the layout lacks are
                // skipped; a new listener is made on every bind, so a recycled row reports the
                // message it now shows.
                for (int i = 0; i < viewClickListeners.size(); i++) {
                    final int key = viewClickListeners.keyAt(i);
                    final MessagesListAdapter.OnMessageViewClickListener listener = viewClickListeners.valueAt(i);
                    View view = holder.itemView.findViewById(key);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onMessageViewClick(v, (UiMessage) item);
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) holder).formatter = dateHeadersFormatter;
        }
        // Runs after callbacks and formatter are set, because image loading and header text read
        // them during onBind.
        holder.onBind(item);
    }

    /**
     * Linear search by id that skips null entries and returns the first match; null means no gift
     * icon is shown.
     */
    GiftModel findGift(int giftId) {
        for (GiftModel gift : gifts) {
            if (gift != null && gift.id == giftId) {
                return gift;
            }
        }
        return null;
    }

    public static class DateHeaderViewHolder extends ViewHolder<Date> {
        private final TextView text;
        DateFormatter.Formatter formatter;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.messageDateText);
        }

        @Override
        public void onBind(Date date) {
            if (text != null) {
                // Without a formatter the header uses the pattern yyyy-MM-dd HH:mm, as
                // DateFormatter.format produces it.
                text.setText(formatter != null ? formatter.format(date) : DateFormatter.format(date, "yyyy-MM-dd HH:mm"));
            }
        }
    }

    /**
     * A message bubble with an avatar: text, image, voice or gift.
     */
    public abstract static class BaseMessageViewHolder extends ViewHolder<UiMessage> {
        /**
         * holders gives access to findGift; callbacks is replaced on every bind by
         * MessageHolders.bind and may be null.
         */
        protected final MessageHolders holders;
        protected MessageCallbacks callbacks;
        protected final SimpleDraweeView avatar;
        protected final TextView text;
        protected final SimpleDraweeView image;
        protected final TextView voice;

        BaseMessageViewHolder(View itemView, MessageHolders holders) {
            super(itemView);
            this.holders = holders;
            avatar = itemView.findViewById(R.id.messageUserAvatar);
            text = itemView.findViewById(R.id.messageText);
            image = itemView.findViewById(R.id.image);
            voice = itemView.findViewById(R.id.imchat_left_click);
        }

        /** The portrait shown beside the bubble. */
        protected abstract String portraitUrl();

        @Override
        public void onBind(UiMessage message) {
            // The avatar view is optional in the layout, and an empty portrait url skips loading
            // entirely.
            if (avatar != null) {
                String portrait = portraitUrl();
                if (!TextUtils.isEmpty(portrait)) {
                    FrescoHelper.loadDefault(avatar, portrait, ImageRequest.CacheChoice.SMALL);
                }
            }
            // All three content views are hidden first so a reused row shows only the one chosen
            // below; text, image and voice are not null-checked, so each layout used must contain
            // them.
            text.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            // Only a UiMessageEntity carries typed content; the checks run image, then voice, then
            // gift, and anything else shows the plain message text.
            UiMessageEntity entity = message instanceof UiMessageEntity ? (UiMessageEntity) message : null;
            if (entity != null && entity.getImageContent() != null) {
                IMChatMessageImageContent content = JsonUtils.fromJson(entity.getImageContent(), IMChatMessageImageContent.class);
                image.setVisibility(View.VISIBLE);
                // The image view turns visible even when the JSON fails to parse; loading goes
                // through callbacks with the remote url, the local path and the size, and is
                // skipped when callbacks is null.
                if (content != null && callbacks != null) {
                    callbacks.loadMessageImage(image, message.getMsgUiId(), content.url, content.localUrl,
                            content.width, content.height, 0);
                }
            } else if (entity != null && entity.getVoiceContent() != null) {
                IMChatMessageAudioContent content = JsonUtils.fromJson(entity.getVoiceContent(), IMChatMessageAudioContent.class);
                voice.setVisibility(View.VISIBLE);
                // The duration is followed by a double quote, so a duration of 12 shows 12", and a
                // failed parse shows 0"; the voice view is selected when voiceUnRead is 0.
                voice.setText((content != null ? content.duration : 0) + "\"");
                voice.setSelected(entity.getVoiceUnRead() == 0);
            } else if (entity != null && entity.getGiftContent() != null) {
                IMChatMessageGiftContent content = JsonUtils.fromJson(entity.getGiftContent(), IMChatMessageGiftContent.class);
                text.setVisibility(View.VISIBLE);
                if (content != null) {
                    // A count below 1 is shown as 1: gift_name Rose with num 0 reads Rose x1, and
                    // with num 3 reads Rose x3.
                    text.setText(content.gift_name + " x" + Math.max(1, content.num));
                    GiftModel gift = holders.findGift(content.gift_id);
                    // The icon appears only when the gift list holds this id with a non-empty
                    // icon; otherwise the image view stays hidden from the reset above.
                    if (gift != null && !TextUtils.isEmpty(gift.icon)) {
                        image.setVisibility(View.VISIBLE);
                        FrescoHelper.loadDefault(image, gift.icon, ImageRequest.CacheChoice.DEFAULT);
                    }
                }
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(message.getMsgUiText());
            }
        }

        /**
         * Empty lifecycle hooks that subclasses may override.
         */
        public void onRecycled() {
        }

        public void onAttached() {
        }

        public void onDetached() {
        }
    }

    public static class BaseIncomingMessageViewHolder extends BaseMessageViewHolder {
        public BaseIncomingMessageViewHolder(View itemView, MessageHolders holders) {
            super(itemView, holders);
        }

        @Override
        protected String portraitUrl() {
            // Incoming rows show the portrait of the current chat session's peer, not one read
            // from the message; no peer means no avatar load.
            UserModel peer = ChatSessionManager.getInstance().getPeerUser();
            return peer != null ? peer.portrait : null;
        }
    }

    public static class BaseOutgoingMessageViewHolder extends BaseMessageViewHolder {
        private final ImageView failIcon;
        private final View sending;

        public BaseOutgoingMessageViewHolder(View itemView, MessageHolders holders) {
            super(itemView, holders);
            failIcon = itemView.findViewById(R.id.msg_fail);
            sending = itemView.findViewById(R.id.msg_sending);
        }

        @Override
        protected String portraitUrl() {
            // Outgoing rows show the logged-in user's portrait from UserManager.
            UserModel me = UserManager.ins().getUser();
            return me != null ? me.portrait : null;
        }

        /** Status 4 is sending and 5 failed (as MessageStatusView shows them); any other status is sent. */
        @Override
        public void onBind(UiMessage message) {
            // Content is bound first, then the status views: status 4 shows only the sending view,
            // status 5 only the fail icon, and any other value hides both.
            super.onBind(message);
            int status = message.getMsgUiStatus();
            if (sending != null) {
                sending.setVisibility(status == 4 ? View.VISIBLE : View.GONE);
            }
            if (failIcon != null) {
                failIcon.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** A centred line: a tip of the system or a gift reminder. */
    public static class TipViewHolder extends ViewHolder<UiMessage> {
        protected final TextView text;

        public TipViewHolder(View itemView) {
            super(itemView);
            // text is used without a null check, so the tip layout must contain messageTipText.
            text = itemView.findViewById(R.id.messageTipText);
        }

        protected CharSequence textOf(UiMessage message) {
            if (message instanceof UiMessageEntity) {
                UiMessageEntity entity = (UiMessageEntity) message;
                if (entity.getGiftRemindContent() != null) {
                    // Picking the gift reminder text also shows its marker view; onBind hides that
                    // view before calling this, so a reused row starts without it.
                    View remind = itemView.findViewById(R.id.chatGiftRemind);
                    if (remind != null) {
                        remind.setVisibility(View.VISIBLE);
                    }
                    return entity.getGiftRemindContent();
                }
                if (entity.getTipContent() != null) {
                    return entity.getTipContent();
                }
            }
            // When the entity has neither a gift reminder nor a tip, the tips text is used if
            // non-empty, otherwise the message text.
            return !TextUtils.isEmpty(message.getMsgUiTips()) ? message.getMsgUiTips() : message.getMsgUiText();
        }

        @Override
        public void onBind(UiMessage message) {
            // Reset before textOf runs, since textOf only ever turns the marker on.
            View remind = itemView.findViewById(R.id.chatGiftRemind);
            if (remind != null) {
                remind.setVisibility(View.GONE);
            }
            text.setText(textOf(message));
        }

        /**
         * Empty lifecycle hooks that subclasses may override.
         */
        public void onRecycled() {
        }

        public void onAttached() {
        }

        public void onDetached() {
        }
    }

    public static class BusinessCardMessageViewHolder extends TipViewHolder {
        public BusinessCardMessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected CharSequence textOf(UiMessage message) {
            // The cast holds because getViewType only gives this row type to UiMessageEntity
            // items.
            UiMessageEntity entity = (UiMessageEntity) message;
            return !TextUtils.isEmpty(entity.getBusinessCardTips()) ? entity.getBusinessCardTips() : message.getMsgUiText();
        }
    }

    /**
     * An invite with its agree and refuse buttons; the inviter (the sender) is the one the user
     * names after agreeing.
     */
    public static class RelationshipViewHolder extends ViewHolder<UiMessage> {
        public RelationshipViewHolder(IMChatRelationshipView itemView) {
            super(itemView);
        }

        @Override
        public void onBind(UiMessage message) {
            // inviter stays 0 when the sender, its id or a numeric id is missing, because the
            // catch takes any exception, including a null user; the entity cast relies on
            // getViewType as above.
            int inviter = 0;
            try {
                inviter = Integer.parseInt(message.getMsgUiUser().getId());
            } catch (Exception e) {
                // no sender id: the name is asked for without one
            }
            ((IMChatRelationshipView) itemView).setInviteInfo((UiMessageEntity) message, inviter);
        }

        /**
         * Empty lifecycle hooks that subclasses may override.
         */
        public void onRecycled() {
        }

        public void onAttached() {
        }

        public void onDetached() {
        }
    }
}
