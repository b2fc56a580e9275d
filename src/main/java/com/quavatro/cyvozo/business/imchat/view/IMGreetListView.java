/*
 * Shows the greeting contacts as a pull-to-refresh RecyclerView, with a title-bar menu to mark all
 * as read or open greeting settings, and a long-press menu on each row. onPageHide inflates the
 * layout, binds the widgets and creates the IMGreetListPresenter and the adapter, so it must run
 * before onPageStop, which asks the presenter to load contacts. User actions go to presenter
 * methods, and results come back through the GreetView callbacks setData, onContactDeleted and
 * refreshItem. The network banner is updated on page stop and on network change events received
 * while attached, and detaching ends the presenter through onDestroy.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.SchedulerProvider;
import com.galleza.lovepiggy.GreetListContract;
import com.galleza.lovepiggy.IMGreetListPresenter;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.GreetMorePopup;
import com.galleza.lovepiggy.PullRefreshHandler;
import com.galleza.lovepiggy.GreetUnreadManager;
import com.galleza.lovepiggy.ResUtil;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.NetworkChangeEvent;
import com.galleza.lovepiggy.EventDispatcher;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.imchat.activity.GreetSettingActivity;
import com.quavatro.cyvozo.business.imchat.adapter.IMGreetListAdapter;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatListConfirmDialog;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessDelete;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessGreetRead;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessRead;
import com.quavatro.cyvozo.tracker.Trackers;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IMGreetListView extends CyvoZoBaseView implements GreetListContract.GreetView, IMGreetListAdapter.OnContactClickListener {
    public final static String TAG = IMGreetListView.class.getName();

    TextView greetHead;
    protected IMGreetListPresenter presenter;
    protected IMGreetListAdapter greetAdapter;
    protected boolean autoRefresh = true;
    protected boolean pendingUpdate;
    private InkePullToRefresh pullRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    private ImageView moreButton;
    private GlobalTitleBar titleBar;
    private View networkErrorView;
    /**
     * Adapter position of the row last opened by onItemClick, or -1 until a row has been opened;
     * setData uses it to redraw that row.
     */
    private int selectedPosition = -1;

    public IMGreetListView(Context context) {
        super(context);
    }

    @Override
    public void onPageHide() {
        // The whole view is built here: layout, title bar, list, pull-to-refresh and presenter are
        // all created in this method, so presenter and greetAdapter are null until it has run.
        setContentView(getLayoutId());
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(ResUtil.getString(R.string.greet_title));
        titleBar.setRbtnBg(R.drawable.ic_greet_title_right);
        emptyView = findViewById(R.id.list_empty_view);
        emptyView.setVisibility(View.GONE);
        greetHead = findViewById(R.id.tv_greet_head);

        // The more button is created in code and placed in the title bar by setSubView below; each
        // tap builds a new GreetMorePopup anchored to the button.
        moreButton = new ImageView(getContext());
        moreButton.setImageResource(R.drawable.dynamic_notifiy_more_bg);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final GreetMorePopup popupMenu = new GreetMorePopup((Activity) getContext());
                popupMenu.setOnMenuClickListener(new GreetMorePopup.OnMenuClickListener() {
                    @Override
                    public void onReadAllClick(View view) {
                        Trackers.getInstance().sendTrackData(new TrackMessGreetRead());
                        markAllRead();
                    }

                    @Override
                    public void onSettingClick(View view1) {
                        // 屏蔽频繁打开页面
                        if (ClickUtils.isFastDoubleClick(view1))
                            return;
                        Intent i = new Intent(getContext(), GreetSettingActivity.class);
                        getContext().startActivity(i);
                    }
                });
                popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        hideOverlay();
                    }
                });

                popupMenu.show(v);
                // The dim overlay is added after the popup is shown and removed by the dismiss
                // listener, so any way of closing the popup also removes the dim.
                showOverlay();
            }
        });

        titleBar.setSubView(moreButton);
        titleBar.setStyle(2);

        networkErrorView = findViewById(R.id.network_error);
        recyclerView = (RecyclerView) findViewById(R.id.greetlist);
        recyclerView.setHasFixedSize(true);
        // With the item animator removed, the notifyItemChanged calls from refreshItem and setData
        // redraw rows in place without change animations.
        recyclerView.setItemAnimator(null);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        pullRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(
                new PullRefreshHandler() {
                    @Override
                    public void onRefresh(PtrFrameLayout frame) {
                        // The spinner is closed by a main-thread timer rather than when the
                        // refreshed data arrives, so a slow refresh can finish after the spinner
                        // is gone; the timer's Subscription is passed to presenter.subscribe.
                        presenter.refresh();
                        // 500 毫秒后结束下拉刷新
                        rx.Subscription job = SchedulerProvider.mainThread().createWorker().schedule(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                pullRefresh.refreshComplete();
                            }
                        }, 500, TimeUnit.MILLISECONDS);
                        presenter.subscribe(job);
                    }
                }
        );
        // The presenter is created only after all views are bound, and initAdapter follows so that
        // setData has an adapter to fill.
        presenter = new IMGreetListPresenter(this);
        initAdapter();
        GreetUnreadManager.getInstance().onGreetListInit();
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        updateNetworkState();
        // Runs on every onPageStop, so the banner and the contact list are reloaded each time;
        // loaded contacts return through setData.
        presenter.loadContacts();
    }

    protected int getLayoutId() {
        return R.layout.view_im_greetlist;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep a repeated attach from registering twice, and a detach from
        // unregistering when not registered; the registration is what lets onEventMainThread
        // receive NetworkChangeEvent.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this);
        }
        this.presenter.onDestroy();
    }

    public void onEventMainThread(NetworkChangeEvent error) {
        updateNetworkState();
    }


    /**
     * Only these two modes change the UI; any other mode leaves the banner as it is. When offline,
     * the banner and greeting header swap only if the banner is still hidden, so repeated events
     * change nothing.
     */
    private void updateNetworkState() {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorView.getVisibility() == View.GONE) {
                networkErrorView.setVisibility(VISIBLE);
                greetHead.setVisibility(GONE);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(GONE);
            greetHead.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearPending() {
        super.clearPending();
        // pending is a base-class field, set to false after the base clearPending has run.
        this.pending = false;
    }

    private void markAllRead() {
        // An empty or null list, or one where every contact has unread_count 0, counts as all read
        // and only shows a toast. For example, unread counts [0, 2] stop the scan at the second
        // contact and go on to mark read.
        List<IChatContact> dataList = IMChatStatisticsManager.getInstance().getGreetContacts();

        boolean allRead = ListUtils.isEmpty(dataList);
        if (!allRead) {
            allRead = true;
            Iterator<IChatContact> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUnread_count() != 0) {
                    allRead = false;
                    break;
                }
            }
        }

        if (allRead) {
            ToastUtil.show(ResUtil.getString(R.string.str_all_read));
            return;
        }
        // onContactsRead runs before the network check, so it runs even when no network is
        // available and the presenter call is skipped.
        GreetUnreadManager.getInstance().onContactsRead();

        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtil.show(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }

        // The contacts are fetched again here rather than reusing dataList.
        presenter.markAllRead(IMChatStatisticsManager.getInstance().getGreetContacts());
    }

    private void initAdapter() {
        // The null check means the adapter is created once and reused; it starts with an empty
        // list.
        if (greetAdapter == null) {
            greetAdapter = new IMGreetListAdapter(getContext(), this);
            greetAdapter.setData(new ArrayList<IChatContact>());
            recyclerView.setAdapter(greetAdapter);
        }
    }

    private void showOverlay() {
        // View overlays need API 18 (JELLY_BEAN_MR2); on older versions the popup opens without
        // dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dimBackground((Activity) getContext());
        }
    }

    private void hideOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clearOverlay((Activity) getContext());
        }
    }

    // 弹出菜单时给整个窗口盖上半透明黑色蒙层
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void dimBackground(Activity activity) {
        // The drawable takes the root's width and height at the moment it is added and keeps those
        // bounds afterwards.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable drawable = new ColorDrawable(Color.BLACK);
        drawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        // Alpha 76 on the 0 to 255 scale is about 30 percent opaque black.
        drawable.setAlpha(76);
        root.getOverlay().add(drawable);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void clearOverlay(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // clear removes every drawable in the root overlay, not only the one added by
        // dimBackground.
        root.getOverlay().clear();
    }

    /**
     * 设置数据
     *
     * @param dataList 数据集合
     */
    @Override
    public void setData(List<IChatContact> dataList) {
        // A null list is logged as null and then handled like an empty one.
        IKLog.i(TAG, "setData: " + (dataList == null ? "null" : dataList.size()));
        pendingUpdate = false;
        // If onPageHide has not yet created the adapter, the list is dropped rather than kept for
        // later.
        if (greetAdapter == null) {
            return;
        }
        if (ListUtils.isEmpty(dataList)) {
            greetAdapter.clear();
            greetAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        //进行排序
        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByGift((IChatContact) o1, (IChatContact) o2);
            }

            public int compareByGift(IChatContact o1, IChatContact o2) {
                //根据是否有礼物排序
                return (o2.getUnread_gift_count() > 0 ? 1 : 0) - (o1.getUnread_gift_count() > 0 ? 1 : 0);
            }
        });

        // The row at the last opened position is redrawn before the new data is set.
        if (selectedPosition >= 0) {
            greetAdapter.notifyItemChanged(selectedPosition);
        }
        greetAdapter.setData(dataList);
    }

    @Override
    public void onContactDeleted(IChatContact chatContact) {
        if (greetAdapter == null || greetAdapter.getData() == null) return;
        // A negative index means the contact is no longer shown, so the delete is ignored.
        int position = greetAdapter.indexOf(chatContact);
        if (position < 0) return;
        greetAdapter.removeItem(position);
        int adapterItemCount = greetAdapter.getItemCount();
        // Removing the last row shows the empty view again.
        emptyView.setVisibility(adapterItemCount == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshItem(int position) {
        // A position of -1 means no single row is known, so the whole list redraws.
        if (position != -1) {
            greetAdapter.notifyItemChanged(position);
        } else {
            greetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, IChatContact contactItem, final int position, int itemType) {
        // Taps on this view within 500 ms of the previous one are ignored.
        if (ClickUtils.isFastClick(500, view)) return;//屏蔽高频点击
        if (contactItem == null) return;

        UserModel user = IMChatContactEntity.getContact_user_bean(contactItem);
        // When the parsed user has id 0, the uid is read from the contact's raw contact_user JSON;
        // optInt gives 0 if uid is missing, and a parse error is only printed, which leaves id at
        // 0.
        if (user != null && user.id == 0) {
            try {
                JSONObject object = new JSONObject(contactItem.getContact_user());
                user.id = object.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        selectedPosition = position;

        // The greet unread manager is told only when the opened contact had unread messages.
        if (contactItem.getUnread_count() != 0) {
            GreetUnreadManager.getInstance().onContactsRead();
        }
        DMGT.startChatRoom(getContext(), user, 1, false, "", "", "otheruc", false);
    }

    @Override
    public void onItemLongClick(View view, final IChatContact contactItem, final int position, int itemType) {
        Trackers.getInstance().sendTrackData(new TrackMessAction());
        showContactMenu(contactItem, position);
    }


    /**
     * Contacts with unread messages get two items: the first clears unread state through
     * presenter.clearUnread, and the second, tracked as a delete, calls presenter.onContactClick.
     * Contacts with nothing unread get only that delete item. Every action dismisses the dialog
     * itself.
     */
    private void showContactMenu(final IChatContact contact, final int position) {

        if (contact.getUnread_count() > 0) {
            IMChatListConfirmDialog.ChannelItem item1 = new IMChatListConfirmDialog.ChannelItem();
            item1.label = "\u5df2\u8bfb";
            item1.action = new IMChatListConfirmDialog.CancelAction() {
                @Override
                public void onCancel(Dialog dialog, Object pram) {
                    Trackers.getInstance().sendTrackData(new TrackMessRead());
                    GreetUnreadManager.getInstance().onContactsRead();
                    presenter.clearUnread(contact, position);
                    dialog.dismiss();
                }
            };

            IMChatListConfirmDialog.ChannelItem item2 = new IMChatListConfirmDialog.ChannelItem();
            item2.label = "\u5220\u9664";
            item2.action = new IMChatListConfirmDialog.CancelAction() {
                @Override
                public void onCancel(Dialog dialog, Object pram) {
                    Trackers.getInstance().sendTrackData(new TrackMessDelete());
                    presenter.onContactClick(contact);
                    dialog.dismiss();
                }
            };
            new IMChatListConfirmDialog(getContext(), item1, item2).show();
        } else {
            IMChatListConfirmDialog.ChannelItem item = new IMChatListConfirmDialog.ChannelItem();
            item.label = "\u5220\u9664";
            item.action = new IMChatListConfirmDialog.CancelAction() {
                @Override
                public void onCancel(Dialog dialog, Object pram) {
                    Trackers.getInstance().sendTrackData(new TrackMessDelete());
                    presenter.onContactClick(contact);
                    dialog.dismiss();
                }
            };
            new IMChatListConfirmDialog(getContext(), item).show();
        }
    }

}
