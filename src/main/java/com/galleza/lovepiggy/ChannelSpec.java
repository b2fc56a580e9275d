package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

/**
 * What a connection is made for: its user and its default command.
 */
public class ChannelSpec {
    public final UserInfo userInfo;
    public final UInt16 defaultCommand;

    public ChannelSpec(UserInfo userInfo, UInt16 defaultCommand) {
        this.userInfo = userInfo;
        this.defaultCommand = defaultCommand;
    }
}
