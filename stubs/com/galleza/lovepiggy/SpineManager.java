// Stand-in for the Spine engine's gift resource reader (the custom cocos2d-x Spine build is not in
// this build): the engine's resource description of a gift cannot be read here, so every gift reads
// as one with no head-image slots. The head entities for a described gift are still made from its
// slots.
package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import com.cyvozo.gift.spine.model.SpineHeadModel;

import org.cocos2dx.lib.SpineHeadEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class SpineManager {
    private static final SpineManager INSTANCE = new SpineManager();

    private SpineManager() {
    }

    public static SpineManager getInstance() {
        return INSTANCE;
    }

    /** The description of the gift at path (no head-image slots here). */
    public Observable<SpineHeadModel> getSpineHeadModel(String path) {
        return Observable.just(new SpineHeadModel());
    }

    /**
     * One entity per head-image slot of the gift: the first slot of each part gets the sender's
     * image (avatar), the others the receiver's (avatarBack).
     */
    public List<SpineHeadEntity> getSpineHeadCocoList(SpineHeadModel model, Bitmap avatar, Bitmap avatarBack) {
        List<SpineHeadEntity> list = new ArrayList<>();
        if (model == null || model.param == null) {
            return list;
        }
        for (SpineHeadModel.SpineTextHeadModel part : model.param) {
            if (part == null || part.texHead == null) {
                continue;
            }
            for (int i = 0; i < part.texHead.size(); i++) {
                SpineHeadModel.TexHeadBean head = part.texHead.get(i);
                if (head == null) {
                    continue;
                }
                SpineHeadEntity entity = new SpineHeadEntity();
                entity.spineName = head.spineName;
                entity.boneName = head.boneName;
                entity.bitmap = i == 0 ? avatar : avatarBack;
                list.add(entity);
            }
        }
        return list;
    }
}
