/*
 * Keeps a capped history of saved chat messages in the local "chat_offline" greenDAO database. The
 * constructor opens the database and takes the message DAO from a new session, and every later
 * method works through that DAO. Each insert is followed by deleteAfterMax, which trims the table
 * toward 50 rows by dropping the oldest. Reads page backwards by descending id, 50 rows at a time.
 */
package com.fenrorex.chat.offline.db;

import android.content.Context;

import com.fenrorex.chat.offline.entity.ChatOfflineSaveMsgEntity;
import com.fenrorex.chat.offline.entity.ChatOfflineSaveMsgEntityDao;
import com.fenrorex.chat.offline.entity.DaoMaster;
import com.fenrorex.chat.offline.entity.DaoSession;

import java.util.List;


public class ChatOfflineSavemsgHelper {

    private ChatOfflineSaveMsgEntityDao dao;
    private static ChatOfflineSavemsgHelper helper;

    /**
     * Calls getWritableDatabase at construction, so any creation or upgrade of the schema happens
     * here, on the calling thread.
     */
    public ChatOfflineSavemsgHelper(Context context){
        DaoMaster.DevOpenHelper helper = new ChatOfflineSavemsgDaoDBHelper(context, "chat_offline");
        DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        dao = mDaoSession.getChatOfflineSaveMsgEntityDao();
    }


    /**
     * 分页查询，lastId 小于 0 时从最新一条开始
     */
    public List<ChatOfflineSaveMsgEntity> getSaveMsgList(long lastId) {
        // Example: a first call with -1 returns the newest 50 rows. Passing the smallest id of
        // that page, say 120, then returns the rows with ids below 120, again newest first.
        if(lastId < 0) {
            return dao.queryBuilder()
                    .orderDesc(ChatOfflineSaveMsgEntityDao.Properties.Id)
                    .limit(50)
                    .build().list();
        }else {
            return dao.queryBuilder().where(ChatOfflineSaveMsgEntityDao.Properties.Id.lt(lastId))
                    .orderDesc(ChatOfflineSaveMsgEntityDao.Properties.Id)
                    .limit(50)
                    .build().list();
        }
    }

    public ChatOfflineSaveMsgEntity queryWithId(long id) {
        return dao.queryBuilder()
                .where(ChatOfflineSaveMsgEntityDao.Properties.Id.eq(id))
                .unique();
    }

    public void delete(long id) {
        dao.deleteByKey(id);
    }

    /**
     * Returns the highest id left in the table after trimming, or null if the table ends up empty.
     * greenDAO's insert also writes the new row id back into the entity.
     */
    public Long insert(ChatOfflineSaveMsgEntity entity) {
        if(entity == null) {
            throw new NullPointerException("insert ChatSaveMsgEntity fail entity is null");
        }
        dao.insert(entity);
        deleteAfterMax();
        List<ChatOfflineSaveMsgEntity> list = dao.queryBuilder().orderDesc(ChatOfflineSaveMsgEntityDao.Properties.Id).limit(1)
                .list();
        if(list != null && list.size() > 0) {
            return list.get(0).getId();
        }
        return null;
    }

    /**
     * 删除多余的数据
     */
    private void deleteAfterMax() {
        // Removes at most one row per call. With 51 rows, descending order at offset 50 yields the
        // oldest row, and deleting it leaves 50. With 53 rows it deletes the 51st newest and
        // leaves 52.
        long count = dao.queryBuilder().count();
        if(count > 50L) {
            List<ChatOfflineSaveMsgEntity> deleteList = dao.queryBuilder()
                    .orderDesc(ChatOfflineSaveMsgEntityDao.Properties.Id).offset(50)
                    .limit(1).list();
            if(deleteList != null && deleteList.size() > 0) {
                dao.delete(deleteList.get(0));
            }

        }
    }


    public Long insertOrUpdate(ChatOfflineSaveMsgEntity entity) {
        if(entity == null) {
            throw new NullPointerException("insertOrUpdate ChatSaveMsgEntity fail entity is null");
        }
        // A null id skips the lookup and goes straight to insert. A set id that matches no row is
        // inserted with that id kept.
        ChatOfflineSaveMsgEntity tmp = entity.getId() == null ? null : dao.queryBuilder()
                .where(ChatOfflineSaveMsgEntityDao.Properties.Id.eq(entity.getId())).unique();
        if(tmp != null){
            entity.setId(tmp.getId());
            dao.update(entity);
        } else {
            dao.insert(entity);
        }
        deleteAfterMax();
        return entity.getId();
    }


    /**
     * 删除全部
     */
    public void deleteAll() {
        dao.deleteAll();
    }


    public void delete(ChatOfflineSaveMsgEntity entity) {
        dao.delete(entity);
    }
}
