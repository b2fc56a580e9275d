/*
 * Shows campaign banners in a RecyclerView. It keeps its own copy of the campaign list and binds
 * each position to a campaign. It picks the banner image and optional overlays by whether the
 * campaign has started and by its item type, "pk" or "normal". Taps are passed to a single
 * registered listener. trackShow sends a show event for a position. formatCount shortens large
 * counts with "w" and "e" suffixes.
 */
package com.quavatro.cyvozo.common.widget.campaign;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.AssetTypefaceCache;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveActivityShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter uses the raw view holder type, so onBindViewHolder casts the holder back to
 * BannerViewHolder.
 */
public class BannerAdapter extends RecyclerView.Adapter {


    /**
     * The adapter owns this copy of the caller's list. Changes to the caller's list show only
     * after updateData.
     */
    private List<CampaignModel.Campaign> campaigns;

    private OnBannerClickListener listener;


    public BannerAdapter(List<CampaignModel.Campaign> list) {
        // Copying here means the later clear and addAll in updateData never touch the list the
        // caller passed in.
        campaigns = new ArrayList<>(list);
    }

    /**
     * Replaces the contents in place and redraws every item, because there is no per-item diff.
     */
    public void updateData(List<CampaignModel.Campaign> list) {
        campaigns.clear();
        campaigns.addAll(list);
        notifyDataSetChanged();
    }

