/*
 * Turns link strings into navigation. handleUrl sends urls accepted by UrlMatcher.isWebUrl to
 * openAppLink, Taobao or external urls to DMGT.openUriSafe, and other http urls to the in-app web
 * page through openWebLink. openAppLink reads the query parameters and dispatches on pname first,
 * then live, then a numeric user with a type. It starts screens at once and returns whether it
 * recognized the link. buildPushIntent maps much the same pname values to Intents that route
 * through PushTransActivity, and it starts nothing itself. All members are static and share no
 * state.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserInfoEditActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.follow.ui.UserListActivity;
import com.quavatro.cyvozo.business.user.search.ui.SearchActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 协议解析出口
 *
 */
public class UrlRouter {

  /**
   * url 解析
   *
   * @param context 上下文
   * @param url     链接
   * @param from    协议来源
   * @return true: 如果有处理; false: 没有处理
   */
  public static boolean handleUrl(Context context, String url, String from) {

    // A null context or an empty url is rejected before any matching, so the caller gets false.
    if (context == null || StringUtil.isEmpty(url)) {
      return false;
    }

    // The order of checks decides the route, because a url accepted by isWebUrl never reaches the
    // http test. Each Taobao-app branch runs only when that package is installed; otherwise the
    // url falls through to the later checks.
    if (UrlMatcher.isWebUrl(url)) {
      return openAppLink(context, url, from);
    } else if (UrlMatcher.isTaobaoUrl(url) && AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
      // After openUriSafe, this branch still reaches the final return false, and so does the
      // external-url branch below.
      DMGT.openUriSafe(context, url);
    } else if (UrlMatcher.isExternalUrl(url) && AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
      DMGT.openUriSafe(context, url);
    } else if (UrlMatcher.isHttpUrl(url)) {
      // openWebLink switches on from, so from must be non-null on this path, because a switch on a
      // null String throws NullPointerException.
      openWebLink(context, url, from);
      return true;
    }
    return false;
  }

