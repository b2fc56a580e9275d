/*
 * Shows the blacklist as a scrolling list, loads it in pages of up to 100 users and lets a long
 * press remove an entry after confirmation. onPageHide inflates the layout, binds the views and
 * registers for events, and onPageStop starts the first request. The callbacks use listView and
 * progressBar, so the layout must be bound before any response arrives. Every callback shares the
 * users list, which the adapter is built over, along with hasMore, firstLoad and removePosition.
 * Scrolling to the last row while hasMore is set fetches the next page from the current row count.
 * A confirmed removal drops the row at removePosition once the server reports success.
 */
package com.quavatro.cyvozo.business.user.blacklist.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.UserListAdapter;
import com.galleza.lovepiggy.BlackListChangeEvent;
import com.galleza.lovepiggy.BlackRemoveEvent;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackListModel;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.ArrayList;

public class BlackListView extends CyvoZoBaseView implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    private static final String TAG = BlackListView.class.getSimpleName();
    private ListView listView;
    UserListAdapter adapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private GlobalTitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * Cleared on the first non-empty page, so the long-press hint toast shows once per view.
     */
    private boolean firstLoad = true;
    /**
     * start and count are the offset and page size of the first request. Later pages use the
     * adapter's row count as the offset and the same count.
     */
    private int start = 0;
    private int count = 100;
    /**
     * Backing list shared with the adapter and every callback; positions from the list view index
     * into it.
     */
    private ArrayList<UserModel> users = new ArrayList();
    /**
     * These texts are resolved once, when the view is constructed.
     */
    private final String tipTitle = ResourceHelper.getString(R.string.global_tip);
    private final String removeTip = ResourceHelper.getString(R.string.black_list_remove_tip);
    private final String cancelText = ResourceHelper.getString(R.string.global_cancel);
    private final String removeText = ResourceHelper.getString(R.string.black_list_remove);
    private final String longClickTip = ResourceHelper.getString(R.string.black_list_longclick);
    /**
     * Set when a page returns at least count users and cleared by an empty page; it gates loading
     * more on scroll.
     */
    private boolean hasMore = false;
    /**
     * Bound to the looper of the thread that constructs the view. Its messages call loadMore, and
     * onDetachedFromWindow drops any still queued.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadMore();
        }
    };
    /**
     * Handles the first page, acting only on a non-null response whose model has dm_error 0.
     */
    private RequestCallback loadCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser response) {
            handleBlackList((ModelResponse) response);
        }

        public void handleBlackList(ModelResponse<BlackListModel> response) {
            if (response != null) {
                BlackListModel blackListModel = (BlackListModel) response.getData();
                if (blackListModel != null && blackListModel.dm_error == 0) {
                    ArrayList<UserModel> tempUsers = (ArrayList) blackListModel.getUser();
                    // An empty page empties the list and stops paging. Otherwise the page replaces
                    // users wholesale; for example, 100 users returned with count 100 sets
                    // hasMore.
                    if (CollectionUtils.isEmpty(tempUsers)) {
                        hasMore = false;
                        users.clear();
                    } else {
                        if (firstLoad) {
                            firstLoad = false;
                            ToastHelper.show(longClickTip);
                        }
                        if (tempUsers.size() >= count) {
                            hasMore = true;
                        }
                        users.clear();
                        users.addAll(tempUsers);
                    }
                    updateList();
                    // 4 is View.INVISIBLE, which hides the spinner once the list is shown.
                    progressBar.setVisibility(4);
                }
            }
        }

        @Override
        public void onFail(int reason, String cause) {
            // On failure the list is still built, so an empty users list brings up the empty view.
            progressBar.setVisibility(4);
            updateList();
        }
    };
    /**
     * Appends a later page. An empty page only clears hasMore, and a failure is ignored, leaving
     * hasMore as it was.
     */
    private RequestCallback loadMoreCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser response) {
            handleLoadMore((ModelResponse) response);
        }

        public void handleLoadMore(ModelResponse<BlackListModel> response) {
            if (response != null) {
                BlackListModel blackListModel = (BlackListModel) response.getData();
                if (blackListModel != null && blackListModel.dm_error == 0) {
                    ArrayList<UserModel> tempUsers = (ArrayList) blackListModel.getUser();
                    if (CollectionUtils.isEmpty(tempUsers)) {
                        hasMore = false;
                        return;
                    }
                    // A full page, such as 100 more users, keeps hasMore set, so the next scroll
                    // to the end asks again from the new row count.
                    if (tempUsers.size() >= count) {
                        hasMore = true;
                    }
                    users.addAll(tempUsers);
                    updateList();
                }
            }
        }

        @Override
        public void onFail(int reason, String cause) {
        }
    };
    /**
     * On dm_error 0 this posts BlackListChangeEvent(3) and drops the row at removePosition if that
     * index is still in range. A failed request posts BlackListChangeEvent(4).
     */
    private RequestCallback removeCallback = new RequestCallback() {
        @Override
        public void onSuccess(ResponseParser response) {
            handleRemove((ModelResponse) response);
        }

        public void handleRemove(ModelResponse<BaseModel> response) {
            if (response == null) {
                return;
            }

            BaseModel m = (BaseModel) response.getData();
            if (m != null && m.dm_error == 0) {
                EventCenter.getInstance().post(new BlackListChangeEvent(3));

                // The bounds check keeps a stale removePosition from throwing if the list has
                // shrunk since the dialog.
                if (users != null && removePosition >= 0 && removePosition < users.size()) {
                    users.remove(removePosition);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        }

        @Override
        public void onFail(int reason, String cause) {
            EventCenter.getInstance().post(new BlackListChangeEvent(4));
        }
    };
    /**
     * Index of the row targeted by the last confirmed removal. onConfirm sets it, and
     * removeCallback and onEventMainThread read it.
     */
    private int removePosition = 0;

    public BlackListView(Context context) {
        super(context);
    }

    /**
     * The first call creates the adapter over users and attaches it. Later calls select the last
     * row by the old count, e.g. row 99 after a first page of 100, then give the adapter users and
     * refresh so new rows appear below it.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new UserListAdapter(users, getContext());
            listView.setAdapter(adapter);
        } else {
            if (adapter.getCount() >= 1) {
                listView.setSelection(adapter.getCount() - 1);
            }
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Shows the empty image and text (0 is View.VISIBLE) when the adapter has no rows; nothing
     * here hides them again.
     */
    private void updateEmptyView() {
        if (adapter != null && adapter.getCount() <= 0) {
            emptyImage.setVisibility(0);
            emptyText.setVisibility(0);
        }
    }

    /**
     * Inflates activity_black_list and binds the title bar, empty views, spinner and list.
     * Registration is checked first, so a repeated call does not register twice. The back button
     * finishes the hosting activity, cast to CyvoZoBaseActivity.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.activity_black_list);
        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setTitle(ResourceHelper.getString(R.string.settings_balck_list));
        this.titleBar.setVisibleTitleBarView(8);
        this.titleBar.setStyle(0);
        this.titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) BlackListView.this.getContext()).finish();
            }
        });

        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        this.emptyImage = (ImageView) findViewById(R.id.img_no_fans);
        this.emptyText = (TextView) findViewById(R.id.empty_txt);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_loading);
        this.listView = (ListView) findViewById(R.id.blacklist_listview);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnScrollListener(this);
    }

    /**
     * Starts the first page request with start 0 and count 100; the reply goes to loadCallback.
     */
    @Override
    public void onPageStop() {
        BlackManager.getInstance().getBlackList(this.start, this.count, this.loadCallback).execute();
        super.onPageStop();
    }

    @Override
    public void onClick(View v) {
        // On the back control this finishes the hosting activity, and a failing cast or finish is
        // caught and printed.
        if (v.getId() == R.id.back) {
            try {
                ((CyvoZoBaseActivity) getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the next page from the number of rows already shown. It does nothing until the
     * first reply has created the adapter.
     */
    protected void loadMore() {
        if (this.adapter != null) {
            BlackManager.getInstance().getBlackList(this.adapter.getCount(), this.count, this.loadMoreCallback).execute();
        }
    }

    /**
     * ClickGuard drops rapid repeat taps; otherwise this opens the tapped user's home page.
     * Positions map straight into users because the adapter is built over it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickGuard.isFastClick(parent)) {
            if (this.users.get(position) != null) {
                DMGT.startUserHome(getContext(), ((UserModel) this.users.get(position)).id);
            }
        }
    }

    /**
     * Asks for confirmation before removal. Returning true consumes the long press, so no item
     * click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogHelper.showTwoButton(getContext(), this.tipTitle, this.removeTip, this.cancelText, this.removeText, new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton inkeDialog) {
                inkeDialog.cancel();
            }


            @Override
            public void onConfirm(InkeDialogTwoButton inkeDialog) {
                // The list gets the user's id only when position still indexes a non-null user.
                ArrayList<Integer> list = new ArrayList<>();

                if (position >= 0 && position < users.size() && users.get(position) != null) {
                    list.add(users.get(position).id);
                }

                BlackManager.getInstance().popoutBlack(list, removeCallback).execute();
                // removePosition is recorded so removeCallback knows which row to drop on success.
                removePosition = position;
                inkeDialog.cancel();
            }
        });
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Load the next page once scrolling stops on the last item
        if (!(scrollState != 0 || !this.hasMore || absListView.getLastVisiblePosition() != absListView.getCount() - 1)) {
            // Going through loadMoreHandler runs loadMore in a later message rather than inside
            // the scroll callback.
            this.loadMoreHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * When a BlackRemoveEvent reports success, this drops the row at removePosition, with the same
     * bounds check as removeCallback. Events arrive through the EventCenter registration made in
     * onPageHide.
     */
    public void onEventMainThread(BlackRemoveEvent event) {
        if (event.isSuccess() && this.users != null && this.removePosition >= 0 && this.removePosition < this.users.size()) {
            this.users.remove(this.removePosition);
            this.adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Unregisters from EventCenter and drops queued load-more messages, so loadMore cannot run
     * after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        EventCenter.getInstance().unregister(this);
        if (this.loadMoreHandler != null) {
            this.loadMoreHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
