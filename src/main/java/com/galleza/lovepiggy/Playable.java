package com.galleza.lovepiggy;

import java.util.Map;

/**
 * 视频播放接口
 *
 */
public interface Playable {

    /**
     * 开始播放
     */
    void start();

    /**
     * 视频数据和界面的绑定
     *
     * @param playUrlOpt            播放选项
     * @param playUrl               拉流地址
     * @param initialOptions        初始参数
     * @param liveStateCallback     状态回调
     */
    void track(boolean playUrlOpt, @androidx.annotation.NonNull String playUrl,
        @androidx.annotation.NonNull Map<String, Object> initialOptions,
        @androidx.annotation.NonNull createFromParcel liveStateCallback);

    /**
     * 停止播放
     */
    void stop();
}
