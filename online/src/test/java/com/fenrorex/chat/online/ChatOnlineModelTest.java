/*
 * Runs ChatOnlineModel under Robolectric with two push-to-talk keys, one for each side of the
 * conversation. Each key press and release goes through dispatchKeyEvent. The Recorder callback
 * turns every report into a tagged string in events and every translation into an entry in
 * translations. Tests queue a phrase with say before pressing a key, then poll those lists with
 * await, because recognition, translation and speech finish on other threads. Free storage and the
 * network state are set per test to drive the noStorage and noNetwork paths.
 */
package com.fenrorex.chat.online;

import static com.fenrorex.chat.common.TestSupport.await;
import static com.fenrorex.chat.common.TestSupport.freeStorageMb;
import static com.fenrorex.chat.common.TestSupport.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.chat.common.entity.TranslateResult;
import com.fenrorex.chat.online.db.ChatOnlineSavemsgHelper;
import com.fenrorex.chat.online.entity.ChatOnlineSaveMsgEntity;
import com.fenrorex.chat.online.impl.ChatOnlineImpl;
import com.fenrorex.chat.online.inter.IChatOnlineCallback;
import com.fenrorex.chat.online.model.ChatOnlineModel;
import com.fenrorex.model.ai.recognizer.InterimResult;
import com.fenrorex.model.ai.recognizer.RecognizerReply;
import com.fenrorex.model.ai.synthesis.SynthesisReply;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.utils.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatOnlineModelTest {
    /**
     * F1 and F2 act as the A and B keys only because setUp passes them to keyA_code and keyB_code.
     */
    private static final int KEY_A = KeyEvent.KEYCODE_F1;
    private static final int KEY_B = KeyEvent.KEYCODE_F2;

    private Context context;
    private Language mandarin;
    private Language english;
    /**
     * Copy-on-write lists let callback threads append while the test thread searches and streams
     * them, with no ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<TranslateResult> translations = new CopyOnWriteArrayList<>();
    private ChatOnlineModel.ChatOnlineProperty property;
    private ChatOnlineModel model;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The 1024 MB default is far enough above the storage limit that only the two threshold
        // tests, which set 300 and 301, meet it.
        freeStorageMb(1024);
        // Language index 0 becomes side A and index 3 side B. Later asserts expect text translated
        // to B to be tagged [en-US] and text translated to A to be tagged [zh-CN].
        mandarin = ConfigUtils.INSTANCE.getLanguage(context, 0);
        english = ConfigUtils.INSTANCE.getLanguage(context, 3);
        property = new ChatOnlineModel.ChatOnlineProperty();
        property.callback(new Recorder()).keyA_code(KEY_A).keyB_code(KEY_B).ALanguage(mandarin).BLanguage(english);
        model = property.build(context);
    }

    private void press(int key) {
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    /**
     * The key is released only after heard turns true, so recognition has taken in the queued
     * phrase before the release stops it.
     */
    private void talk(int key, String phrase) {
        say(phrase);
        press(key);
        await(TestSupport::heard);
        release(key);
    }

    private void release(int key) {
        model.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private boolean has(String event) {
        return events.contains(event);
    }

    @Test
    public void keyATalksFromAToB() {
        talk(KEY_A, "你好");
        await(() -> has("speakFinish"));

        assertTrue(has("recognition:你好"));
        TranslateResult result = translations.get(0);
        assertEquals("[en-US] 你好", result.getReply().getResultText());
        ChatOnlineSaveMsgEntity row = new ChatOnlineSavemsgHelper(context).queryWithId(result.getId());
        assertEquals("你好", row.getRecognitionMsg());
        assertEquals("[en-US] 你好", row.getTranlsteMsg());
        assertTrue(row.isA());
        // substring(10) removes the ten-character "synthesis:" tag, which leaves the text argument
        // of onSynthesisResult; here that is the path of the audio file.
        String audio = events.stream().filter(e -> e.startsWith("synthesis:")).findFirst().get().substring(10);
        // The file name ends in B's tag, and the file has audio in it.
        assertTrue(audio.endsWith("_en-US.pcm") && new File(audio).length() > 0);
        // indexOf gives the first occurrence of each tag, so this checks that speaking started
        // before it finished.
        assertTrue(events.indexOf("speakStart") < events.indexOf("speakFinish"));
    }

    @Test
    public void keyBTalksFromBToA() {
        talk(KEY_B, "hello");
        await(() -> has("speakFinish"));

        assertTrue(has("recognition:hello"));
        TranslateResult result = translations.get(0);
        assertEquals("[zh-CN] hello", result.getReply().getResultText());
        // The row saved for a B-key turn is stored with isA false.
        assertFalse(new ChatOnlineSavemsgHelper(context).queryWithId(result.getId()).isA());
    }

    @Test
    public void secondPressIsRefusedWhileRecognitionOrTranslationRuns() {
        say("一");
        press(KEY_A);
        // While A's recognition is running, starting B is refused.
        assertFalse(model.startRecognitionB());
        await(TestSupport::heard);
        release(KEY_A);
        await(() -> has("recognition:一"));
        // the translation is still on its way
        assertFalse(model.startRecognitionA());
        await(() -> has("speakFinish"));
        say("二");
        // After speaking finishes, the model accepts a new start. stopRecognition ends that start
        // so nothing is left running.
        assertTrue(model.startRecognitionB());
        model.stopRecognition();
    }

    @Test
    public void theEngineRefusesASecondStartWhileItRecognizes() {
        // The engine shares the property, and so the Recorder, which means its translations still
        // reach the list.
        ChatOnlineImpl engine = new ChatOnlineImpl(context, property);
        say("你好");
        engine.startRecognition(mandarin);
        assertTrue(engine.isRecogntionOrTranslate());
        // This second start, with the other language, is ignored: the result below is still
        // translated to en-US from the first start.
        engine.startRecognition(english);
        await(TestSupport::heard);
        engine.stopRecognition();
        await(() -> !translations.isEmpty());
        assertEquals("[en-US] 你好", translations.get(0).getReply().getResultText());
    }

    @Test
    public void replayPlaysAFileAgainAndStopPlayStopsIt() throws Exception {
        File file = new File(context.getFilesDir(), "long.pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 16000 × 2 × 3 = 96000 zero bytes, which lasts 3 seconds if played as 16000 two-byte
            // samples a second. Finishing in under 2000 ms shows that stopPlay cut the playback
            // short.
            out.write(new byte[16000 * 2 * 3]);
        }
        long start = System.currentTimeMillis();
        // The session number 7 comes back in the speakStart:7 event.
        model.replay(file.getPath(), 7);
        await(() -> has("speakStart:7"));
        model.stopPlay();
        await(() -> has("speakFinish"));
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void singleStepsDoTheirOneStep() {
        // Translation alone: no recognition runs, and the request yields exactly one
        // TranslateResult.
        model.startTranslateSingle(new TransRequest(900, mandarin, english, "早上好", ""));
        await(() -> !translations.isEmpty());
        assertEquals("[en-US] 早上好", translations.get(0).getReply().getResultText());

        String path = new File(context.getFilesDir(), "single_en-US.wav").getPath();
        // a language that is missing synthesizes nothing
        model.startSynthesisSingle(902, path, null, "good morning");
        model.startSynthesisSingle(901, path, english, "good morning");
        await(() -> has("speakFinish"));
        // The synthesis callback reports the requested .wav path with its extension changed to
        // .pcm.
        assertTrue(has("synthesis:" + path.replace(".wav", ".pcm")));
        assertTrue(has("speakStart:901"));
        // Still one translation, so the synthesis calls started no translation of their own.
        assertEquals(1, translations.size());
    }

    @Test
    public void noNetworkStopsBeforeRecognition() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network makes the model see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        say("你好");
        press(KEY_A);
        release(KEY_A);
        await(() -> has("noNetwork"));
        // With no network the turn stops before recognition reports anything.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("recognition")));
    }

    @Test
    public void storageAtThreeHundredMbIsNoStorage() {
        // Exactly 300 MB free already counts as too little; the next test shows that 301 MB
        // passes, so the limit is strictly above 300.
        freeStorageMb(300);
        say("你好");
        press(KEY_A);
        await(() -> has("noStorage"));
        // The key is released only after the noStorage report, so the refusal comes from the press
        // itself.
        release(KEY_A);
    }

    @Test
    public void storageAboveThreeHundredMbIsEnough() {
        freeStorageMb(301);
        talk(KEY_A, "你好");
        await(() -> has("speakFinish"));
        assertFalse(has("noStorage"));
    }

    /**
     * Records each callback as a string event. Encode-file and interim results are dropped.
     * speakStart is added twice, plain and with its session, so tests can wait on either form.
     */
    private class Recorder implements IChatOnlineCallback {
        @Override
        public void onNoStorage() {
            events.add("noStorage");
        }

        @Override
        public void onNoNetwork() {
            events.add("noNetwork");
        }

        @Override
        public void onRecognitionResult(RecognizerReply reply) {
            events.add("recognition:" + reply.getText());
        }

        @Override
        public void onRecognitionEncodeFile(String encodeFile) {
        }

        @Override
        public void onRecognitionInterimResult(InterimResult result) {
        }

        @Override
        public void onRecognitionError(int session) {
            events.add("recognitionError:" + session);
        }

        @Override
        public void onTranslateResult(TranslateResult result) {
            // Whole results are kept because tests read their reply text and use their id to look
            // up the saved row.
            translations.add(result);
        }

        @Override
        public void onTranslateError(int tipscode, int session) {
            events.add("translateError:" + tipscode);
        }

        @Override
        public void onSynthesisResult(SynthesisReply reply, String text) {
            events.add("synthesis:" + text);
        }

        @Override
        public void onSynthesisSpeakStart(int session) {
            events.add("speakStart");
            events.add("speakStart:" + session);
        }

        @Override
        public void onSynthesisSpeakFinish(int session) {
            events.add("speakFinish");
        }

        @Override
        public void onSynthesisSpeakError(int tipscode, int session) {
            events.add("speakError:" + tipscode);
        }
    }
}
