/*
 * Holds one DAO for each of the two entity types, ChatOnlineSaveMsgEntity and
 * LangSelHistoryEntity, over one database. The constructor clones each base DaoConfig, sets the
 * identity scope on the copy, builds the DAO on it and registers it by entity class, so clear()
 * empties only this session's caches.
 */
package com.fenrorex.chat.online.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatOnlineSaveMsgEntityDaoConfig;
    private final DaoConfig langSelHistoryEntityDaoConfig;

    private final ChatOnlineSaveMsgEntityDao chatOnlineSaveMsgEntityDao;
    private final LangSelHistoryEntityDao langSelHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope while the config in the map stays
        // unchanged.
        chatOnlineSaveMsgEntityDaoConfig = daoConfigMap.get(ChatOnlineSaveMsgEntityDao.class).clone();
        chatOnlineSaveMsgEntityDaoConfig.initIdentityScope(type);

        langSelHistoryEntityDaoConfig = daoConfigMap.get(LangSelHistoryEntityDao.class).clone();
        langSelHistoryEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config copy is ready, and receives this session.
        chatOnlineSaveMsgEntityDao = new ChatOnlineSaveMsgEntityDao(chatOnlineSaveMsgEntityDaoConfig, this);
        langSelHistoryEntityDao = new LangSelHistoryEntityDao(langSelHistoryEntityDaoConfig, this);

        registerDao(ChatOnlineSaveMsgEntity.class, chatOnlineSaveMsgEntityDao);
        registerDao(LangSelHistoryEntity.class, langSelHistoryEntityDao);
    }
    
    /**
     * Empties both identity scopes so later loads build fresh objects instead of returning cached
     * ones.
     */
    public void clear() {
        chatOnlineSaveMsgEntityDaoConfig.clearIdentityScope();
        langSelHistoryEntityDaoConfig.clearIdentityScope();
    }

    public ChatOnlineSaveMsgEntityDao getChatOnlineSaveMsgEntityDao() {
        return chatOnlineSaveMsgEntityDao;
    }

    public LangSelHistoryEntityDao getLangSelHistoryEntityDao() {
        return langSelHistoryEntityDao;
    }

}
