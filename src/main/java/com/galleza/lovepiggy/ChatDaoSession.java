/*
 * Adds no behaviour of its own: the constructor passes the database, identity scope type and DAO
 * config map straight to ChatDaoSessionBase, which builds and registers the DAOs.
 */
package com.galleza.lovepiggy;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session ChatDaoMaster opens; the DAOs live in ChatDaoSessionBase.
 */
public class ChatDaoSession extends ChatDaoSessionBase {

    public ChatDaoSession(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db, type, daoConfigMap);
    }
}
