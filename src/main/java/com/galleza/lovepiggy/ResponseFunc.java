/*
 * Stateless Rx mapping function, shared through INSTANCE, that passes each
 * HomeBroadcastContentModel to BroadcastContentHelper.access$11100 and returns the same object.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

/**
 * <p>
 * 数据转化
 */
public final class ResponseFunc implements Func1<HomeBroadcastContentModel, HomeBroadcastContentModel> {
    public static final ResponseFunc INSTANCE = new ResponseFunc();

    private ResponseFunc() {}

    @Override
    public final HomeBroadcastContentModel call(HomeBroadcastContentModel model) {
        BroadcastContentHelper.access$11100(model);
        return model;
    }
}
