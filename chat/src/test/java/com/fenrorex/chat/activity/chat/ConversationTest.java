/*
 * Robolectric tests that drive the chat screen through key presses with a scripted microphone from
 * TestSupport. They then check the list rows, the loading indicator, toasts, the recorded events,
 * the transcript files and the cached reply audio. Each test calls start() first. The helpers
 * below wait on the main looper rather than sleeping, so posted work keeps running while a
 * condition is awaited.
 */
package com.fenrorex.chat.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fenrorex.chat.R;
import com.fenrorex.chat.ScreenSupport;
import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.chat.entity.MessageBean;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.common.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends ScreenSupport {

    private MessageBean row(int index) {
        // Runs the main looper until the adapter holds more than index items, so getItem never
        // reads past the end; row(1), for example, needs two rows.
        TestSupport.await(() -> rows().getItemCount() > index);
        return rows().getItem(index);
    }

    private void awaitReplySpoken() {
        // Waits first for playback to begin, so the next wait cannot pass early in the quiet
        // moment before the reply starts playing.
        TestSupport.await(this::playing);
        TestSupport.await(() -> !playing() && !screen.isLoadingShow());
    }

    private File[] cachedReplies() {
        return new File(FileUtils.getRootPath()).listFiles((dir, name) -> name.endsWith("_en-US.wav"));
    }

    private String transcript(String suffix) throws Exception {
        // getDocumentPath("x") serves only to find the documents directory through its parent. The
        // first file whose name ends with the suffix is read, and null means no file matched.
        for (File file : new File(FileUtils.getDocumentPath("x")).getParentFile().listFiles()) {
            if (file.getName().endsWith(suffix)) {
                return new String(Files.readAllBytes(file.toPath()), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void talkOnSideA() throws Exception {
        start();
        TestSupport.say("你好");
        press(KEY_A);
        // An AnimationDrawable on this icon is what the test takes as the sign that pressing A
        // started recording.
        assertTrue(((ImageView) screen.findViewById(R.id.icon_turnyi)).getDrawable() instanceof AnimationDrawable);
        // Releasing only after the microphone has been read to the phrase's end keeps the key-up
        // from cutting the phrase short.
        TestSupport.await(TestSupport::heard);
        release(KEY_A);
        assertTrue(screen.isLoadingShow());

        MessageBean row = row(0);
        assertTrue(row.isA());
        assertEquals("你好", row.getMessage());
        // The expected translation is the source text behind the target tag, here en-US for side
        // A.
        assertEquals("[en-US] 你好", row.getTransMessage());
        assertEquals(3, row.getTransLanguage().getId());
        awaitReplySpoken();
        // Each transcript line ends with a newline, and the two files split the translation from
        // the recognized text.
        assertEquals("[en-US] 你好\n", transcript("_en-US.txt"));
        assertEquals("你好\n", transcript("_zh-CN.txt"));
        // A reply file is only counted once it is longer than the 44-byte header of a standard WAV
        // file, so it holds audio data.
        TestSupport.await(() -> cachedReplies().length == 1 && cachedReplies()[0].length() > 44);
    }

    @Test
    public void talkOnSideBFromKeyBAndFromTheStudyKey() {
        start();
        talk(KEY_B, "hello");
        assertFalse(row(0).isA());
        assertEquals("[zh-CN] hello", row(0).getTransMessage());
        awaitReplySpoken();

        // The study key is expected to speak for side B, just as KEY_B does.
        talk(Device.build().getKEY_STUDY(), "thanks");
        assertFalse(row(1).isA());
        assertEquals("[zh-CN] thanks", row(1).getTransMessage());
    }

    private void tapRow(int index) {
        // Laying out first makes the view holder exist, and laying out again applies what the
        // click changed.
        layout();
        RecyclerView list = screen.findViewById(R.id.page_chating_content);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        layout();
    }

    @Test
    public void replayPlaysTheRowsCachedAudioOrSynthesizesItAgain() throws Exception {
        start();
        talk(KEY_A, "一");
        awaitReplySpoken();
        talk(KEY_A, "二");
        awaitReplySpoken();
        TestSupport.await(() -> cachedReplies().length == 2);
        File[] cached = cachedReplies();
        // The lexicographically greater name is taken as the second reply's file. Deleting it
        // makes tapping row 1 need a fresh synthesis.
        File second = cached[0].getName().compareTo(cached[1].getName()) > 0 ? cached[0] : cached[1];
        assertTrue(second.delete());
        // Cleared so the checks below see only events caused by the taps.
        events.clear();

        tapRow(0);
        assertTrue(row(0).isPlaying());
        // Advances the main looper's clock by one second. Row 0's cached file still exists, so
        // playback ends with no synthesis event.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(row(0).isPlaying());
        assertFalse(events.contains("msg_sttcomplete"));

        tapRow(1);
        // Row 1's file was deleted, so replay has to synthesize it again, and the file is expected
        // back afterwards.
        TestSupport.await(() -> events.contains("msg_sttcomplete"));
        assertTrue(second.exists());
    }

    @Test
    public void noNetworkGivesTheMessageAndNoRecording() {
        start();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, so pressing A should show the network
        // toast and start no recording.
        shadowOf(manager).setActiveNetworkInfo(null);
        press(KEY_A);
        layout();
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(((ImageView) screen.findViewById(R.id.icon_turnyi)).getDrawable() instanceof AnimationDrawable);
        release(KEY_A);
        assertFalse(screen.isLoadingShow());
    }

    @Test
    public void nothingRecognizedClosesLoading() {
        start();
        // An empty phrase should end in event 10118, a closed loading indicator and no row.
        talk(KEY_A, "");
        assertTrue(screen.isLoadingShow());
        TestSupport.await(() -> events.contains("10118"));
        TestSupport.await(() -> !screen.isLoadingShow());
        assertEquals(0, rows().getItemCount());
    }

    @Test
    public void noResultWithinTenSecondsGivesAsrFail() {
        start();
        TestSupport.say("你好");
        press(KEY_A);
        TestSupport.await(TestSupport::heard);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network drops after the phrase is heard but before release. The loading indicator
        // stays until the failure closes it with the asr_fail toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        release(KEY_A);
        TestSupport.await(() -> events.contains("msg_asr_networkerror"));
        assertTrue(screen.isLoadingShow());
        TestSupport.await(() -> !screen.isLoadingShow());
        assertEquals(context.getString(R.string.asr_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCloudFailureGivesAsrFailAndDropsTheSession() throws Exception {
        start();
        // Raw bytes instead of a phrase are expected to end in asr_fail, with session 256 removed
        // from the presenter's timeout manager.
        TestSupport.say(new byte[]{(byte) 0xff, (byte) 0xfe, (byte) 0xfd});
        press(KEY_A);
        TestSupport.await(TestSupport::heard);
        release(KEY_A);
        TestSupport.await(() -> !screen.isLoadingShow());
        assertEquals(context.getString(R.string.asr_fail), ShadowToast.getTextOfLatestToast());
        java.lang.reflect.Field manager = ConPresenter.class.getDeclaredField("timeOutManager");
        manager.setAccessible(true);
        assertFalse(((com.fenrorex.chat.common.util.TimeOutManager) manager.get(presenter())).contains(256));
    }

    private ConPresenter presenter() throws Exception {
        // The presenter is read by reflection from BaseActivity's private mPresenter field of the
        // screen.
        java.lang.reflect.Field field = com.fenrorex.universal.activity.BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        return (ConPresenter) field.get(screen);
    }

    @Test
    public void piecesHeardWhileTheKeyIsHeldAreJoinedAndTranslatedWhenNothingMoreIsHeard() {
        start();
        TestSupport.say("你好");
        press(KEY_A);
        TestSupport.await(() -> events.contains("msg_asr"));
        // Clearing after the first msg_asr lets the next wait see only the event for the second
        // piece.
        events.clear();
        TestSupport.say("世界");
        TestSupport.await(() -> events.contains("msg_asr"));
        release(KEY_A);
        TestSupport.await(() -> events.contains("10118"));
        assertEquals("你好世界", row(0).getMessage());
        assertEquals("[en-US] 你好世界", row(0).getTransMessage());
    }

    @Test
    public void aSideWithProviderSevenSendsTheWholeRecordingAtOnce() {
        // Makes 76 the A language before the screen starts; the test name ties this language to
        // provider seven.
        LangHistoryHelper.getInstance(context).insertALanguageHistory(76);
        start();
        TestSupport.say("مرحبا");
        press(KEY_A);
        TestSupport.await(TestSupport::heard);
        // Silence while the key is still held must bring no msg_asr, and release must bring
        // exactly one that carries the whole recording.
        TestSupport.say("");
        layout();
        assertFalse(events.contains("msg_asr"));
        release(KEY_A);
        assertEquals("[en-US] مرحبا", row(0).getTransMessage());
        assertEquals(1, events.stream().filter("msg_asr"::equals).count());
    }

    @Test
    public void withTheSameLanguageOnBothSidesTheKeyDecidesTheSide() {
        // Sets B to language 0, so both sides share a language and only the key decides that the
        // row belongs to side B.
        LangHistoryHelper.getInstance(context).insertBLanguageHistory(0);
        start();
        talk(KEY_B, "你好");
        assertFalse(row(0).isA());
        assertEquals("[zh-CN] 你好", row(0).getTransMessage());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseSystemShowsTraditionalCharacters() {
        start();
        talk(KEY_A, "这是简体");
        assertEquals("這是簡體", row(0).getMessage());
        awaitReplySpoken();
        talk(KEY_B, "简体字");
        assertEquals("[zh-CN] 簡體字", row(1).getTransMessage());
    }
}
