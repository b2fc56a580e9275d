package com.quavatro.cyvozo.business.game.bubble.model;

import com.galleza.lovepiggy.drawTickMarks;
import com.galleza.lovepiggy.setImageResource;
import com.galleza.lovepiggy.setTranslationY;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;

/**
 * Every call takes a callback and returns the setTranslationY handle for the request it starts.
 */
public interface IGameBubbleModel {

    /**
     * The numbers are the values sent, not ordinals: ON is 2 and OFF is 1. Reordering the
     * constants changes nothing sent, but editing the numbers does.
     */
    public static enum InkeSwitch {
        ON(2),
        OFF(1);
        
        public final int value;

        private InkeSwitch(int val) {
            this.value = val;
        }
    }

    setTranslationY<drawTickMarks<GameBubbleConfig>> getConfig(setImageResource<drawTickMarks<GameBubbleConfig>> callback);

    setTranslationY<drawTickMarks<GameBubbleSwitch>> getSwitch(setImageResource<drawTickMarks<GameBubbleSwitch>> callback);

    setTranslationY<drawTickMarks<GameBubbleHammer>> getHammer(setImageResource<drawTickMarks<GameBubbleHammer>> callback);


    /**
     * offset and count page through the list. getRank also takes a day value, which it passes
     * through as is.
     */
    setTranslationY<drawTickMarks<GameBubbleReward>> getReward(int offset, int count, setImageResource<drawTickMarks<GameBubbleReward>> callback);

    setTranslationY<drawTickMarks<GameBubbleRank>> getRank(int day, int offset, int count, setImageResource<drawTickMarks<GameBubbleRank>> callback);


    setTranslationY<drawTickMarks<GameBubbleEnter>> enter(setImageResource<drawTickMarks<GameBubbleEnter>> callback);

    setTranslationY<drawTickMarks<GameBubbleBuy>> buy(int propId, int count, int cost, String liveId, setImageResource<drawTickMarks<GameBubbleBuy>> callback);

    setTranslationY<drawTickMarks<GameBubbleSetting>> setSetting(int id, InkeSwitch inkeSwitch, setImageResource<drawTickMarks<GameBubbleSetting>> callback);

}
