/*
 * Tests the saved-message store of the offline chat against Robolectric's application context. The
 * first test inserts 55 messages and checks that only the newest 50 remain and that paging below
 * an id returns the older kept rows. The second checks lookup, insert-or-update, and delete by id,
 * by entity and in bulk.
 */
package com.fenrorex.chat.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrorex.chat.offline.db.ChatOfflineSavemsgHelper;
import com.fenrorex.chat.offline.entity.ChatOfflineSaveMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineHistoryTest {
    private final ChatOfflineSavemsgHelper store = new ChatOfflineSavemsgHelper(RuntimeEnvironment.getApplication());

    private ChatOfflineSaveMsgEntity message(String text) {
        // The null id lets the store assign a new row id. The other fields are the same for every
        // message, so only the recognition text tells the rows apart.
        return new ChatOfflineSaveMsgEntity(null, text, "[en-US] " + text, 0, 3, System.currentTimeMillis(), true);
    }

    @Test
    public void keepsTheNewestFiftyAndPagesBelowAnId() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 55; i++) {
            ids.add(store.insert(message("m" + i)));
        }
        // -1 asks for the newest page, newest first. After 55 inserts it holds m54 down to m5, and
        // m4 (ids.get(4)) no longer exists, so only fifty rows are kept.
        List<ChatOfflineSaveMsgEntity> newest = store.getSaveMsgList(-1);
        assertEquals(50, newest.size());
        assertEquals("m54", newest.get(0).getRecognitionMsg());
        assertEquals("m5", newest.get(49).getRecognitionMsg());
        assertNull(store.queryWithId(ids.get(4)));

        // Paging below the id of m10 returns the kept rows older than it, m9 down to m5, which is
        // five rows with the newest first.
        List<ChatOfflineSaveMsgEntity> below = store.getSaveMsgList(ids.get(10));
        assertEquals(5, below.size());
        assertEquals("m9", below.get(0).getRecognitionMsg());
    }

    @Test
    public void looksUpUpdatesInsertsAndDeletes() {
        long first = store.insert(message("one"));
        // With a null id, insertOrUpdate inserts and returns the new row id.
        long second = store.insertOrUpdate(message("two"));
        assertEquals("two", store.queryWithId(second).getRecognitionMsg());

        ChatOfflineSaveMsgEntity changed = message("uno");
        // Given the id of an existing row, insertOrUpdate replaces that row and returns the same
        // id.
        changed.setId(first);
        assertEquals(first, (long) store.insertOrUpdate(changed));
        assertEquals("uno", store.queryWithId(first).getRecognitionMsg());

        store.delete(second);
        assertNull(store.queryWithId(second));
        // delete takes either an id or an entity. Once both rows are gone, the newest page is
        // empty.
        store.delete(store.queryWithId(first));
        assertTrue(store.getSaveMsgList(-1).isEmpty());
        store.insert(message("three"));
        store.deleteAll();
        assertTrue(store.getSaveMsgList(-1).isEmpty());
    }
}
