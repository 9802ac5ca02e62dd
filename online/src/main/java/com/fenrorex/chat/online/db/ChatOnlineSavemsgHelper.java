/*
 * Stores recognised and translated chat messages in the CHAT_ONLINE_SAVE_MSG_ENTITY table through
 * a greenDAO DAO opened on the chat database. Reads page backwards by id, newest first, MAX_COUNT
 * rows at a time. Both write paths, insert and insertOrUpdate, call deleteAfterMax afterwards,
 * which drops the row just past the newest MAX_COUNT so the table stays near the cap.
 */
package com.fenrorex.chat.online.db;

import android.content.Context;

import com.fenrorex.chat.online.ChatOnlineConstants;
import com.fenrorex.chat.online.entity.ChatOnlineSaveMsgEntity;
import com.fenrorex.chat.online.entity.ChatOnlineSaveMsgEntityDao;
import com.fenrorex.chat.online.entity.DaoMaster;
import com.fenrorex.chat.online.entity.DaoSession;

import java.util.List;

public class ChatOnlineSavemsgHelper {
    private static ChatOnlineSavemsgHelper helper;
    private ChatOnlineSaveMsgEntityDao dao;
    /**
     * Each instance opens its own writable connection on CHATONLINE_DB_NAME, the same database
     * file LangHistoryHelper opens.
     */
    public ChatOnlineSavemsgHelper(Context context) {
        //获取数据库连接
        ChatOnlineSavemsgDaoDBHelper mDaoDBHelper = new ChatOnlineSavemsgDaoDBHelper(context,ChatOnlineConstants.CHATONLINE_DB_NAME);
        //获取数据库对象
        DaoMaster mDaoMaster = new DaoMaster(mDaoDBHelper.getWritableDatabase());
        //获取Dao对象管理者
        DaoSession mDaoSession = mDaoMaster.newSession();
        //获取具体表的dao操作对象
        dao = mDaoSession.getChatOnlineSaveMsgEntityDao();
    }

    /****
     * 获取分页数据
     * @param currId 起始id
     * @return
     */
    public List<ChatOnlineSaveMsgEntity> getSaveMsgList(long currId){
        // A negative currId asks for the first page: the 50 highest ids, newest first.
        if(currId<0){
            return dao.queryBuilder().orderDesc(ChatOnlineSaveMsgEntityDao.Properties.Id).limit(ChatOnlineConstants.MAX_COUNT).build().list();
        }
        // Later pages take ids strictly below currId, so passing the smallest id of the previous
        // page works: after a page of ids 120 down to 71, currId 71 returns 70 downward, up to 50
        // rows, and an empty list once past the oldest row.
        return dao.queryBuilder().where(ChatOnlineSaveMsgEntityDao.Properties.Id.lt(currId)).orderDesc(ChatOnlineSaveMsgEntityDao.Properties.Id).limit(ChatOnlineConstants.MAX_COUNT).build().list();
    }

    /****
     * 根据id查询数据
     * @param id
     * @return
     */
    public ChatOnlineSaveMsgEntity queryWithId(long id){
        // unique() returns null when no row has this id.
        return dao.queryBuilder().where(ChatOnlineSaveMsgEntityDao.Properties.Id.eq(id)).unique();
    }

    /****
     * 删除数据
     * @param id
     */
    public void delete(long id){
        dao.deleteByKey(id);
    }
    /**
     * Needs a non-null entity; returns the highest id left in the table after trimming, which is
     * the new row's id when SQLite assigned it.
     */
    public Long insert(ChatOnlineSaveMsgEntity entity){
        if(entity==null){
            throw new NullPointerException("insert ChatSaveMsgEntity fail entity is null");
        }
        dao.insert(entity);
        deleteAfterMax();
        // Reads back the newest row rather than the entity's own id; the null return happens only
        // if the table is empty.
        List<ChatOnlineSaveMsgEntity> list = dao.queryBuilder().orderDesc(ChatOnlineSaveMsgEntityDao.Properties.Id).limit(1).list();
        if(list!=null&&list.size()>0){
            return list.get(0).getId();
        }
        return null;
    }

    /**
     * With 51 rows and MAX_COUNT 50, offset 50 in newest-first order picks the 51st row, the
     * oldest, and deletes it. Only one row goes per call, so a table already at 53 rows drops to
     * 52.
     */
    private void deleteAfterMax(){
        long count = dao.queryBuilder().count();
        if(count> ChatOnlineConstants.MAX_COUNT){
            List<ChatOnlineSaveMsgEntity> deleteList = dao.queryBuilder().orderDesc(ChatOnlineSaveMsgEntityDao.Properties.Id).offset(ChatOnlineConstants.MAX_COUNT).limit(1).list();
            if(deleteList!=null&&deleteList.size()>0){
                dao.delete(deleteList.get(0));
            }
        }
    }

    /***
     * 插入或更新数据库
     * @param entity
     */
    public Long insertOrUpdate(ChatOnlineSaveMsgEntity entity){
        if(entity==null){
            throw new NullPointerException("insertOrUpdate ChatSaveMsgEntity fail entity is null");
        }
        //先查询数据库是否已有相同id的数据
        ChatOnlineSaveMsgEntity tmp = entity.getId() == null ? null : dao.queryBuilder().where(ChatOnlineSaveMsgEntityDao.Properties.Id.eq(entity.getId())).unique();
        // A row with the same id is overwritten in place; otherwise the entity is inserted,
        // keeping a caller-set id or taking the one SQLite assigns, which the DAO writes back into
        // it.
        if(tmp!=null){
            entity.setId(tmp.getId());
            dao.update(entity);
        }else{
            dao.insert(entity);
        }
        // Trimming runs after both branches, so an insert past the cap still removes the surplus
        // row.
        deleteAfterMax();
        // The entity's own id: the updated row's, or the one the insert gave it.
        return entity.getId();
    }

    /***
     * 删除全部数据
     */
    public void deleteAll(){
        dao.deleteAll();
    }

    /***
     * 删除指定数据
     * @param entity
     */
    public void delete(ChatOnlineSaveMsgEntity entity){
        dao.delete(entity);
    }
}
