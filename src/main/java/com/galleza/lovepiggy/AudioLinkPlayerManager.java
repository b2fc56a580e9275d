/*
 * Keeps one audio player per linked user, stored in bindInfoList, and reports each stream's voice
 * power to a listener. addLinkPlayer builds and starts a player for a link, replacing any player
 * already held for that user unless the address matches. syncLinks and updateLinkInfos bring the
 * list in line with server link lists: syncLinks adds entries and updateLinkInfos removes them or
 * updates their flags. switchUrl points every player at a new address when the local user goes on
 * or off the mic. The first successful add starts a 500 ms main-thread timer that calls the
 * listener, and release stops it, frees all players and resets the shared state.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.entity.LinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * 这个类用来实现多路拉流的处理：包括播放，静音等等管理
 */

public class AudioLinkPlayerManager implements VideoEvent.EventListener {

    /**
     * Chooses how addLinkPlayer builds a player: true uses pull_addr and sid, false uses slot + 1
     * with no sid.
     */
    private boolean linkMode = false;
    /**
     * Passed to players as the audio SID in link mode and when switching as sender; release resets
     * it to -1.
     */
    private int sid = -1;
    /**
     * Handle of the voice-power timer; when it is null or unsubscribed, startPushTimer may create
     * a new one.
     */
    private Subscription subscription;
    private VoicePowerListener listener;
    /**
     * Highest version other than -99 that updateLinkInfos has seen; removals from older updates
     * are skipped.
     */
    private long lastVersion = 0;

    /**
     * Holds one entry per linked user, because addLinkPlayer removes an existing entry for the
     * same user id before adding.
     */
    private List<LinkPlayer> bindInfoList = new ArrayList<>(4);

    public void setListener(VoicePowerListener listener) {
        this.listener = listener;
    }

    public void setLinkMode(boolean linkMode) {
        this.linkMode = linkMode;
    }

