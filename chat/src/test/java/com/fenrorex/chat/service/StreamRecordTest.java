/*
 * Tests ConvService's streaming recording directly, without a screen. record() gives the service a
 * conversation entity, languages 0 and 3, two transcript names and an audio file. Then it starts
 * streaming recognition and only after that the recorder. One test checks that pieces are reported
 * as heard and translated once a sentence mark arrives. The other checks that low storage stops
 * the recording and keeps the file.
 */
package com.fenrorex.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrorex.chat.ScreenSupport;
import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.chat.entity.ConvEntity;
import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.chat.record.AudioRecorder;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * ConvService's stream-record mode, which no screen of this app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamRecordTest extends ScreenSupport {

    private ConvService record() {
        Language mandarin = ConfigUtils.INSTANCE.getLanguage(context, 0);
        ConvService service = new ConvService(context);
        service.setConvEntity(new ConvEntity(true, true, mandarin, ConfigUtils.INSTANCE.getLanguage(context, 3), "org.txt", "trans.txt"));
        // The audio file is created before recording starts, and the storage test later checks it
        // under the root path.
        service.createDefaultAudio("stream.wav");
        service.startStreamSTT(mandarin);
        service.startRecord();
        return service;
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(FileUtils.getDocumentPath(name)).toPath()), "UTF-8");
    }

    @Test
    public void resultsComeAsTheyAreHeardAndPiecesAreJoinedUpToASentenceMark() throws Exception {
        // Set before record() so the recorder reads this phrase from its first read.
        TestSupport.say("今天");
        ConvService service = record();
        TestSupport.await(() -> events.contains("msg_asr"));
        // The first piece has no sentence mark, so no translation is expected yet.
        assertFalse(events.contains("msg_trans"));
        TestSupport.say("天气很好。");
        TestSupport.await(() -> events.contains("msg_trans"));
        service.stopAudioRecorder(false);
        // org.txt holds only the last piece, while trans.txt holds the translation of both pieces
        // joined.
        assertEquals("天气很好。\n", read("org.txt"));
        assertEquals("[en-US] 今天天气很好。\n", read("trans.txt"));
        service.onDestroy();
    }

    @Test
    public void storageFoundShortStopsTheRecordingAndKeepsIt() {
        // Registers 300 MB free on both the data and the external storage directories, which the
        // test expects to count as too little.
        TestSupport.freeStorageMb(300);
        ConvService service = record();
        TestSupport.await(() -> events.contains("msg_final_file"));
        assertTrue(events.contains("msgcode_no_cap"));
        assertEquals(AudioRecorder.Status.STATUS_STOP, service.getRecordStatus());
        // The kept file must be longer than a bare 44-byte WAV header.
        assertTrue(new File(FileUtils.getRootPath(), "stream.wav").length() > 44);
        service.onDestroy();
    }
}