  /**
   * 处理app内协议链接
   *
   * @param context 上下文
   * @param url     链接
   * @param from    打开协议的页面
   * @return true: 如果有处理; false: 没有处理
   */
  public static boolean openAppLink(Context context, String url, String from) {
    boolean resultFlag = false;
    if (null == context || StringUtil.isEmpty(url)) {
      return resultFlag;
    }

    Uri uri = Uri.parse(url);
    String app_pname = uri.getQueryParameter("pname");
    String app_from = uri.getQueryParameter("from");
    String app_option = uri.getQueryParameter("option");
    // A from parameter inside the url wins over the caller's value; the caller's value is only the
    // fallback when the url has none or it is empty.
    if (TextUtils.isEmpty(app_from)) {
      app_from = from;
    }
    String live = uri.getQueryParameter("live");
    String app_audioid_param = uri.getQueryParameter("audioliveid");
    String audio_userid_param = uri.getQueryParameter("audiouser");
    String app_string_product_id = uri.getQueryParameter("productid");
    String moneystr = uri.getQueryParameter("money");
    String numstr = uri.getQueryParameter("num");
    String record = uri.getQueryParameter("record");
    String userid = uri.getQueryParameter("user");

    String tab_key = uri.getQueryParameter("tab_key");

    String feedid = uri.getQueryParameter("feedid");

    String flag = uri.getQueryParameter("flag");
    String feedid2 = uri.getQueryParameter("feedId");

    // parseId maps a missing or non-numeric id to -1, which later branches read as "no user". A
    // real id of -1, or one too large for int, cannot be told apart from absence.
    int userid_param = parseId(userid);
    int audio_userid = parseId(audio_userid_param);
    String topic = uri.getQueryParameter("topic");
    // msgtype "2" becomes 0, and anything else, including absence, becomes 1; the result feeds the
    // privatemsg case.
    int msgtype = parseMsgType(uri.getQueryParameter("msgtype"));

    String tab = uri.getQueryParameter("tab");


    // resultFlag is set true before the switch, so every pname case that just breaks, even
    // livestream or recent, which do nothing, reports the link as handled. Only "none" and unknown
    // names reset it to false.
    if (!StringUtil.isEmpty(app_pname)) {
      resultFlag = true;
      switch (app_pname) {
        case "livestream":
          break;
        case "recent":
          break;
        case "charge":
          //充值功能
          ServiceDirectory.get(AppCompatButton.class).cancel(context, "uc", "click_charge", app_option);
          break;
        case "wake":
          //push唤醒
          String channel = uri.getQueryParameter("channel");
          StartupTracker.trackStartup(3, channel);
          break;
        case "search":
          DMGT.startSearch(context, "");
          break;
        case "tab":
          DMGT.startMainTab(context, tab_key);
          break;
        case "profileedit":
          DMGT.startUserInfoEdit(context, "", "uc");
          break;
        case "webshare":
          EventBus.getDefault().post(new WebShareEvent(null, true));
          break;
        case "following":
          DMGT.startUserList(context, "type_follows", UserSession.getInstance().getCurrentUserId());
          break;
        case "fans":
          DMGT.startUserList(context, "type_fans", UserSession.getInstance().getCurrentUserId());
          break;
        case "rn_favor":
          break;
        case "myincome":
          DMGT.openMyGain(context);
          break;
        case "setting":
          DMGT.startUserSetting(context);
          break;
        case "web"://唤起webview
          String url2 = uri.getQueryParameter("url");
          // The inner url must itself be http. The single-argument WebKitParam is used only when
          // the TemplateManager domain list is non-empty and the host matches it. An empty list, a
          // host that does not match, or an exception while matching all end in WebKitParam(url2,
          // false).
          if (UrlMatcher.isHttpUrl(url2)) {
            WebKitParam params = null;
            ArrayList<String> domainList = TemplateManager.getInstance().getSafeWebDomains();
            if (!ListUtils.isEmpty(domainList)) {
              try {
                if (isHostInDomains(url2, domainList)) {
                  params = new WebKitParam(url2);
                }
              } catch (Exception ex) {
                params = new WebKitParam(url2, false);
                ex.printStackTrace();
              }
            }
            if (params == null) {
              params = new WebKitParam(url2, false);
            }
            // This uses the resolved app_from, so a from parameter in the outer url reaches the
            // web page.
            params.setFrom(app_from);
            InKeWebActivity.openLink(context, params);
          }
          break;
        case "rn_ranklist":
          break;
        case "customerservice":
          DMGT.openCustomerService(context);
          break;
        case "personalcenter":
          DMGT.startMainToHall(context, 13);
          break;
        case "hallfollow":
          DMGT.startMainToHall(context, 7);
          break;
        case "audioroom":
          // Without audioliveid this case does nothing, yet the link still counts as handled.
          if (!StringUtil.isEmpty(app_audioid_param)) {
            final String app_roomid = app_audioid_param;
            String finalpage = uri.getQueryParameter("finalpage");
            String shareUid = uri.getQueryParameter("share_uid");
            int audioFinalshareUid = 0;
            // A missing or non-numeric share_uid leaves 0, since Integer.parseInt throws
            // NumberFormatException for both null and bad text.
            try {
              audioFinalshareUid = Integer.parseInt(shareUid);
            } catch (NumberFormatException e) {
              // 无效的share_uid按0处理
            }
            final boolean isHomeFinalPage = "home".equalsIgnoreCase(finalpage);
            final int finalshareUid = audioFinalshareUid;
            // app_from is reassigned above, so it is not effectively final; this copy lets the
            // anonymous callback capture it.
            final String f_app_from = app_from;
            AudioRoomHelper.joinRoom(new AudioRoomHelper.JoinCallback() {
              final boolean homeFinalPage = isHomeFinalPage;
              final String audioRoomId = app_roomid;

              @Override
              public void onJoined(String roomId) {
                // The room opened is the roomId that joinRoom hands back. The referer is built
                // from the resolved from, together with the parsed share uid.
                DMGT.gotoRoom(context, roomId, RefererHelper.INSTANCE.toReferer(f_app_from), finalshareUid, app_option);
              }
            }, app_roomid, audio_userid);
          }
          break;
        case "personalhome":
          // This is skipped when user is absent or unparsable. For example, user=abc gives -1, so
          // nothing opens, but the link still counts as handled.
          if (userid_param != -1) {
            DMGT.startUserHome(context, userid_param, "10");
          }
          break;
        case "none":
          // 认为不支持的协议
          resultFlag = false;
          break;
        case "topicDetail":
          String topicName = uri.getQueryParameter("topicName");
          String topicId = uri.getQueryParameter("topicId");
          break;
        case "contributionlist":
          if (userid_param != -1) {
            DMGT.startContributorRank(context, userid_param);
          }
          break;
        case "hallhot":
          DMGT.startMainToHall(context, 4);
          break;
        case "halldiscovery":
          DMGT.startMainToHall(context, 21);
          break;
        case "recommend":
          DMGT.startHomeRecommend(context);
          break;
        case "hallnew":
          DMGT.startMainToHall(context, 8);
          break;
        case "rn":
          String moduleName = uri.getQueryParameter("moduleName");
          break;
        case "message":
          // tab=2 opens the main screen's push tab. Any other tab value, or none, opens the chat
          // contacts list with sub "0".
          if ("2".equals(tab)) {
            DMGT.startMainTab(context, "push");
          } else {
            DMGT.startIMChatContacts(context, "push", "0");
          }
          break;
        case "privatemsg":
          // There is no -1 check here, so a missing user parameter reaches openPrivateMsg as -1.
          BlackManager.getInstance().openPrivateMsg(context, userid_param, msgtype);
          break;
        case "taxesIdentityAuthentication": {
          DMGT.openRealNameCertificate(context);
          break;
        }
        default:
          resultFlag = false;
          break;
      }
    } else if (!StringUtil.isEmpty(live)) {
      DMGT.gotoRoom(context, live, RefererHelper.INSTANCE.getDefaultReferer());
      resultFlag = true;
    } else if (userid_param != -1) {
      int type = parseType(uri.getQueryParameter("type"));
      if (type != -1) {
        resultFlag = true;
        switch (type) {
          case 0:
          case 1:
            // Types 0 and 1 pass the whole original url to openPageWithParams instead of single
            // parameters.
            DMGT.openPageWithParams(context, url);
            break;
          case 4:
            DMGT.startMainToHall(context, 4);
            break;
          case 5:
            DMGT.startUserHome(context, userid_param);
            break;
          case 6:
            DMGT.startContributorRank(context, userid_param);
            break;
          default:
            resultFlag = false;
            break;
        }
      }
    } else {
      resultFlag = false;
    }

    return resultFlag;
  }

