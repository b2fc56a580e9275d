// Stand-in for the custom cocos2d-x build's Spine event queue (not served by any registry). The
// engine is not rebuilt, so there is no scene to receive events and posted events are dropped.
package org.cocos2dx.lib;

import java.util.List;

public class SpineEventManager {
    private static final SpineEventManager INSTANCE = new SpineEventManager();

    private SpineEventManager() {
    }

    public static SpineEventManager ins() {
        return INSTANCE;
    }

    public void postEvent(int event, String operation, List<SpineHeadEntity> heads) {
    }

    public void postEvent(int event) {
    }
}
