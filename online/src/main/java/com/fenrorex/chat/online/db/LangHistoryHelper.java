/*
 * Records which languages were picked for two slots, A and B, in the chat database. Selecting a
 * language for a slot clears that slot's flag on every flagged row, then sets the flag and the
 * slot's timestamp on the first row for that language id, creating the row if none exists. The
 * flags and timestamps drive the readers: the current selection for each slot and the five most
 * recently picked languages for each slot. getInstance keeps one shared instance built on the
 * application context.
 */
package com.fenrorex.chat.online.db;

import android.content.Context;

import com.fenrorex.chat.online.ChatOnlineConstants;
import com.fenrorex.chat.online.entity.DaoMaster;
import com.fenrorex.chat.online.entity.DaoSession;
import com.fenrorex.chat.online.entity.LangSelHistoryEntity;
import com.fenrorex.chat.online.entity.LangSelHistoryEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LangHistoryHelper {

    private static LangHistoryHelper helper;
    private LangSelHistoryEntityDao dao;

    /**
     * Opens the same database file as ChatOnlineSavemsgHelper, with its own connection and
     * session.
     */
    public LangHistoryHelper(Context context) {
        //获取数据库连接
        LangHistoryDaoDBHelper mDaoDBHelper = new LangHistoryDaoDBHelper(context, ChatOnlineConstants.CHATONLINE_DB_NAME);
        //获取数据库对象
        DaoMaster mDaoMaster = new DaoMaster(mDaoDBHelper.getWritableDatabase());
        //获取Dao对象管理者
        DaoSession mDaoSession = mDaoMaster.newSession();
        //获取具体表的dao操作对象
        dao = mDaoSession.getLangSelHistoryEntityDao();
    }

    /**
     * One helper per process, on the application context.
     */
    public static synchronized LangHistoryHelper getInstance(Context context) {
        if (helper == null) {
            helper = new LangHistoryHelper(context.getApplicationContext());
        }
        return helper;
    }

    /**
     * Only rows ever picked for slot A carry an A_date, so the null filter leaves out languages
     * chosen only for B; newest pick first, at most five rows.
     */
    public List<LangSelHistoryEntity> getHistoryALangList() {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.orderDesc(LangSelHistoryEntityDao.Properties.A_date);
        qb.where(LangSelHistoryEntityDao.Properties.A_date.isNotNull());
        qb.limit(5);
        return qb.list();
    }

    /**
     * Mirror of the A list using B_date; rows created by an A pick have no B_date and are left
     * out.
     */
    public List<LangSelHistoryEntity> getHistoryBLangList() {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.orderDesc(LangSelHistoryEntityDao.Properties.B_date);
        qb.where(LangSelHistoryEntityDao.Properties.B_date.isNotNull());
        qb.limit(5);
        return qb.list();
    }

    /***
     * 删除数据
     * @param entity
     */
    public void delete(LangSelHistoryEntity entity) {
        if (entity == null) {
            throw new NullPointerException("delete recordDBEntity fail entity is null");
        }
        dao.delete(entity);
    }

    /****
     * 删除所有
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * Normally one row carries the A flag, because insertALanguageHistory clears it everywhere
     * first; if several do, the one with the latest A_date is returned. Returns null when no row
     * is flagged.
     */
    public LangSelHistoryEntity getALanguageEntity() {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.where(LangSelHistoryEntityDao.Properties.Curr_select_A.eq(true));
        qb.orderDesc(LangSelHistoryEntityDao.Properties.A_date);
        List<LangSelHistoryEntity> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same rule for slot B, ordered by B_date.
     */
    public LangSelHistoryEntity getBLanguageEntity() {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.where(LangSelHistoryEntityDao.Properties.Curr_select_B.eq(true));
        qb.orderDesc(LangSelHistoryEntityDao.Properties.B_date);
        List<LangSelHistoryEntity> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Order matters: find the language's rows, clear the A flag on every flagged row, then flag
     * and timestamp the chosen row, so it ends as the only flagged one. Picking the same language
     * again just moves its A_date forward.
     */
    public void insertALanguageHistory(int languageId) {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.where(LangSelHistoryEntityDao.Properties.Lang_id.eq(String.valueOf(languageId)));
        //查询出该语言已有的数据
        List<LangSelHistoryEntity> list = qb.list();
        //置空所有已存在数据A语言状态
        QueryBuilder<LangSelHistoryEntity> allqb = dao.queryBuilder();
        List<LangSelHistoryEntity> ALangList = allqb.where(LangSelHistoryEntityDao.Properties.Curr_select_A.eq(true)).list();
        if (ALangList != null) {
            for (LangSelHistoryEntity entity : ALangList) {
                entity.setCurr_select_A(false);
                update(entity);
            }
        }
        LangSelHistoryEntity entity = null;
        // Reuses the first matching row, leaving its B flag and B_date as they were, so one
        // language can be current in both slots.
        if (list != null && list.size() > 0) {
            //若列表数据存在，取第一条数据，更改选中状态
            entity = list.get(0);
            entity.setCurr_select_A(true);
            entity.setA_date(System.currentTimeMillis());
            update(entity);
        } else {
            //若列表数据不存在，创建新实体，存入数据库中
            entity = new LangSelHistoryEntity();
            entity.setLang_id(languageId);
            entity.setCurr_select_A(true);
            entity.setCurr_select_B(false);
            entity.setA_date(System.currentTimeMillis());
            insert(entity);
        }
    }

    /**
     * Same sequence as insertALanguageHistory, applied to the B flag and B_date; a new row gets no
     * A_date and stays out of the A history list.
     */
    public void insertBLanguageHistory(int languageId) {
        QueryBuilder<LangSelHistoryEntity> qb = dao.queryBuilder();
        qb.where(LangSelHistoryEntityDao.Properties.Lang_id.eq(String.valueOf(languageId)));
        //查询出该语言已有的数据
        List<LangSelHistoryEntity> list = qb.list();
        //置空所有已存在数据B语言状态
        QueryBuilder<LangSelHistoryEntity> allqb = dao.queryBuilder();
        List<LangSelHistoryEntity> BLangList = allqb.where(LangSelHistoryEntityDao.Properties.Curr_select_B.eq(true)).list();
        if (BLangList != null) {
            for (LangSelHistoryEntity entity : BLangList) {
                entity.setCurr_select_B(false);
                update(entity);
            }
        }
        LangSelHistoryEntity entity = null;
        if (list != null && list.size() > 0) {
            //若列表数据存在，取第一条数据，更改选中状态
            entity = list.get(0);
            entity.setCurr_select_B(true);
            entity.setB_date(System.currentTimeMillis());
            update(entity);
        } else {
            //若列表数据不存在，创建新实体，存入数据库中
            entity = new LangSelHistoryEntity();
            entity.setLang_id(languageId);
            entity.setCurr_select_A(false);
            entity.setCurr_select_B(true);
            entity.setB_date(System.currentTimeMillis());
            insert(entity);
        }
    }

    /***
     * 插入数据
     * @param entity
     */
    public void insert(LangSelHistoryEntity entity) {
        // A null entity throws NullPointerException before reaching the DAO.
        if (entity == null) {
            throw new NullPointerException("insert recordDBEntity fail entity is null");
        }
        dao.insert(entity);
    }

    /***
     * 更新数据
     * @param entity
     */
    public void update(LangSelHistoryEntity entity) {
        // Update matches the row by the entity's key, so the entity must already have been stored.
        if (entity == null) {
            throw new NullPointerException("update recordDBEntity fail entity is null");
        }
        dao.update(entity);
    }

}
