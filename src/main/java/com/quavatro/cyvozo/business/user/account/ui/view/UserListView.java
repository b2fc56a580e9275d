/*
 * Shows a user's follow or fans list page and hosts a FriendsView that does the list work.
 * onPageHide inflates the user_list layout, wires the title bar, add buttons and search row, works
 * out whether the list belongs to the logged-in user, and hands the page's view param to
 * FriendsView. onPageShow later sets the title from the type saved in onPageHide, so onPageHide
 * has to run first. The page lifecycle calls are forwarded to FriendsView.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.AccountManager;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.UserListContract;
import com.galleza.lovepiggy.UserListPresenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcFollowSearch;
import com.quavatro.cyvozo.tracker.Trackers;

public class UserListView extends CyvoZoBaseView implements View.OnClickListener, UserListContract.ViewCallback {

  private UserListPresenter presenter;
  /**
   * True only when the logged-in uid equals the user id parsed from the view param data; it
   * decides whether the search row is shown.
   */
  private boolean isSelf = false;

  /**
   * Compared against "type_fans" and "type_follows". Any other value leaves the title unset and
   * the search row hidden.
   */
  private String type;
  private String url;
  private GlobalTitleBar titleBar;
  private FriendsView friendsView;
  private ImageView ivAdd;
  private TextView tvAdd;
  private RelativeLayout searchContainer;
  private View lineView;


  public UserListView(Context context) {
    super(context);
  }

  @Override
  public void onPageHide() {
    super.onPageHide();
    this.setContentView(R.layout.user_list);

    // Keeps a reference to the outer view so the anonymous back listener can reach its context.
    final UserListView listView = this;

    titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
    // Back closes the hosting activity. The context must be an CyvoZoBaseActivity or the cast
    // throws.
    titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
      @Override
      public void onBackClick() {
          ((CyvoZoBaseActivity) listView.getContext()).finish();
      }
    });
    titleBar.setVisibleTitleBarView(View.GONE);
    ivAdd = (ImageView) findViewById(R.id.iv_add);
    ivAdd.setOnClickListener(this);
    tvAdd = (TextView) findViewById(R.id.tv_add);
    tvAdd.setOnClickListener(this);
    lineView = findViewById(R.id.line);

    presenter = new UserListPresenter(this);
    type = getViewParam().type;
    // Integer.parseInt throws NumberFormatException if data is not a decimal integer string. For
    // example, uid 1001 with data "1001" makes isSelf true, and data "abc" throws.
    isSelf = AccountManager.getInstance().getUid() == Integer.parseInt(getViewParam().data.toString());
    searchContainer = (RelativeLayout) findViewById(R.id.search_container);
    searchContainer.setOnClickListener(this);
    // The search row starts hidden and is shown, together with the divider, only on the user's own
    // follows list. An own fans list, or anyone else's list, keeps it hidden.
    searchContainer.setVisibility(View.GONE);
    if (isSelf) {
      if (!"type_fans".equals(type)) {
        if ("type_follows".equals(type)) {
          searchContainer.setVisibility(View.VISIBLE);
          lineView.setVisibility(View.VISIBLE);
        }
      }
    }
    friendsView = (FriendsView) findViewById(R.id.friends_view);
    // FriendsView gets the same view param, so it works on the same user and list type as this
    // page.
    friendsView.setViewParam(getViewParam());
    this.friendsView.onPageHide();
  }

  @Override
  public void onPageDestroy() {
    super.onPageDestroy();
    // friendsView is assigned only in onPageHide, so that must have run before this call.
    friendsView.onPageDestroy();
  }

  @Override
  public void onPageShow() {
      super.onPageShow();
      if ("type_fans".equals(type)) {
          titleBar.setTitle(ResUtils.getString(R.string.userhome_fans));
          titleBar.setStyle(2);
          titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {

              @Override
              public void onSubTitleClick() {
                  // The fans-page subtitle opens a web page only when url is non-empty. Otherwise
                  // the tap does nothing.
                  if (!StringUtils.isEmpty(url)) {
                      WebKitParam param = new WebKitParam(ResUtils.getString(R.string.fans_enter_skip), url);
                      InKeWebActivity.openLink(getContext(), param);
                  }
              }
          });
      } else if ("type_follows".equals(type)) {
          titleBar.setTitle(ResUtils.getString(R.string.userhome_followings));
          titleBar.setStyle(2);
      }
      friendsView.onPageShow();
  }

  @Override
  public void onClick(View v) {
      // The add icon and the add text share one path, which sends a tracking event and starts
      // search with the "ucfollow" source. The search row starts a plain search and sends no
      // tracking event.
      switch (v.getId()) {
          case R.id.iv_add:
          case R.id.tv_add:
              //快速搜索
              trackFollowSearch();
              DMGT.startSearchWithFrom(getContext(), "", "ucfollow");
              break;
          case R.id.search_container:
              DMGT.startSearch(getContext(), "");
              break;
          default:
              break;
      }
  }

  private void trackFollowSearch() {
      TrackUcFollowSearch trackUcFollowSearch = new TrackUcFollowSearch();
      Trackers.getInstance().sendTrackData(trackUcFollowSearch);
  }

  @Override
  public void onPageStart() {
    super.onPageStart();
   // Guarded because friendsView is set only in onPageHide and may still be null here.
   if (friendsView != null) {
     friendsView.onPageStart();
   }
  }
}
