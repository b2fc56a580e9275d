package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Application bootstrap that registers the jump handlers and dispatches jumps
 * to the new router, falling back to the legacy one.
 */
public class RouterComponent extends BaseAppInit {

    /**
     * No work of its own beyond the base class; registration happens only in onAppCreate.
     */
    @Override
    public void onAppAttach(@NonNull Context appContext) {
        super.onAppAttach(appContext);
    }

    @Override
    public void onAppCreate(@NonNull Application appContext) {
        super.onAppCreate(appContext);
        // Runs after the base create step, so the base setup is done before any handler is
        // registered.
        registerChannels();
    }

    /**
     * Keys are the model names dispatchJump looks up; a model not listed here always falls through
     * to LegacyJumpDispatcher.
     */
    private void registerChannels() {
        ChannelRegistry.registerHandler("zmxy", new ZmxyAuthHandler());
        ChannelRegistry.registerHandler("audioroom", new RoomJumpHelper());
        ChannelRegistry.registerHandler("privatemsg", new findLargestTextSizeWhichFits());
        ChannelRegistry.registerHandler("personalhome", new ProfileRouteHandler());
        ChannelRegistry.registerHandler("charge", new ChargeHandler());
        ChannelRegistry.registerHandler("web", new WebHandler());
        ChannelRegistry.registerHandler("message", new MessageJumpHandler());
        ChannelRegistry.registerHandler("invitefriend", new InviteFriendRoute());
        ChannelRegistry.registerHandler("userrecall", new UserRecallHandler());
        ChannelRegistry.registerHandler("noble", new NobleHandler());
        ChannelRegistry.registerHandler("teenager_setting", new TeenagerSettingHandler());
        ChannelRegistry.registerHandler("family_detail", new FamilyDetailUriHandler());
        ChannelRegistry.registerHandler("family_message", new FamilyMessageUriHandler());
    }

    /**
     * If a handler is registered, the new router's result is returned as is, even when false; the
     * legacy dispatcher runs only for unregistered models.
     */
    public static boolean dispatchJump(Context context, String model, String url) {
        return dispatchJump(context, model, url, "");
    }

    /**
     * As {@link #dispatchJump(Context, String, String)}; from (where the link was opened) goes to
     * the handler and to {@link UrlRouter}.
     */
    public static boolean dispatchJump(Context context, String model, String url, String from) {
        if (ChannelRegistry.isRegistered(model)) {
            IKLog.i("lqy:使用新统跳处理");
            return ChannelRegistry.dispatch(context, model, url, from);
        } else {
            IKLog.i("lqy:新统跳无法处理，使用旧统跳");
        }
        return UrlRouter.handleUrl(context, url, from);
    }

    /**
     * Opens an app or web link: an app link whose pname has a registered handler by that handler,
     * any other link through {@link UrlRouter}. Returns whether the link was handled.
     */
    public static boolean openLink(Context context, String link, String from) {
        String model = UrlMatcher.isWebUrl(link) ? Uri.parse(link).getQueryParameter("pname") : null;
        return dispatchJump(context, model, link, from);
    }
}
