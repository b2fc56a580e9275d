package com.quavatro.cyvozo.business.main.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ObjectUtils;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.TimeUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.List;

/**
 * Adapter for the notification list. It maps each notification's notify_type to a holder and
 * reports clicks and long presses through the two listener interfaces at the bottom.
 */
public class NotificationListAdpter extends BaseRecyclerAdapter {
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public NotificationListAdpter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // Two pairs of holders share a layout. LikeHolder and CommentLikeHolder both use
        // dynamic_like_item, which must provide msg_num. ReplyHolder and FeedAtHolder both use
        // dynamic_reply_comment_item.
        switch (viewType) {
            case 0:
                holder = new LikeHolder(inflater.inflate(R.layout.dynamic_like_item, parent, false));
                break;
            case 1:
                holder = new CommentHolder(inflater.inflate(R.layout.dynamic_comment_item, parent, false));
                break;
            case 5:
                holder = new CommentLikeHolder(inflater.inflate(R.layout.dynamic_like_item, parent, false));
                break;
            case 2:
                holder = new ReplyHolder(inflater.inflate(R.layout.dynamic_reply_comment_item, parent, false));
                break;
            case 6:
                holder = new FeedAtHolder(inflater.inflate(R.layout.dynamic_reply_comment_item, parent, false));
                break;
            default:
                holder = new LikeHolder(inflater.inflate(R.layout.dynamic_like_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHolder((BaseRecycleViewHolder) viewholder, position);
    }

    public void bindHolder(BaseRecycleViewHolder viewholder, int position) {
        List<DynamicNotifyDaoModel> list = (List<DynamicNotifyDaoModel>) getItems();
        // If the position is past the end of the list, nothing is bound, and a recycled holder
        // keeps showing the row it last displayed.
        if (list == null || list.size() == 0 || position > list.size() - 1) {
            return;
        }

        DynamicNotifyDaoModel dynamicNotify = (DynamicNotifyDaoModel) list.get(position);
        if (dynamicNotify == null) {
            return;
        }
        viewholder.bind(dynamicNotify, position);
    }

    public void setItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    public void setItemLongClickListener(ItemLongClickListener l) {
        itemLongClickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts empty so that a missing list or a null item falls through to -1, which
        // createItemHolder turns into a LikeHolder.
        String type = "";
        if (getItems() != null) {
            DynamicNotifyDaoModel dynamicNotify = (DynamicNotifyDaoModel) getItems().get(position);
            if (dynamicNotify != null) {
                type = dynamicNotify.getNotify_type();
            }
        }

        // These codes must match the cases in createItemHolder. For example, "reply_comment" gives
        // 2, which builds a ReplyHolder.
        if (type.equals("like")) {
            return 0;
        } else if (type.equals("comment")) {
            return 1;
        } else if (type.equals("reply_comment")) {
            return 2;
        } else if (type.equals("comment_like")) {
            return 5;
        } else if (type.equals("feed_at")) {
            return 6;
        } else {
            return -1;
        }

    }

    public class BaseHolder extends BaseRecycleViewHolder {
        protected SimpleDraweeView userPortrait;
        protected SimpleDraweeView feedPortrait;
        protected TextView titleView;
        protected TextView usernameView;
        protected TextView timeView;
        protected TextView feedText;
        protected View deadline;

        protected DynamicNotifyDaoModel model;

        public BaseHolder(View itemView) {
            super(itemView);
            userPortrait = (SimpleDraweeView) itemView.findViewById(R.id.user_portrait);
            feedPortrait = (SimpleDraweeView) itemView.findViewById(R.id.feed_portrait);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            feedText = (TextView) itemView.findViewById(R.id.feed_text);
            deadline = itemView.findViewById(R.id.deadline);
        }

        /**
         * Every view state and listener is set again on each bind, because holders are recycled
         * across rows. The listeners use the model and pos of the current bind.
         */
        public void bindModel(DynamicNotifyDaoModel model, final int pos) {
            if (model == null) {
                return;
            }
            this.model = model;
            // The relative time is worked out against the clock at bind time. It does not change
            // until the row is bound again.
            timeView.setText(TimeUtils.formatTime(System.currentTimeMillis(), model.getUpdate_time()));
            ImageLoader.loadResizedImage(model.getLast_user_portrait(), userPortrait,
                    R.drawable.default_head_small, 40, 40);
            // Without a cover image the feed text is shown instead
            if (StringUtils.isEmpty(model.getFeed_cover())) {
                // Both visibilities are set on every bind, so a recycled row never shows the text
                // and the cover together.
                feedText.setVisibility(View.VISIBLE);
                feedPortrait.setVisibility(View.GONE);
                feedText.setText(model.getFeed_text());
            } else {
                ImageLoader.loadResizedImage(model.getFeed_cover(), feedPortrait,
                        R.drawable.default_head_small, 64, 64);
                feedText.setVisibility(View.GONE);
                feedPortrait.setVisibility(View.VISIBLE);
            }
            usernameView.setText(model.getLast_user_nick());
            userPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DMGT.startUserHome(getContext(), (int) model.getLast_user_id());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!ObjectUtils.isNull(itemLongClickListener)) {
                        itemLongClickListener.onItemLongClick(pos, model);
                    }
                    // Returning false leaves the long press unconsumed, so the view's click
                    // listener can still fire when the finger lifts.
                    return false;
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    class LikeHolder extends BaseHolder {
        protected TextView msgNum;

        public LikeHolder(View itemView) {
            super(itemView);
            msgNum = (TextView) itemView.findViewById(R.id.msg_num);
        }

        @Override
        public void bindModel(DynamicNotifyDaoModel model, final int pos) {
            super.bindModel(model, pos);
            // Builds the title from the count. For example, a total of 3 gives "等3人赞了你", and 1 or
            // less gives "赞了你".
            if (model.getTotal_count() > 1) {
                titleView.setText("等" + model.getTotal_count() + "人赞了你");
            } else {
                titleView.setText("赞了你");
            }

            // The unread badge counts notifications not yet read. Total 5 and read 2 shows "3".
            // Total 120 and read 10 gives 110, which is over 99, so sixin_unread is shown instead.
            // Zero or a negative count hides the badge, but INVISIBLE keeps its layout space.
            int count = model.getTotal_count() - model.getRead_count();
            if (count > 0) {
                if (count > 99) {
                    msgNum.setText(R.string.sixin_unread);
                    msgNum.setVisibility(View.VISIBLE);
                } else {
                    msgNum.setText(String.valueOf(count));
                    msgNum.setVisibility(View.VISIBLE);
                }
            } else {
                msgNum.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The whole row reports type 0 and the feed cover or text reports type 1.
                        // Neither asks to jump to the comments.
                        itemClickListener.onItemClick(itemView, model, 0, false);
                    }
                }
            });

            feedPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, model, 1, false);
                    }
                }
            });

            feedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, model, 1, false);
                    }
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    class CommentHolder extends BaseHolder {
        private TextView chatContent;
        protected TextView msgNum;

        public CommentHolder(View itemView) {
            super(itemView);
            chatContent = (TextView) findViewById(R.id.tv_chat_content);
            msgNum = (TextView) itemView.findViewById(R.id.msg_num);
        }

        @Override
        public void bindModel(DynamicNotifyDaoModel model, final int pos) {
            super.bindModel(model, pos);
            if (model.getTotal_count() > 1) {
                titleView.setText("等" + model.getTotal_count() + "人评论了你");
            } else {
                titleView.setText("评论了你");
            }
            int count = model.getTotal_count() - model.getRead_count();
            if (count > 0) {
                if (count > 99) {
                    msgNum.setText(R.string.sixin_unread);
                    msgNum.setVisibility(View.VISIBLE);
                } else {
                    msgNum.setText(String.valueOf(count));
                    msgNum.setVisibility(View.VISIBLE);
                }
            } else {
                msgNum.setVisibility(View.INVISIBLE);
            }
            chatContent.setText(model.getLast_text());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // A comment row reports type 1 with gotocomment set.
                        itemClickListener.onItemClick(itemView, model, 1, true);
                    }
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    class CommentLikeHolder extends LikeHolder {

        public CommentLikeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindModel(DynamicNotifyDaoModel model, int pos) {
            // LikeHolder.bindModel has already set the title, the badge and listeners that report
            // types 0 and 1. The calls below set the same title and badge again, and they replace
            // all three listeners, because each view holds only one click listener and the last
            // one set wins.
            super.bindModel(model, pos);
            if (model.getTotal_count() > 1) {
                titleView.setText("等" + model.getTotal_count() + "人赞了你");
            } else {
                titleView.setText("赞了你");
            }
            int count = model.getTotal_count() - model.getRead_count();
            if (count > 0) {
                if (count > 99) {
                    msgNum.setText(R.string.sixin_unread);
                    msgNum.setVisibility(View.VISIBLE);
                } else {
                    msgNum.setText(String.valueOf(count));
                    msgNum.setVisibility(View.VISIBLE);
                }
            } else {
                msgNum.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Every click on a comment-like row reports type 5 with gotocomment set.
                        itemClickListener.onItemClick(itemView, model, 5, true);
                    }
                }
            });

            feedPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, model, 5, true);
                    }
                }
            });

            feedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, model, 5, true);
                    }
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    class ReplyHolder extends BaseHolder {
        private TextView chatContent;

        public ReplyHolder(View itemView) {
            super(itemView);
            chatContent = (TextView) findViewById(R.id.tv_chat_content);
        }

        @Override
        public void bindModel(DynamicNotifyDaoModel model, int pos) {
            super.bindModel(model, pos);
            if (model.getTotal_count() > 1) {
                titleView.setText("等" + model.getTotal_count() + "人回复了你");
            } else {
                titleView.setText("回复了你");
            }
            // The shown text always starts with the fixed reply prefix, even when getLast_text is
            // empty.
            chatContent.setText("回复了你的评论:" + model.getLast_text());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, model, 2, true);
                    }
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    class FeedAtHolder extends BaseHolder {
        private TextView chatContent;

        public FeedAtHolder(View itemView) {
            super(itemView);
            chatContent = (TextView) findViewById(R.id.tv_chat_content);
        }

        @Override
        public void bindModel(DynamicNotifyDaoModel model, int pos) {
            super.bindModel(model, pos);
            // An @-mention row sets no title here, so titleView keeps whatever the layout
            // supplies.
            chatContent.setText(model.getLast_text());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // An @-mention row reports type 6 without jumping to the comments.
                        itemClickListener.onItemClick(itemView, model, 6, false);
                    }
                }
            });
        }

        @Override
        public void bind(Object obj, int postion) {
            bindModel((DynamicNotifyDaoModel) obj, postion);
        }
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int pos, DynamicNotifyDaoModel dynamicLike);
    }

    /**
     * type is the view-type code of the row that was clicked, or 1 when the feed area of a like
     * row is clicked. gotocomment is true for comment, reply and comment-like rows.
     */
    public interface ItemClickListener {
        void onItemClick(View view, DynamicNotifyDaoModel model, int type, boolean gotocomment);
    }
}
