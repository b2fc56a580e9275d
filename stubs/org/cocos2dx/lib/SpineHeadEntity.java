// Stand-in for the custom cocos2d-x build's Spine head entity (not served by any registry): a head
// image to put on a named bone of a named Spine skeleton.
package org.cocos2dx.lib;

import android.graphics.Bitmap;

public class SpineHeadEntity {
    public String boneName;
    public String spineName;
    public Bitmap bitmap;
}
