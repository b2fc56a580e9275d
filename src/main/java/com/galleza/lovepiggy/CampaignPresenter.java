/*
 * Loads a list of campaign banners off the main thread, shows them in a banner view, and keeps
 * some banners current by polling their data endpoints. load() cancels all three subscriptions,
 * then requests the list. A non-null result goes to the view and then to scheduleRefresh, which
 * starts a repeating timer at the smallest refresh interval among eligible campaigns. On each
 * tick, every collected endpoint is fetched, and each returned item is attached to the campaign
 * with the same id before the view is told which position changed. pause() and destroy() cancel
 * the subscriptions; destroy() also detaches and nulls the view, so the guarded callbacks do
 * nothing afterwards.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.functions.Func1;

public class CampaignPresenter {
    private ObjectSupplier<String> urlSupplier;
    /**
     * Built in the constructor as a BannerPresenter; it is null once destroy() has run.
     */
    private BannerContract.Listener campaignView;
    private Subscription loadSubscription;
    private Subscription refreshSubscription;
    /**
     * Holds one round of endpoint fetches; each new round replaces and cancels the previous one.
     */
    private Subscription apiSubscription;

    public CampaignPresenter(ObjectSupplier<String> urlSupplier, BannerLayout bannerLayout, BannerAdapter.OnBannerClickListener campaignOnClickViewListener) {
        this.urlSupplier = urlSupplier;
        campaignView = new BannerPresenter(bannerLayout, campaignOnClickViewListener);
    }

    /**
     * Cancelling first means a reload never leaves an older timer or request delivering into the
     * view.
     */
    public void load() {
        unsubscribeRefresh();
        unsubscribeLoad();
        unsubscribeApi();
        loadSubscription = CampaignApi.requestCampaign(urlSupplier.get(), false)
                .subscribeOnScheduler(AppSchedulers.io())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(model -> onCampaignsLoaded(model), e -> onLoadError(e));
    }

    private void onCampaignsLoaded(CampaignModel campaignModel) {
        if (campaignModel != null) {
            List<CampaignModel.Campaign> campaigns = campaignModel.campaigns;
            if (campaignView != null) {
                campaignView.onCampaignsLoaded(campaigns);
            }
            // Refresh is scheduled only for a non-null model; a null model or an error sends null
            // to the view and starts no timer.
            scheduleRefresh(campaigns);
        } else {
            IKLog.d("Get campaign no data");
            if (campaignView != null) {
                campaignView.onCampaignsLoaded(null);
            }
        }
    }

    private void onLoadError(Throwable e) {
        IKLog.e("Get campaign failed, " + e.getMessage());
        if (campaignView != null) {
            campaignView.onCampaignsLoaded(null);
        }
    }

    public void pause() {
        unsubscribeLoad();
        unsubscribeRefresh();
        unsubscribeApi();
    }

    public void destroy() {
        unsubscribeRefresh();
        unsubscribeLoad();
        unsubscribeApi();
        campaignView.onDetach();
        campaignView = null;
    }

    private void scheduleRefresh(List<CampaignModel.Campaign> campaigns) {
        unsubscribeRefresh();
        ArrayList<String> dataAPIArray = new ArrayList<>();
        // Long.MAX_VALUE marks that no campaign qualified.
        long interval = Long.MAX_VALUE;
        if (campaigns != null) {
            for (CampaignModel.Campaign campaign : campaigns) {
                // A campaign qualifies only if it is started, has isUseAPI equal to 1 and has a
                // non-empty dataAPI. For example, qualifying intervals of 30000 and 10000 give a
                // 10000 ms timer.
                if (campaign.isStart && campaign.isUseAPI == 1 && !TextUtils.isEmpty(campaign.dataAPI)) {
                    interval = Math.min(interval, campaign.refreshInterval);
                    dataAPIArray.add(campaign.dataAPI);
                }
            }
        }
        // The timer starts only when at least one campaign qualified and the smallest interval is
        // positive, so a zero or negative interval disables refresh.
        IKLog.d("Campaign Banner interval: " + interval);
        // 取 banner 里最小的刷新间隔作为刷新频率
        if (interval < Long.MAX_VALUE && interval > 0 ) {
            // The tick handler captures this campaigns list and endpoint list, so every tick
            // updates these same Campaign objects.
            refreshSubscription = CallObservable.intervalOf(0, interval, TimeUnit.MILLISECONDS)
                    .subscribeOnScheduler(AppSchedulers.io())
                    .observeOnScheduler(MainThreadScheduler.mainThread())
                    .subscribeWith(tick -> onRefreshTick(campaigns,dataAPIArray,tick), e -> IKLog.e("CampaignPresenter", "定时刷新活动失败, " + e.getMessage()));
        }

    }


    private void onRefreshTick(List<CampaignModel.Campaign> campaigns,ArrayList<String> dataAPIs,Long tick ) {
         fetchApiData(campaigns,dataAPIs);
    }

    private void fetchApiData(List<CampaignModel.Campaign> campaigns,ArrayList<String> dataAPIs) {

        if(CollectionHelpers.isEmpty(dataAPIs)){
            return;
        }
        IKLog.d("CampaignPresenter ApiArray: " + dataAPIs.toString());
        // Cancelling here stops a slow round from still delivering while the next round runs.
        unsubscribeApi();
        apiSubscription = CallObservable.from(rx.Observable.from(dataAPIs.toArray(new String[0])))
                .flatMapEach(new Func1<String, CallObservable<CampaignItemData>>() {
                    @Override
                    public CallObservable<CampaignItemData> call(String s) {
                        // The base URL is read from the supplier on each request, so every round
                        // uses its current value.
                        return CampaignApi.requestCampaignItem(urlSupplier.get(), s);
                    }
                })
                .subscribeOnScheduler(AppSchedulers.io())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith((CampaignItemData result) -> {
                    updateCampaignItem(campaigns, result);
                },CampaignPresenter::logError);

    }

    /**
     * Matches by id with ==. Every position with that id is updated and reported, so an id found
     * at positions 1 and 3 triggers two view updates.
     */
    private void updateCampaignItem(List campaigns, CampaignItemData result) {
        if(result == null){
            return;
        }
        for (int i =0;i < campaigns.size();i++){
            if(result.getId() == ((CampaignModel.Campaign)campaigns.get(i)).id){
                Log.d("CampaignPresenter","banner_id: "+result.getId()+" position: "+i);
                ((CampaignModel.Campaign)campaigns.get(i)).campaignItemData = result;
                //刷新第i个banner
                if(campaignView != null){
                    campaignView.onCampaignChanged(i,(CampaignModel.Campaign)campaigns.get(i));
                }
            }
        }

    }

    /**
     * Error callback for item fetches; it logs the same message as list-load failures.
     */
    static void logError(Throwable e) {
        IKLog.e("Get campaign failed, " + e.getMessage());
    }

    /**
     * Clearing the field makes repeated calls harmless no-ops; the other two unsubscribe helpers
     * work the same way.
     */
    private void unsubscribeLoad() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    private void unsubscribeRefresh() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    private void unsubscribeApi() {
        if (apiSubscription != null) {
            apiSubscription.unsubscribe();
            apiSubscription = null;
        }
    }
}
