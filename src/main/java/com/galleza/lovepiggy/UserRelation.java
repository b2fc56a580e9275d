package com.galleza.lovepiggy;

import java.io.Serializable;

/**
 * The blacklist state between the current user and user id (App/api/user/blackstat): stat is
 * "normal", "blacklist" (I blocked them), "defriend" (they blocked me) or "mutual".
 */
public class UserRelation implements Serializable {
    private static final long serialVersionUID = 1;

    @JsonField(name = "id")
    public int id;

    @JsonField(name = "stat")
    public String stat;
}
