/*
 * Opens greenDAO access to the block, contact and message tables of one database: the constructor
 * copies each table's config, gives it an identity scope of the requested type, builds its DAO on
 * that config and registers it by entity class. clear empties those three scopes, and the getters
 * hand out the DAOs built here.
 */
package com.galleza.lovepiggy;

import com.ralmevia.chatdata.db.ChatBlockDao;
import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatMessageDao;
import com.ralmevia.chatdata.entity.ChatBlock;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The chat database session: holds the block, contact and message DAOs of one open database.
 */
public class ChatDaoSessionBase extends AbstractDaoSession {

    private final DaoConfig chatBlockDaoConfig;
    private final DaoConfig chatContactDaoConfig;
    private final DaoConfig chatMessageDaoConfig;

    private final ChatBlockDao chatBlockDao;
    private final ChatContactDao chatContactDao;
    private final ChatMessageDao chatMessageDao;

    public ChatDaoSessionBase(Database db, IdentityScopeType type,
                         Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for each DAO class, or get returns null and clone throws.
        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        chatBlockDaoConfig = daoConfigMap.get(ChatBlockDao.class).clone();
        chatBlockDaoConfig.initIdentityScope(type);

        chatContactDaoConfig = daoConfigMap.get(ChatContactDao.class).clone();
        chatContactDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chatBlockDao = new ChatBlockDao(chatBlockDaoConfig, this);
        chatContactDao = new ChatContactDao(chatContactDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);

        // Registration lets the session's generic entity methods find the DAO from an object's
        // class.
        registerDao(ChatBlock.class, chatBlockDao);
        registerDao(ChatContact.class, chatContactDao);
        registerDao(ChatMessage.class, chatMessageDao);
    }

    /**
     * Only the in-memory caches are dropped; stored rows are untouched and the next reads load
     * them again.
     */
    public void clear() {
        chatBlockDaoConfig.clearIdentityScope();
        chatContactDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
    }

    /** Loaded message ranges (CHAT_BLOCK). */
    public ChatBlockDao getChatBlockDao() {
        return chatBlockDao;
    }

    /** Contacts (CHAT_CONTACT). */
    public ChatContactDao getChatContactDao() {
        return chatContactDao;
    }

    /** Messages (CHAT_MESSAGE). */
    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }
}
