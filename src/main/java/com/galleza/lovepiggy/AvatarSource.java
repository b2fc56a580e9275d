/*
 * Read-only contract for an entity's id, name, avatar image and its avatar frame values.
 */
package com.galleza.lovepiggy;

public interface AvatarSource {

    String getId();

    String getName();

    String getAvatar();

    String getAvatarFrame();

    String getAvatarDyFrame();

    String getAvatarFramePlugin();

}
