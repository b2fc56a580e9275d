/*
 * Holds the share-template data (tips, marks, covers, share mark, title block and allowed web
 * domains) in one process-wide instance. requestTips first loads the copy cached in CacheStore,
 * once per process, and then fetches fresh data over HTTP. Only a successful response with
 * dm_error 0 is cached and applied. The getters prefer rootTips values when tipsLoaded is set and
 * fall back to the fields that applyTips filled.
 */
package com.quavatro.cyvozo.mechanism.newshare.template;

import com.galleza.lovepiggy.CacheStore;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.RequestCall;
import com.galleza.lovepiggy.HttpClient;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.ResponseWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.newshare.entity.LiveTagModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.RootTipsModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.ShareMarkModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.TipsModel;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TemplateManager {
    private static final TemplateManager INSTANCE = new TemplateManager();

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * These lists start empty rather than null. safeWebDomains, shareMark and shareTitleBlock stay
     * null until a model supplies them.
     */
    private ArrayList<TipsModel> tips = new ArrayList<>();
    private ArrayList<MarksModel> marks = new ArrayList<>();
    private ArrayList<LiveTagModel> covers = new ArrayList<>();
    private ArrayList<String> safeWebDomains;
    private ShareMarkModel shareMark;
    private ShareTitleBlockModel shareTitleBlock;

    private RootTipsModel rootTips;
    private boolean tipsLoaded = false;
    /**
     * Keeps the cache read in initTips to a single run, however many times requestTips is called.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private boolean isTipsLoaded() {
        return tipsLoaded;
    }

    public void requestTips() {
        // Applies cached data before the network call, so the getters have values while the
        // request is in flight or if it fails.
        initTips();
        fetchRootTips(new ResponseCallback<ResponseWrapper<RootTipsModel>>() {
            @Override
            public void onSuccess(ResponseWrapper<RootTipsModel> response) {
                RootTipsModel tipModel = response.getData();
                // A non-zero dm_error is treated as a failure: nothing is saved, and the current
                // values stay.
                if (tipModel != null && tipModel.dm_error == 0) {
                    saveTips(tipModel);
                    applyTips(tipModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).execute();
    }

    private TemplateManager() {
    }


    private void initTips() {
        if (initialized.compareAndSet(false, true)) {
            RootTipsModel tips = loadCachedTips();
            if (tips != null) {
                applyTips(tips);
            }
        }
    }

    private RootTipsModel loadCachedTips() {
        // When nothing was stored under "tips", the empty default is handed to the parser, and
        // initTips applies the result only when it is non-null.
        String jsonStr = CacheStore.getInstance().getString("tips", "");
        RootTipsModel tips = JsonUtils.fromJson(jsonStr, RootTipsModel.class);
        return tips;
    }

    private void saveTips(RootTipsModel tips) {
        String tipsStr = JsonUtils.toJson(tips);
        CacheStore.getInstance().putString("tips", tipsStr);
        // Commits right after putString so the saved tips persist.
        CacheStore.getInstance().commit();
    }

    @HttpAnnotations.Api(value = "App/api/live/tips", builder = InkeDefaultURLBuilder.class)
    static class GetShareTipsReq extends ParamEntity {
        private GetShareTipsReq() {
        }
    }

    /**
     * Returns the call without starting it; requestTips calls execute on it.
     */
    private static RequestCall<ResponseWrapper<RootTipsModel>> fetchRootTips(ResponseCallback<ResponseWrapper<RootTipsModel>> callback) {
        GetShareTipsReq req = new GetShareTipsReq();
        RequestCall<ResponseWrapper<RootTipsModel>> httpCall = HttpClient.request(req, new ResponseWrapper<>(RootTipsModel.class), callback, (byte) 0);
        return httpCall;
    }


    /**
     * Only non-empty lists and non-null objects replace the current values. For example, a
     * response with two tips and an empty covers list updates tips and keeps the old covers.
     */
    private void applyTips(RootTipsModel model) {
        if (model != null) {
            if (!CollectionUtils.isEmpty(model.getTips())) {
                this.tips = model.getTips();
            }
            if (!CollectionUtils.isEmpty(model.covers)) {
                this.covers = model.covers;
            }
            if (!CollectionUtils.isEmpty(model.marks)) {
                this.marks = model.marks;
            }
            if (model.share_mark != null) {
                this.shareMark = model.share_mark;
            }
            if (model.share_title_block != null) {
                this.shareTitleBlock = model.share_title_block;
            }
            if (!CollectionUtils.isEmpty(model.safe_web_domain)) {
                this.safeWebDomains = model.safe_web_domain;
            }
        }
    }

    public ArrayList<MarksModel> getMarks() {
        ArrayList<MarksModel> models;
        // Uses rootTips.marks only when tips are flagged loaded and that list is non-empty;
        // otherwise it returns the marks last applied.
        if (isTipsLoaded() && rootTips != null && !CollectionUtils.isEmpty(rootTips.marks)) {
            models = rootTips.marks;
        } else {
            models = marks;
        }
        return models;
    }

    public ArrayList<TipsModel> getTips() {
        ArrayList<TipsModel> models;
        if (isTipsLoaded() && rootTips != null && !CollectionUtils.isEmpty(rootTips.tips)) {
            models = rootTips.tips;
        } else {
            models = tips;
        }
        return models;
    }

    public ShareTitleBlockModel getShareTitleBlock() {
        ShareTitleBlockModel block;
        if (isTipsLoaded() && rootTips != null && rootTips.share_title_block != null) {
            block = rootTips.share_title_block;
        } else {
            block = shareTitleBlock;
        }
        return block;
    }

    public ArrayList<String> getSafeWebDomains() {
        ArrayList<String> domains;
        // Unlike the list getters above, this one checks only for null, so an empty but non-null
        // rootTips list would be returned.
        if (isTipsLoaded() && rootTips != null && rootTips.safe_web_domain != null) {
            domains = rootTips.safe_web_domain;
        } else {
            domains = safeWebDomains;
        }
        return domains;
    }


    @HttpAnnotations.Api(isPost = true, value = "App/api/live/share_tips", builder = InkeDefaultURLBuilder.class)
    static class GetSpecialShareTipsReq extends ParamEntity {
        public String live_uid;
        public String share_type;
        public String liveid;

        private GetSpecialShareTipsReq() {
        }
    }
}
