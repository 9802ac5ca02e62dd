/*
 * Builds a greenDAO session that holds the single DAO for saved chat messages. The session has its
 * own copy of the DAO configuration and an identity scope of the requested type.
 */
package com.fenrorex.chat.offline.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession
        extends AbstractDaoSession {

    private final DaoConfig chatOfflineSaveMsgEntityDaoConfig;

    private final ChatOfflineSaveMsgEntityDao chatOfflineSaveMsgEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for this DAO; otherwise get returns null and the clone
        // throws. Cloning keeps this session's identity scope apart from the scopes of other
        // sessions.
        chatOfflineSaveMsgEntityDaoConfig = daoConfigMap.get(ChatOfflineSaveMsgEntityDao.class).clone();
        chatOfflineSaveMsgEntityDaoConfig.initIdentityScope(type);

        chatOfflineSaveMsgEntityDao = new ChatOfflineSaveMsgEntityDao(
                chatOfflineSaveMsgEntityDaoConfig, this);

        registerDao(ChatOfflineSaveMsgEntity.class, chatOfflineSaveMsgEntityDao);
    }

    /**
     * Empties the entities cached in the identity scope.
     */
    public void clear() {
        chatOfflineSaveMsgEntityDaoConfig.clearIdentityScope();
    }

    public ChatOfflineSaveMsgEntityDao getChatOfflineSaveMsgEntityDao() {
        return chatOfflineSaveMsgEntityDao;
    }

}
