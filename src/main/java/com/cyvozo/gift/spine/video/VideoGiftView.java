/*
 * Plays a video gift only when INotificationSideChannel() is false, the event is present and the
 * event's receiver id equals the current room's creator id. Otherwise it returns or calls
 * cancel(). When the checks pass, the file path is set before cancelAll() is called, and stopVideo
 * and endVideo both just call cancel().
 */
package com.cyvozo.gift.spine.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.CurrentRoomService;
import com.galleza.lovepiggy.ServiceDirectory;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 播放视频礼物
 */
public class VideoGiftView extends GiftVideoView {

    public VideoGiftView(Context context) {
        super(context);
    }

    public VideoGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 处理指令播放视频礼物动画
     */
    public void playVideo(GiftModels.ScoreWallSizeInfo.SpineGiftEvent event) {
        IKLog.i("VideoGiftView playVideo: Play video gift animation");
        // A call made in this state is dropped without calling cancel().
        if (INotificationSideChannel() || event == null) {
            IKLog.i("event is null or video is playing");
            return;
        }

        // Only a "start_play" command without a path is cancelled here.
        if (event.what.equals("start_play") && event.filePath == null) {
            IKLog.i("VideoGiftView playVideo : String what = event.what endVideoPlay");
            cancel();
            return;
        }

        int current = ServiceDirectory.get(CurrentRoomService.class).getCurrentCreatorId();
        // A gift aimed at a creator other than the current one stops whatever is playing.
        if (event.receiverId != current) {
            // 主播状态不对，需要停下
            IKLog.i("VideoGiftView playVideo receiverId:%s  creatorId:%s", event.receiverId, current);
            cancel();
            return;
        }

        // The path must be set before cancelAll() for the new file to be used.
        setVideoPath(event.filePath);
        cancelAll();

    }


    /**
     * 停止视频播放
     */
    public void stopVideo() {
        cancel();
    }


    /**
     * 视频播放结束
     */
    public void endVideo() {
        cancel();
    }
}