    public void updateCampaign(int pos,CampaignModel.Campaign campaign){
        // A position at or past the end is ignored, so a position left over from before a
        // shrinking updateData does nothing.
        if (campaigns != null && campaigns.size() > pos) {
            campaigns.set(pos, campaign);
            notifyItemChanged(pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createBannerViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createBannerViewHolder returns a BannerViewHolder. A subclass
        // that overrides it must keep returning that type.
        bindBanner((BannerViewHolder) viewHolder, i);
    }

    @NonNull
    public BannerViewHolder createBannerViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BannerViewHolder.create(viewGroup);
    }

    public void bindBanner(@NonNull BannerViewHolder bannerViewHolder, int i) {
        if (campaigns == null || campaigns.isEmpty())
            return;
        int size = campaigns.size();
        // The modulo wraps positions beyond the list. For example, with 3 campaigns, position 7
        // binds campaign 1.
        final CampaignModel.Campaign campaign = campaigns.get(i % size);
        //默认隐藏所有可选视图
        bannerViewHolder.textFirst.setVisibility(View.GONE);
        bannerViewHolder.textSecond.setVisibility(View.GONE);
        bannerViewHolder.userHead.setVisibility(View.GONE);
        bannerViewHolder.playerAScore.setVisibility(View.GONE);
        // Holders are recycled, so overlays from the last campaign bound here must be cleared. The
        // heads use INVISIBLE rather than GONE so they keep their space in the layout.
        bannerViewHolder.playerAHead.setVisibility(View.INVISIBLE);
        bannerViewHolder.playerBScore.setVisibility(View.GONE);
        bannerViewHolder.playerBHead.setVisibility(View.INVISIBLE);

        // The image falls back in layers: imgUrl, then startImgUrl once started, then a non-empty
        // pk background or normal icon.
        String imgUrl = campaign.imgUrl;
        boolean isRunningEvent = campaign.isStart;
        if (isRunningEvent) {

            imgUrl = campaign.startImgUrl;

            CampaignItemData itemData = campaign.campaignItemData;
            // The digit typeface comes from the asset cache on each bind of a started campaign. It
            // is shared by the scores and the text slots.
            Typeface dinnumTypeface = AssetTypefaceCache.getInstance().getTypeface(ApplicationContextHolder.getAppContext().getAssets(), "DINCond-Bold-Num-Regular.ttf");

            if (itemData != null) {
                String itemType = itemData.getItemType();
                // Item types other than "pk" and "normal" show only the image with no overlays.
                switch (itemType) {
                    case "pk":
                        CampaignItemData.PKData pkData = itemData.getPkData();
                        if (pkData != null) {
                            CampaignItemData.PlayerInfo playerA = pkData.getPlayerA();
                            CampaignItemData.PlayerInfo playerB = pkData.getPlayerB();
                            if (playerA != null) {
                                bannerViewHolder.playerAScore.setVisibility(View.VISIBLE);
                                // The score shows whenever the player is present. The head stays
                                // INVISIBLE if the portrait is empty.
                                bannerViewHolder.playerAScore.setText(formatCount(playerA.getCounter()));
                                bannerViewHolder.playerAScore.setTypeface(dinnumTypeface);

                                if (!TextUtils.isEmpty(playerA.getPortrait())) {
                                    bannerViewHolder.playerAHead.setVisibility(View.VISIBLE);
                                    bannerViewHolder.playerAHead.setImageURI(ImageUrls.fullPortraitUrl(playerA.getPortrait()));
                                }
                            }

                            if (playerB != null) {
                                bannerViewHolder.playerBScore.setVisibility(View.VISIBLE);
                                bannerViewHolder.playerBScore.setText(formatCount(playerB.getCounter()));
                                bannerViewHolder.playerBScore.setTypeface(dinnumTypeface);

                                if (!TextUtils.isEmpty(playerB.getPortrait())) {
                                    bannerViewHolder.playerBHead.setVisibility(View.VISIBLE);
                                    bannerViewHolder.playerBHead.setImageURI(ImageUrls.fullPortraitUrl(playerB.getPortrait()));
                                }
                            }

                            // A non-empty pk background replaces startImgUrl as the banner image.
                            if (!TextUtils.isEmpty(pkData.getBg())) {
                                imgUrl = pkData.getBg();
                            }
                        }
                        break;
                    case "normal":
                        CampaignItemData.ActData actData = itemData.getActData();
                        if (actData != null) {
                            if (actData.getContents() != null) {
                                // The content index picks the slot. Index 0 fills textFirst and
                                // any later index fills textSecond. With three entries, the third
                                // overwrites the second.
                                for (int index = 0; index < actData.getContents().size(); index++) {
                                    CampaignItemData.ContentInfo info = actData.getContents().get(index);
                                    String type = info.getType();
                                    if (type != null && type.equals("text") && !TextUtils.isEmpty(info.getDataString())) {
                                        bindText(bannerViewHolder, index, info.getDataString(), dinnumTypeface);
                                    }
                                    // A countdown of zero or less leaves its slot hidden, so an
                                    // ended countdown shows nothing.
                                    if (type != null && type.equals("cd") && info.getCountDown() > 0) {
                                        bindText(bannerViewHolder, index, formatCountDown(info.getCountDown()), dinnumTypeface);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(actData.getPortrait())) {
                                bannerViewHolder.userHead.setVisibility(View.VISIBLE);
                                bannerViewHolder.userHead.setImageURI(ImageUrls.fullPortraitUrl(actData.getPortrait()));
                            }
                            if (!TextUtils.isEmpty(actData.getIcon())) {
                                imgUrl = actData.getIcon();
                            }
                        }
                        break;
                }
            }
        }

        // This runs for every campaign, started or not, so the image always reflects the latest
        // choice above.
        bannerViewHolder.itemImage.setImageURI(imgUrl);
        // The listener is set again on each bind so the lambda captures the campaign now shown,
        // not the one from a recycled holder.
        bannerViewHolder.itemView.setOnClickListener((View v) -> {
            onCampaignClick(campaign, v);
        });
    }

    /**
     * A public hook that subclasses can override. It dispatches only when a listener is set.
     */
    public void onCampaignClick(CampaignModel.Campaign campaign, View v) {
        dispatchClick(campaign, v);
    }

    private void dispatchClick(CampaignModel.Campaign campaign, View v) {
        if (listener != null) {
            listener.onBannerClick(campaign);
        }
    }

    @Override
    public int getItemCount() {
        return campaigns == null ? 0 : campaigns.size();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike bindBanner, this does not wrap pos by the list size. Out-of-range positions send
     * nothing. The campaign id is sent as a string.
     */
    public void trackShow(int pos) {
        if (campaigns != null && campaigns.size() > pos) {
            TrackLiveActivityShow show = new TrackLiveActivityShow();
            show.activity_id = String.valueOf(campaigns.get(pos).id);
            Trackers.getInstance().sendTrackData(show);
        }
    }

    private void bindText(BannerViewHolder viewHolder, int index, String text, Typeface typeface) {
        // Only two text slots exist, so every index other than 0 goes to textSecond.
        if (index == 0) {
            viewHolder.textFirst.setVisibility(View.VISIBLE);
            viewHolder.textFirst.setText(text);
            viewHolder.textFirst.setTypeface(typeface);
        } else {
            viewHolder.textSecond.setVisibility(View.VISIBLE);
            viewHolder.textSecond.setText(text);
            viewHolder.textSecond.setTypeface(typeface);
        }
    }

    /**
     * countDown is in seconds, and any leftover seconds are dropped. Example: 90061 gives day 1
     * and a remainder of 3661, then hour "01", then min "01", and uses the string with days.
     * Example: 3599 gives day 0, hour "00" and min "59", and uses the string without days.
     */
    private String formatCountDown(int countDown) {
        int day = 0;
        int hour = 0;
        int min = 0;
        day = countDown / (24 * 60 * 60);
        int remainSec = countDown % (24 * 60 * 60);

        hour = remainSec / (60 * 60);
        String hourStr = String.valueOf(hour);
        if (hour == 0){
            hourStr = "00";
        }else if (hour < 10) {
            hourStr = "0" + hour;
        }

        remainSec = remainSec % (60 * 60);
        min = remainSec / 60;
        String minStr = "00";
        if (min != 0) {
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = String.valueOf(min);
            }
        }

        if (day == 0) {
            return ApplicationContextHolder.getResString(R.string.campaign_count_down_no_day, hourStr, minStr);
        } else {
            return ApplicationContextHolder.getResString(R.string.campaign_count_down, day, hourStr, minStr);
        }
    }


    /**
     * Below 100000 the count is printed as is, negatives included. Example: 123456 becomes
     * 12.3456, cut down to "12.3w". 100000 becomes "10.0w". 5678901 becomes "567w". 123456789
     * becomes "1.2e". DecimalFormat uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String formatCount(int count){
        String result;
        if((double) count < 100000.0D) {
            result = String.valueOf(count);
        } else if((double) count >= 100000.0D && (double) count < 1000000.0D) {
            double d = (double)count / 10000.0D;
            // RoundingMode.DOWN truncates, so 99.99w shows as "99.9w" and never rounds up to the
            // next band.
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            result = format.format(d) + "w";
        } else if((double) count >= 1000000.0D && (double) count < 1.0E8D) {
            result = (int)((double)count / 10000.0D) + "w";
        } else if((double) count >= 1.0E8D && (double) count < 1.0E10D) {
            double d = (double)count / 1.0E8D;
            DecimalFormat format = new DecimalFormat("###.0");
            format.setRoundingMode(RoundingMode.DOWN);
            result = format.format(d) + "e";
        } else if((double) count < 9.99E10D) {
            result = (int)((double)count / 1.0E8D) + "e";
        } else {
            result = "999+e";
        }
        return result;
    }


    /**
     * Receives the campaign bound to the tapped banner.
     */
    public interface OnBannerClickListener {
        void onBannerClick(CampaignModel.Campaign campaign);
    }

    /**
     * Looks up every overlay view once so that binding does not repeat findViewById on each
     * scroll.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView itemImage;
        public SimpleDraweeView userHead;
        public TextView textFirst;
        public TextView textSecond;

        public SimpleDraweeView playerAHead;
        public TextView playerAScore;
        public SimpleDraweeView playerBHead;
        public TextView playerBScore;


        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image_view);
            userHead = itemView.findViewById(R.id.campaign_user_head);
            textFirst = itemView.findViewById(R.id.campaign_text_first);
            textSecond = itemView.findViewById(R.id.campaign_text_second);

            playerAHead = itemView.findViewById(R.id.pk_player_a_head);
            playerAScore = itemView.findViewById(R.id.pk_player_a_score);
            playerBHead = itemView.findViewById(R.id.pk_player_b_head);
            playerBScore = itemView.findViewById(R.id.pk_player_b_score);
        }

        public static BannerViewHolder create(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view itself. The parent
            // is passed only so the layout params resolve.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_banner_item, parent, false);
            return new BannerViewHolder(itemView);
        }
    }
}