  /**
   * 打开web连接
   *
   * @param url url地址
   */
  private static void openWebLink(Context context, String url, String from) {
    // For "ticker", the url goes into RequestParams with new=1, and the WebKitParam gets an empty
    // first argument plus those params. Every other source opens the url unchanged.
    switch (from) {
      case "ticker": {
        RequestParams params = new RequestParams(url);
        params.addParam("new", 1);
        WebKitParam webParams = new WebKitParam("", params);
        webParams.setFrom(from);
        InKeWebActivity.openLink(context, webParams);
        break;
      }
      default: {
        WebKitParam params = new WebKitParam(url);
        params.setFrom(from);
        InKeWebActivity.openLink(context, params);
        break;
      }
    }
  }

  private static boolean isHostInDomains(String url, ArrayList<String> domains) {
    // Any backslash in the url rejects it outright, before the host is parsed.
    if (url.indexOf('\\') >= 0) {
      return false;
    }
    String host = Uri.parse(url).getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    // Both host and domain are lowercased with Locale.US, so case never blocks a match and locale
    // rules such as the Turkish dotless i don't alter letters.
    host = host.toLowerCase(Locale.US);
    for (String domain : domains) {
      // Empty entries are skipped, so they can never match.
      if (TextUtils.isEmpty(domain)) {
        continue;
      }
      String d = domain.toLowerCase(Locale.US);
      // A match is the exact domain or a subdomain of it, and the added dot stops matches inside a
      // label. For example, example.com accepts example.com and m.example.com but not
      // badexample.com.
      if (host.equals(d) || host.endsWith("." + d)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns -1 for empty input, non-numeric text or a value outside int range; callers treat -1 as
   * "no type".
   */
  public static int parseType(String string) {
    if (StringUtil.isEmpty(string)) {
      return -1;
    }

    int templen = -1;
    try {
      templen = Integer.parseInt(string);
    } catch (Exception ex) {
      templen = -1;
    }
    return templen;
  }

  /**
   * Follows the same rules as parseType; to openAppLink and buildPushIntent, -1 means "no user
   * id".
   */
  public static int parseId(String string) {
    if (StringUtil.isEmpty(string)) {
      return -1;
    }

    int templen = -1;
    try {
      templen = Integer.parseInt(string);
    } catch (Exception ex) {
      templen = -1;
    }
    return templen;
  }

  /**
   * Only "2" gives 0. "1", any other number, empty input and unparsable text all give 1.
   */
  public static int parseMsgType(String string) {
    if (StringUtil.isEmpty(string)) {
      return 1;
    }
    try {
      int i = Integer.parseInt(string);
      if (i == 1) {
        return 1;
      } else if (i == 2) {
        return 0;
      } else {
        return 1;
      }
    } catch (Exception ex) {

    }
    return 1;
  }

  public static String getQueryParam(String url, String pname) {
    String res = "";
    try {
      if (StringUtil.isEmpty(url) || StringUtil.isEmpty(pname)) {
        return res;
      }
      if (!url.contains("//?")) {
        url = url.replace("//", "//?");
      }
      Uri uri = Uri.parse(url);
      res = uri.getQueryParameter(pname);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return res;
  }


  /**
   * Builds, but does not start, an intent for the model's link. It returns null when context,
   * model or link is missing, or when the link maps to no target.
   */
  public static Intent buildPushIntent(Context context, PushModel model) {
    String url = (null != model) ? model.link : null;
    if (null == context || StringUtil.isEmpty(url)) {
      return null;
    }
    Intent intent = null;
    // An http link goes straight to the web page and returns early, so unlike the other routes no
    // intent data is set.
    if (UrlMatcher.isHttpUrl(url)) {
      WebKitParam webKitParam = new WebKitParam(url);
      // Every intent targets PushTransActivity, and the real destination's canonical class name
      // travels in PUSH_TO_WHERE next to screen-specific extras.
      intent = new Intent(context, PushTransActivity.class);
      intent.putExtra("PUSH_TO_WHERE", InKeWebActivity.class.getCanonicalName());
      Bundle bundle = new Bundle();
      bundle.putSerializable("WEBKIT_PARAMS", webKitParam);
      intent.putExtras(bundle);
      intent.putExtra("PUSH_MODEL", model);
      return intent;
    } else {
      // Like getQueryParam, but only the first "//" becomes "//?". The rewritten url is also the
      // one later set as the intent data.
      if (!url.contains("//?")) {
        url = url.replaceFirst("//", "//?");
      }
      Uri uri = Uri.parse(url);
      String pname = uri.getQueryParameter("pname");
      String live = uri.getQueryParameter("live");
      String userid = uri.getQueryParameter("user");
      String record = uri.getQueryParameter("record");
      String topic = uri.getQueryParameter("topic");
      String msgtype = uri.getQueryParameter("msgtype");
      String feedid = uri.getQueryParameter("feedid");

      String tab = uri.getQueryParameter("tab");
      String tabKey = uri.getQueryParameter("tabKey");

      String feedId = uri.getQueryParameter("feedid");

      // The same -1 rule as in openAppLink applies: personalhome and the user/type fallback build
      // nothing when user is missing.
      int userid_int = parseId(userid);
      // Only some pnames produce an intent. Cases that just break, such as livestream, tab,
      // myincome, none or privatemsg, and names not listed, all leave it null, so the method
      // returns null for them.
      if (!StringUtil.isEmpty(pname)) {
        switch (pname) {
          case "livestream":

            break;
          case "recent":

            break;
          case "charge":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("enter_type", "uc");
            intent.putExtra("PUSH_TO_WHERE", ChargeActivity.class.getCanonicalName());
            break;
          case "search":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", SearchActivity.class.getCanonicalName());
            intent.putExtra("keyword", "");
            intent.putExtra("from", "push");
            break;
          case "tab":

            break;
          case "profileedit":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", UserInfoEditActivity.class.getCanonicalName());
            intent.putExtra("transforImageUrlFromLocal", "");
            intent.putExtra("from", "push");
            break;
          case "webshare":

            break;
          case "following":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
            intent.putExtra("friend_type", "type_follows");
            intent.putExtra("userid", UserSession.getInstance().getCurrentUserId());
            break;
          case "fans":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
            intent.putExtra("friend_type", "type_fans");
            intent.putExtra("userid", UserSession.getInstance().getCurrentUserId());
            break;
          case "rn_favor":
            break;
          case "myincome":

            break;
          case "setting":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", UserSettingActivity.class.getCanonicalName());
            break;
          case "web":
            String url2 = uri.getQueryParameter("url");
            if (UrlMatcher.isHttpUrl(url2)) {
              WebKitParam webkitParam = new WebKitParam(url2);
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", InKeWebActivity.class.getCanonicalName());
              Bundle bundle = new Bundle();
              bundle.putSerializable("WEBKIT_PARAMS", webkitParam);
              intent.putExtras(bundle);
              // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
              // This case sets it; other cases leave the flags unchanged.
              if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
            }
            break;
          case "rn_ranklist":

            break;
          case "customerservice":
            //暂时不支持 push跳进客服界面
            break;
          case "personalcenter":
            // The push_to_hall numbers here (13, 7, 21, 4, 8) match those that openAppLink passes
            // to startMainToHall, so they must change together. user_from_push carries the
            // rewritten url.
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            intent.putExtra("push_to_hall", 13);
            break;
          case "hallfollow":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            intent.putExtra("push_to_hall", 7);
            break;
          case "audioroom":
            // audioroom and recommend send only the url to MainActivity, with no hall number.
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            break;
          case "personalhome":
            if (userid_int != -1) {
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", OtherUserHomeActivity.class.getCanonicalName());
              intent.putExtra("user_id", userid_int);
              intent.putExtra("from_private_chat", false);
              intent.putExtra("source_from", "push");
            }
            break;
          case "halldiscovery":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            intent.putExtra("push_to_hall", 21);
            break;
          case "none":

            break;
          case "contributionlist":
            break;
          case "hallhot":

            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            intent.putExtra("push_to_hall", 4);

            break;
          case "recommend":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            break;
          case "hallnew":
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
            intent.putExtra("user_from_push", url);
            intent.putExtra("push_to_hall", 8);
            break;
          case "rn":
            break;
          case "message":
            // This mirrors openAppLink's message case, except that tab=2 opens the greeting screen
            // here instead of a main tab.
            if ("2".equals(tab)) {
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", IMGreetActivity.class.getCanonicalName());
              intent.putExtra("pv_enter", "push");
            } else {
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", IMChatContactsActivity.class.getCanonicalName());
              intent.putExtra("pv_enter", "push");
              intent.putExtra("pv_sub", "0");
            }
            break;
          case "privatemsg":

            break;
        }
      } else if (userid_int != -1) {
        // Types 0, 1, 3, 4 and 5 are handled. Type 3 opens the current user's fans list whatever
        // user the url names. Type 6, which openAppLink handles, yields null here.
        int type = parseType(uri.getQueryParameter("type"));
        if (type != -1) {
          switch (type) {
            case 0:
            case 1:
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
              intent.putExtra("user_from_push", url);
              break;
            case 3:
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", UserListActivity.class.getCanonicalName());
              intent.putExtra("friend_type", "type_fans");
              intent.putExtra("userid", UserSession.getInstance().getCurrentUserId());
              break;
            case 4:
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", MainActivity.class.getCanonicalName());
              intent.putExtra("user_from_push", url);
              intent.putExtra("push_to_hall", 4);
              break;
            case 5:
              intent = new Intent(context, PushTransActivity.class);
              intent.putExtra("PUSH_TO_WHERE", OtherUserHomeActivity.class.getCanonicalName());
              intent.putExtra("user_id", userid_int);
              intent.putExtra("source_from", "push");
              intent.putExtra("from_private_chat", false);
              break;
          }
        }
      }
    }
    // Every intent from the non-http path gets the model and the rewritten url as its data, so the
    // receiver sees the "//?" form.
    if (intent != null) {
      intent.putExtra("PUSH_MODEL", model);
      intent.setData(Uri.parse(url));
    }
    return intent;
  }

}
