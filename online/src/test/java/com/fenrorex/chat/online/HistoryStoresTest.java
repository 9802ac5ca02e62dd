/*
 * Runs ChatOnlineSavemsgHelper and LangHistoryHelper against Robolectric's database. The message
 * store is filled, read in pages, updated and emptied; the language history records side A and
 * side B choices and lists them. setUp first clears LangHistoryHelper's static instance, so each
 * test gets a helper built on that test's application.
 */
package com.fenrorex.chat.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrorex.chat.online.db.ChatOnlineSavemsgHelper;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.chat.online.entity.ChatOnlineSaveMsgEntity;
import com.fenrorex.chat.online.entity.LangSelHistoryEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoresTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the singleton outlives Robolectric's per-test application
        Field helper = LangHistoryHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private ChatOnlineSaveMsgEntity message(String text) {
        // The id is null, so insert assigns one.
        return new ChatOnlineSaveMsgEntity(null, text, "[en-US] " + text, 0, 3, System.currentTimeMillis(), true);
    }

    @Test
    public void onlineHistoryKeepsTheNewestFiftyAndPagesBelowAnId() {
        ChatOnlineSavemsgHelper store = new ChatOnlineSavemsgHelper(context);
        List<Long> ids = new ArrayList<>();
        // 55 rows go in, but the store keeps only the newest 50, so the oldest five, m0 to m4, are
        // removed, including ids.get(4).
        for (int i = 0; i < 55; i++) {
            ids.add(store.insert(message("m" + i)));
        }
        // An argument of -1 asks for the newest page, newest first: m54 down to m5.
        List<ChatOnlineSaveMsgEntity> newest = store.getSaveMsgList(-1);
        assertEquals(50, newest.size());
        assertEquals("m54", newest.get(0).getRecognitionMsg());
        assertEquals("m5", newest.get(49).getRecognitionMsg());
        assertNull(store.queryWithId(ids.get(4)));

        // Rows below the id of m10 that are still stored are m5 to m9: five rows, newest first.
        List<ChatOnlineSaveMsgEntity> below = store.getSaveMsgList(ids.get(10));
        assertEquals(5, below.size());
        assertEquals("m9", below.get(0).getRecognitionMsg());
    }

    @Test
    public void onlineHistoryLooksUpUpdatesAndDeletes() {
        ChatOnlineSavemsgHelper store = new ChatOnlineSavemsgHelper(context);
        long first = store.insert(message("one"));
        long second = store.insert(message("two"));
        assertEquals("one", store.queryWithId(first).getRecognitionMsg());

        ChatOnlineSaveMsgEntity changed = message("uno");
        changed.setId(first);
        // A row with an existing id is overwritten in place and keeps its id; a row without an id
        // is inserted and gets an id larger than any before it.
        assertEquals(first, (long) store.insertOrUpdate(changed));
        assertEquals("uno", store.queryWithId(first).getRecognitionMsg());
        long third = store.insertOrUpdate(message("three"));
        assertTrue(third > second);

        store.delete(second);
        assertNull(store.queryWithId(second));
        store.deleteAll();
        assertTrue(store.getSaveMsgList(-1).isEmpty());
    }

    @Test
    public void languageChoiceIsCurrentOnItsSideOnly() {
        LangHistoryHelper history = LangHistoryHelper.getInstance(context);
        history.insertALanguageHistory(0);
        history.insertBLanguageHistory(3);
        // A choosing 3 after B chose 3 leaves B's current choice alone, so both sides report 3.
        history.insertALanguageHistory(3);

        assertEquals(3, history.getALanguageEntity().getLang_id());
        assertEquals(3, history.getBLanguageEntity().getLang_id());
        // Changing B to 16 does not touch A's current row, which is still marked as not B's.
        history.insertBLanguageHistory(16);
        LangSelHistoryEntity a = history.getALanguageEntity();
        assertEquals(3, a.getLang_id());
        assertFalse(a.isCurr_select_B());
        assertEquals(16, history.getBLanguageEntity().getLang_id());
    }

    @Test
    public void eachSideListsItsLastFiveChoicesNewestFirst() throws Exception {
        LangHistoryHelper history = LangHistoryHelper.getInstance(context);
        // The seven choices include 1 twice. The 2 ms sleeps give each choice a distinct time, so
        // newest-first order is fixed. The repeated 1 moves to the front, and only five entries
        // are kept: 1, 76, 16, 12, 3, which drops 0.
        int[] choices = {0, 1, 3, 12, 16, 76, 1};
        for (int id : choices) {
            history.insertALanguageHistory(id);
            Thread.sleep(2);
        }
        history.insertBLanguageHistory(12);
        List<Integer> ids = new ArrayList<>();
        for (LangSelHistoryEntity entity : history.getHistoryALangList()) {
            ids.add(entity.getLang_id());
        }
        assertEquals(List.of(1, 76, 16, 12, 3), ids);
        // None of A's choices show up in B's list, which holds only its own single choice.
        assertEquals(1, history.getHistoryBLangList().size());
    }
}