    /**
     * Called only from release; nulling the field lets a later add start a fresh timer.
     */
    private void unsubscribeTimer() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void startPushTimer() {
        // Returns early on a live subscription, so repeated adds do not stack timers;
        // onBackpressureDrop drops ticks when the main thread falls behind.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // 每 500 毫秒推送一次各路拉流的音量
        subscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(MainThreadScheduler.scheduler())
                .subscribe(new StreamSubscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e.fillInStackTrace() != null) {
                            Log.e("lampx呼吸灯", e.fillInStackTrace().getClass().getName());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        pushVoicePower();
                    }
                });
    }

    /**
     * Returns early after release, because release nulls the listener.
     */
    private void pushVoicePower() {
        if (listener == null || bindInfoList.isEmpty()) {
            return;
        }

        int count = bindInfoList.size();
        for (int i = 0; i < count; ++i) {
            LinkPlayer player = bindInfoList.get(i);
            if (player == null || player.player == null) {
                continue;
            }
            // Only playing players with a linkInfo are reported, each with a new AudioLinkInfo
            // that carries just the user and slot.
            if (player.player.isPlaying() && player.linkInfo != null) {
                int volume = player.player.getVoicePower();
                AudioLinkInfo info = new AudioLinkInfo();
                info.u = player.linkInfo.linkUserModel;
                info.slt = player.linkInfo.slot;
                listener.onVoicePower(info, volume);
            }
        }
    }

    /**
     * Returns false for null info, user id 0 or an empty streamUrl, and otherwise creates, starts
     * and stores a player, then returns true.
     */
    public boolean addLinkPlayer(LinkInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getLinkUserId() == 0) {
            return false;
        }

        if (StringChecks.isEmpty(info.streamUrl)) {
            return false;
        }

        LinkPlayer player = this.findByUserId(info.getLinkUserId());


        if (player != null) {
            // Which address counts as the same depends on AudioSettings.write(): pull_addr when
            // true, streamUrl otherwise. A match keeps the running player and returns false.
            if (AudioSettings.getInstance().write()) {
                if (TextUtils.equals(info.pull_addr, player.linkInfo.pull_addr)) {
                    String streamUrl = AudioStreamUrlManager.buildStreamUrl(player.linkInfo.slot, player.linkInfo.getLinkUserId(), info.streamUrl);
                    IKLog.w("linkx 准备添加拉流地址 已经有一个一模一样的：sid=%s, mIsLinkMode=%s, linkInfo=%s, streamUrl=%s", sid, linkMode, LinkInfoPrinter.toLogString(info), streamUrl);
                    return false;
                }
            } else {
                if (TextUtils.equals(info.streamUrl, player.linkInfo.streamUrl)) {
                    String streamUrl = AudioStreamUrlManager.buildStreamUrl(player.linkInfo.slot, player.linkInfo.getLinkUserId(), info.streamUrl);
                    IKLog.w("linkx 准备添加拉流地址 已经有一个一模一样的：sid=%s, mIsLinkMode=%s, linkInfo=%s, streamUrl=%s", sid, linkMode, LinkInfoPrinter.toLogString(info), streamUrl);
                    return false;
                }
            }

        }


        // Reached when the user has a player with a different address: it is stopped, released and
        // dropped, so the new entry replaces it.
        if (player != null) {
            // 需要干掉的原来绑定对象
            if (player.linkInfo != null) {
                IKLog.w("linkx 需要干掉的 " + LinkInfoPrinter.toLogString(player.linkInfo));
            }
            if (player.player != null) {
                if (player.player.isPlaying()) {
                    player.player.stop();
                }
                player.player.release();
                player.player = null;
            }

            if (!ListUtils.isEmpty(bindInfoList)) {
                IKLog.w("linkx 干掉前的bindInfoList-size:" + bindInfoList.size());

                bindInfoList.remove(player);

                IKLog.w("linkx 干掉后的bindInfoList-size:" + bindInfoList.size());
            }
        }

        VideoPlayer videoPlayer;
        LinkPlayer bindInfo = new LinkPlayer();
        bindInfo.linkInfo = info;

        // The default address is built from slot, user id and streamUrl; in link mode a non-null
        // pull_addr replaces it.
        String streamUrl = AudioStreamUrlManager.buildStreamUrl(info.slot, info.getLinkUserId(), info.streamUrl);
        if (linkMode) {
            if (bindInfo.linkInfo.pull_addr != null) {
                streamUrl = bindInfo.linkInfo.pull_addr;
            }
            IKLog.d("linkx 拉流地址(在麦上) linkMode videoPlayer.setStreamUrl:" + streamUrl);
            videoPlayer = new VideoPlayer(AppContext.get());
            videoPlayer.setAudioSID(sid);
            videoPlayer.setEventListener(this);
            videoPlayer.setStreamUrl(streamUrl, false);


            videoPlayer.start();
            setPlayerVolume(videoPlayer, AudioSettings.getInstance().getDefaultImpl());

        } else {

            // The player is built with slot + 1 and 1L, the same values switchPlayerUrl uses for
            // non-senders; for example slot 2 is passed as 3.
            videoPlayer = new VideoPlayer(AppContext.get(), bindInfo.linkInfo.slot + 1, 1L);
            videoPlayer.setStreamUrl(streamUrl, false);
            videoPlayer.setEventListener(this);

            videoPlayer.start();
            setPlayerVolume(videoPlayer, AudioSettings.getInstance().getDefaultImpl());
            IKLog.d("linkx 拉流地址(不在麦上) videoPlayer.setStreamUrl:" + streamUrl);
        }

        bindInfo.player = videoPlayer;
        bindInfoList.add(bindInfo);

        // Starts the voice-power timer on the first successful add; later calls return at once
        // while it runs.
        startPushTimer();


        return true;
    }

    /**
     * 设置player的音量
     */
    private void setPlayerVolume(VideoPlayer player, float volume) {
        // A null player is ignored, so callers need not check.
        if (player == null) {
            return;
        }
        player.setVolume(volume);
        IKLog.i("videoPlayer:" + player.getStreamURL() + "--setVolume:" + volume);
    }

    /**
     * Linear scan that returns the first entry whose linkInfo has the user id, skipping entries
     * with a null linkInfo.
     */
    private LinkPlayer findByUserId(int userId) {
        if (bindInfoList.size() == 0) {
            IKLog.i("AudioLRC::findByUserId() bindInfoList empty, userId=%s", userId);
            return null;
        }

        for (int i = 0; i < bindInfoList.size(); i++) {
            LinkPlayer bindInfo = bindInfoList.get(i);
            if (bindInfo.linkInfo != null && bindInfo.linkInfo.getLinkUserId() == userId) {
                return bindInfo;
            }
        }
        return null;
    }


    //停止拉流
    public void release() {
        // Stops the timer, then for each entry stops a playing player, releases it and nulls both
        // fields before the list is cleared.
        unsubscribeTimer();
        if (bindInfoList.size() > 0) {
            for (int i = 0; i < bindInfoList.size(); i++) {
                LinkPlayer bindInfo = bindInfoList.get(i);
                bindInfo.linkInfo = null;
                if (bindInfo.player != null) {
                    if (bindInfo.player.isPlaying()) {
                        bindInfo.player.stop();
                    }
                    bindInfo.player.release();
                    bindInfo.player = null;
                }
            }
            bindInfoList.clear();
        }
        // After this, addLinkPlayer builds players in non-link mode until setLinkMode(true) is
        // called again.
        linkMode = false;
        sid = -1;
        listener = null;
    }

    @Override
    public void onVideoEvent(int event) {

    }

    public void updateLinkInfos(List<AudioLinkInfo> list, long version) {

        LinkListDiffer differ = new LinkListDiffer();
        Set result = null;
        // A null or empty list frees every player whatever the version; only a version other than
        // -99 moves lastVersion.
        if (ListUtils.isEmpty(list) && bindInfoList != null) {
            for (LinkPlayer linkPlayer : bindInfoList) {
                if (linkPlayer.player != null) {
                    if (linkPlayer.player.isPlaying()) {
                        linkPlayer.player.stop();
                    }
                    linkPlayer.player.release();
                    linkPlayer.player = null;
                }
                linkPlayer.linkInfo = null;
            }
            bindInfoList.clear();
            if (version != -99) {
                lastVersion = Math.max(lastVersion, version);
            }
            return;
        } else if (list != null && bindInfoList != null) {
            // Each entry of the diff result is later cast to DiffEntry, and removeLinkPlayer drops
            // it when its value is a LinkPlayer.
            result = differ.diff(list, bindInfoList);

            // Copies dis_slt and mute from each incoming item onto every bound LinkInfo with the
            // same user id, before any version check.
            for (AudioLinkInfo linkItem : list) {
                for (int i = 0; i < bindInfoList.size(); i++) {
                    LinkInfo mLinkPlayer = bindInfoList.get(i).linkInfo;
                    if (mLinkPlayer.linkUserModel.id == linkItem.u.id) {
                        mLinkPlayer.dis_slt = linkItem.dis_slt;
                        mLinkPlayer.mute = linkItem.mute;
                    }
                }
            }
        }

        if (result != null && result.size() > 0) {
            // Removals apply only when the update is not older than lastVersion. Example: with
            // lastVersion 5, an update with version 4 skips removals, but dis_slt and mute are
            // still copied above; lastVersion stays 5 below.
            if (lastVersion <= version || version == -99) {
                AsyncChain.from(result).forEach(adapter -> removeLinkPlayer((LinkListDiffer.DiffEntry) adapter));
            }
        }

        // A version of -99 counts as unversioned: it never changes lastVersion, and its removals
        // always apply.
        if (version != -99) {
            lastVersion = Math.max(lastVersion, version);
        } else {
            IKLog.e("AudioLinkReceiverController.updateClubAudioLinkDisSlt version==-99 ");
        }
    }


    /**
     * Entries whose value is not a LinkPlayer are ignored; otherwise the player is stopped,
     * released and removed from the list.
     */
    private void removeLinkPlayer(LinkListDiffer.DiffEntry u) {
        if ((u.value) instanceof LinkPlayer) {
            LinkPlayer player = (LinkPlayer) u.value;
            if (player.player != null) {
                if (player.player.isPlaying()) {
                    player.player.stop();
                }
                player.player.release();
                player.player = null;
            }
            player.linkInfo = null;
            bindInfoList.remove(player);
        }

    }

    public void switchUrl(boolean isSender) {
        // Does nothing with no players, and skips entries that lack a player or linkInfo.
        if (bindInfoList.isEmpty()) {
            return;
        }
        IKLog.d("linkx 拉流地址 switchUrl--start:isSender=" + isSender);
        IKLog.i("AudioLinkReceiverController---switchUrl--start");
        for (LinkPlayer bindInfo : bindInfoList) {
            if (bindInfo == null || bindInfo.player == null || bindInfo.linkInfo == null) {
                continue;
            }
            // Senders switch to pull_addr, or the built URL when it is null, with sid. Others
            // switch to the raw streamUrl, not the URL built with buildStreamUrl, with slot + 1
            // and sid -1.
            String streamUrl = isSender ? bindInfo.linkInfo.pull_addr : bindInfo.linkInfo.streamUrl;
            if (isSender && streamUrl == null) {
                streamUrl = AudioStreamUrlManager.buildStreamUrl(bindInfo.linkInfo.slot, bindInfo.linkInfo.getLinkUserId(), bindInfo.linkInfo.streamUrl);
            }
            switchPlayerUrl(bindInfo.player, streamUrl, isSender, bindInfo.linkInfo.slot);
        }
    }

    private void switchPlayerUrl(VideoPlayer player, String streamUrl, boolean isSender, int slot) {
        IKLog.i("slot=%s, isSender=%s, streamUrl=%s", slot, isSender, streamUrl);
        IKLog.d("linkx 拉流地址 上下麦 switchUrl:slot=%s, isSender=%s, streamUrl=%s", slot, isSender, streamUrl);
        // A sender switch passes 0, 0L and sid; otherwise slot + 1, 1L and SID -1 match the
        // non-link constructor.
        if (isSender) {

            player.switchUrl(streamUrl, 0, 0L, sid);

        } else {
            player.switchUrl(streamUrl, slot + 1, 1L, -1);
        }
        // Switching resets each player to the default volume, overriding any value set through
        // setAudioVolume.
        setPlayerVolume(player, AudioSettings.getInstance().getDefaultImpl());

    }

    /**
     * 用于连麦列表的同步
     */
    public void syncLinks(List<AudioLinkInfo> audioLinkInfos, LiveModel liveModel) {
        // Only adds players, never removes users missing from the list; a null list does nothing.
        if (audioLinkInfos == null) {
            return;
        }

        List<LinkInfo> list = new ArrayList<>();

        for (AudioLinkInfo item : audioLinkInfos) {
            boolean exist = false;
            for (LinkPlayer bindInfo : bindInfoList) {
                if (item.u.id == bindInfo.linkInfo.linkUserModel.id) {
                    // A user already bound counts as present only if the address matches:
                    // pull_addr when write() is true, otherwise pull_cdn against the stored
                    // streamUrl.
                    if (AudioSettings.getInstance().write()) {
                        if (TextUtils.equals(item.pull_addr, bindInfo.linkInfo.pull_addr)) {
                            exist = true;
                            break;
                        }
                    } else {
                        if (TextUtils.equals(item.pull_cdn, bindInfo.linkInfo.streamUrl)) {
                            exist = true;
                            break;
                        }
                    }
                }
            }

            // Skips the local user; a user whose address changed goes to addLinkPlayer, which
            // replaces the old player.
            if (!exist && item.u.id != UserSession.getInstance().getUid()) {
                LinkInfo linkInfo = new LinkInfo();
                // dis_slt 0 marks the host.
                linkInfo.isHost = item.dis_slt == 0;
                linkInfo.linkUserModel = item.u;
                linkInfo.streamUrl = item.pull_cdn;
                linkInfo.pull_addr = item.pull_addr;
                linkInfo.slot = item.slt;
                linkInfo.dis_slt = item.dis_slt;
                linkInfo.location = item.location;
                linkInfo.liveModel = liveModel;

                list.add(linkInfo);
            }
        }

        // Adds are collected first and applied after the loops, because addLinkPlayer can remove
        // from bindInfoList, and changing it inside the for-each would throw
        // ConcurrentModificationException.
        for (LinkInfo linkInfo : list) {
            this.addLinkPlayer(linkInfo);
        }
    }

    /**
     * Applies only while a listener is set and only to playing players; later adds still get the
     * default volume. Exceptions are logged and swallowed.
     */
    public void setAudioVolume(float volume) {
        try {
            if (null != listener && !bindInfoList.isEmpty()) {
                int count = bindInfoList.size();
                for (int i = 0; i < count; ++i) {
                    LinkPlayer player = bindInfoList.get(i);
                    if (player == null || player.player == null || player.linkInfo == null) {
                        continue;
                    }
                    if (player.player.isPlaying()) {
                        setPlayerVolume(player.player, volume);
                    }
                }
            }
        } catch (Exception e) {
            IKLog.e("setAudioVolume:" + e.getMessage());
        }

    }


    /**
     * Pairs a link's data with the player pulling its stream; both are nulled when the player is
     * freed.
     */
    static class LinkPlayer {
        LinkInfo linkInfo;
        VideoPlayer player;
    }
}
