/*
 * Tests two rules of the common chat layer: TimeOutManager timers, and BaseChatModel's handling of
 * the A and B keys. The model runs against RecordingChat, which writes each engine call into the
 * shared calls list and reports itself busy once "busy" is in it. The tests assert on the exact
 * order of those recorded calls.
 */
package com.fenrorex.chat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.fenrorex.chat.common.inter.IChat;
import com.fenrorex.chat.common.model.BaseChatModel;
import com.fenrorex.chat.common.util.TimeOutManager;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    /**
     * A copy-on-write list, because timeout callbacks append to it while the test reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Test
    public void aTaskTimesOutOnceAndARemovedOneNever() throws Exception {
        TimeOutManager manager = new TimeOutManager(RuntimeEnvironment.getApplication());
        manager.setmCallback(sessionId -> calls.add("timeout:" + sessionId));
        Language language = ConfigUtils.INSTANCE.getLanguage(null, 0);
        // Tasks 1 and 2 both get 50 ms, but task 2 is removed before it can fire.
        manager.addTask(1, language, 50);
        manager.addTask(2, language, 50);
        manager.remove(2);
        // added again: only the new timer counts
        manager.addTask(3, language, 50);
        manager.addTask(3, language, 1000);
        // 300 ms is long enough for the 50 ms timer of task 1 but short of the 1000 ms timer that
        // replaced task 3's first one, so only task 1 fires and is then gone.
        Thread.sleep(300);
        assertEquals(List.of("timeout:1"), calls);
        assertFalse(manager.contains(1));
        assertTrue(manager.contains(3));
    }

    @Test
    public void onlyOneKeyRecognizesAtATime() {
        BaseChatModel model = model(new BaseChatModel.Property() {});
        // F1 starts recognition in language 0. F2 pressed while A holds the key starts nothing.
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
        // releasing B neither frees nor stops the key that A holds
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        assertFalse(model.startRecognitionB());
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        // Releasing F1 records "stop" and frees the key, so B can start recognition in language 3.
        assertTrue(model.startRecognitionB());
        assertEquals(List.of("start:0", "stop", "start:3"), calls);
    }

    @Test
    public void keysAreRefusedWhileTheEngineIsBusyOrKeysAreOff() {
        BaseChatModel busy = model(new BaseChatModel.Property() {});
        // Once busy, the model refuses to start. F1 is still consumed, and F3, which is no
        // configured key, is not. No engine call is recorded.
        calls.add("busy");
        assertFalse(busy.startRecognitionA());
        assertTrue(busy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        assertFalse(busy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3)));
        assertEquals(List.of("busy"), calls);

        // With key events off, dispatchKeyEvent must throw IllegalStateException; if it does not,
        // the AssertionError fails the test.
        BaseChatModel keysOff = model(new BaseChatModel.Property() {}.supportKeyEvent(false));
        try {
            keysOff.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
            throw new AssertionError("key events are off");
        } catch (IllegalStateException expected) {
        }
    }

    private BaseChatModel model(BaseChatModel.Property property) {
        // F1 is side A in language 0 and F2 is side B in language 3.
        property.keyA_code(KeyEvent.KEYCODE_F1).keyB_code(KeyEvent.KEYCODE_F2)
                .ALanguage(ConfigUtils.INSTANCE.getLanguage(null, 0))
                .BLanguage(ConfigUtils.INSTANCE.getLanguage(null, 3));
        BaseChatModel model = new BaseChatModel(RuntimeEnvironment.getApplication(), property);
        model.initIChat(new RecordingChat());
        return model;
    }

    /**
     * An engine that records what the model asks of it; busy once "busy" is recorded.
     */
    private class RecordingChat implements IChat {
        /**
         * Returns busy only after a test has added "busy" to the calls list.
         */
        public boolean isRecogntionOrTranslate() { return calls.contains("busy"); }
        public void startRecognition(Language language) { calls.add("start:" + language.getId()); }
        public void stopRecognition() { calls.add("stop"); }
        public void switchALanguage(Language language) { }
        public void switchBLanguage(Language language) { }
        public void startTranslate(TransRequest request) { }
        public void startTranslateSingle(TransRequest request) { }
        public void stopTranslate() { }
        public void play(String audioPath, int sessionId) { }
        public void stopPlay() { }
        public void startSynthesis(int sessionid, String txt, Language language, String synthesisAudioPath) { }
        public void startSynthesisSingle(int session, String dstFilePath, Language language, String content) { }
        public void stopSynthesis() { }
        public void setSession(long session) { }
        public void onDestroy() { }
    }
}
