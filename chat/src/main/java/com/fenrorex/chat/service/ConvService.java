/*
 * Ties one audio recorder to pluggable speech recognition, translation and speech synthesis
 * engines, and reports results through EventBusHelper events. A start method sets the shared mode
 * field, and both startRecord and the recorder listener branch on it. In short-conversation mode,
 * chunks collect in a byte buffer and go to the recognizer as one piece when recording finishes.
 * In streaming modes, each chunk goes to the recognizer as it arrives. In stream-record mode,
 * recognized text builds up until it can be sent for translation, and both texts are written to
 * the files named by the current ConvEntity. Synthesis writes its audio into a temporary file,
 * which becomes a WAV or MP3 at the destination path once synthesis finishes.
 */
package com.fenrorex.chat.service;

import android.content.Context;
import android.text.TextUtils;

import com.fenrorex.baidu.translate.BaiduTranslate;
import com.fenrorex.chat.Constants;
import com.fenrorex.chat.entity.ConvEntity;
import com.fenrorex.chat.entity.EventMessage;
import com.fenrorex.chat.common.entity.SynthRequestEntity;
import com.fenrorex.chat.record.AudioRecorder;
import com.fenrorex.chat.record.PcmToWav;
import com.fenrorex.chat.record.RecordStreamListener;
import com.fenrorex.chat.utils.ChatPreferencesUtils;
import com.fenrorex.chat.utils.ConvertorUtils;
import com.fenrorex.chat.utils.EventBusHelper;
import com.fenrorex.chat.online.utils.FileUtils;
import com.fenrorex.chat.utils.NormalUtils;
import com.fenrorex.chat.utils.TimeUtils;
import com.fenrorex.common.Device;
import com.fenrorex.common.utils.SysLangUtls;
import com.fenrorex.google.speech.GoogleRecognition;
import com.fenrorex.google.speech.GoogleSynthesis;
import com.fenrorex.google.translate.GoogleTranslate;
import com.fenrorex.library.cloud.MonoRecognition;
import com.fenrorex.library.cloud.MonoSynthesis;
import com.fenrorex.library.cloud.MonoTranslate;
import com.fenrorex.library.iflytek.IflytekRecognition;
import com.fenrorex.library.iflytek.IflytekSynthesis;
import com.fenrorex.logger.Logger;
import com.fenrorex.microsoft.recognizer.MicrosoftRecognition;
import com.fenrorex.microsoft.speech.MicrosoftSynthesis;
import com.fenrorex.microsoft.translate.MicrosoftTranslate;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.entity.translate.TransRequest;
import com.fenrorex.universal.entity.translate.TransRespone;
import com.fenrorex.universal.speech.IRecognitionCallback;
import com.fenrorex.universal.speech.ISynthesisCallback;
import com.fenrorex.universal.speech.Recognition;
import com.fenrorex.universal.speech.RecognitionResult;
import com.fenrorex.universal.speech.Synthesis;
import com.fenrorex.universal.speech.SynthesisData;
import com.fenrorex.universal.translate.ITranslateCallback;
import com.fenrorex.universal.translate.Translate;
import com.fenrorex.youdao.translate.YoudaoTranslate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Each instance builds its recorder, recognizer, translator and synthesizer in the constructor, so
 * it is usable as soon as it is created.
 */
public class ConvService
{
    /**
     * MODE_SHORT_CONV buffers a whole utterance and sends it when recording finishes.
     * MODE_STREAM_CONV sends every chunk as it arrives. MODE_STREAM_RECORD feeds the stream
     * recognizer under a capacity check. MODE_SHORT_RECORD only switches on that check, and its
     * recorded bytes are not routed anywhere.
     */
    public enum STTMode
    {
        MODE_SHORT_CONV, MODE_STREAM_CONV, MODE_SHORT_RECORD, MODE_STREAM_RECORD
    }

    /**
     * Holds MODE_SHORT_CONV bytes between recordStarted and recordFinished, up to 1,920,000 bytes.
     * A chunk that does not fit strictly inside the remaining space empties the buffer before it
     * is stored.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(1920000);
    private Context context;

    public ConvService(Context context)
    {
        this.context = context;
        // Running onCreate again replaces the recorder listener and re-registers the synthesis
        // engines. The recognizer and translator set-up is skipped because those fields are
        // already set.
        onCreate();
    }

    public void onCreate()
    {
        initAudioRecorder();
        initASR();
        initTrans();
        initSynthesis();
    }

    public void onDestroy()
    {
        // Clearing the flag ends the capacity thread's loop, but only after its current sleep.
        startCheck = false;
        if (recognition != null)
        {
            recognition.destroy();
        }
        if (audioRecorder != null)
        {
            audioRecorder.release();
        }
        if (mTranslate != null)
        {
            mTranslate.destroy();
        }
        if (synthesis != null)
        {
            synthesis.destroy();
        }
    }

    /**
     * These three overloads only forward to the AudioRecorder singleton that initAudioRecorder
     * fetched, so onCreate must have run first.
     */
    public void createDefaultAudio(String filename)
    {
        audioRecorder.createDefaultAudio(filename);
    }

    public void createDefaultAudio(String filename, int sampleRateInHz)
    {
        audioRecorder.createDefaultAudio(filename, sampleRateInHz);
    }

    public void createAudio(String fileName, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat)
    {
        audioRecorder.createAudio(fileName, audioSource, sampleRateInHz, channelConfig, audioFormat);
    }

    public void startRecord()
    {
        // Mode must be set by startSTT, startShortSTT or startStreamSTT before this call. If mode
        // is null, no branch runs and recording still starts.
        if (mode == STTMode.MODE_STREAM_RECORD || mode == STTMode.MODE_SHORT_RECORD)
        {
            // Only the two record modes poll NormalUtils.hasCapacity, and the result decides
            // whether MODE_STREAM_RECORD keeps going.
            startCapCheck();
        }
        else if (mode == STTMode.MODE_STREAM_CONV)
        {
        }
        else if (mode == STTMode.MODE_SHORT_CONV)
        {

        }
        audioRecorder.startRecord();
    }

    /**
     * Written by the polling thread and read in recordOfByte, so it is volatile. Once false, it
     * stays false until startCapCheck starts a new check.
     */
    private volatile boolean hasCap = true;
    private volatile boolean startCheck = false;

    // Polls NormalUtils.hasCapacity once a minute while startCheck is set
    private synchronized void startCapCheck()
    {
        // While startCheck is set, repeated calls from startRecord do not start more polling
        // threads.
        if (!startCheck)
        {
            startCheck = true;
            // Each new check starts from true, so a session stopped for lack of capacity can be
            // recorded again if the check later passes.
            hasCap = true;
            new Thread()
            {
                @Override
                public void run()
                {
                    // The flag is only tested between sleeps, so after pauseRecord or
                    // stopAudioRecorder the thread can live for up to 60 s more.
                    while (startCheck)
                    {
                        if (!NormalUtils.hasCapacity(context))
                        {
                            // The loop never sets hasCap back to true. One failed check lasts for
                            // the rest of this polling run.
                            hasCap = false;
                        }
                        try
                        {
                            // Sleeps 60000 ms, so the first check runs at once and later checks
                            // run once a minute.
                            Thread.sleep(60000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Pausing also ends capacity polling. A later startRecord in a record mode starts a fresh
     * thread and resets hasCap.
     */
    public void pauseRecord()
    {
        audioRecorder.pauseRecord();
        startCheck = false;
    }

    public AudioRecorder.Status getRecordStatus()
    {
        return audioRecorder.getStatus();
    }

    /**
     * Ends recording, capacity polling and recognition together. savefile is passed to the
     * recorder, which then reports the saved file through recordFinalfile.
     */
    public void stopAudioRecorder(boolean savefile)
    {
        audioRecorder.stopRecord(savefile);
        startCheck = false;
        recognition.stopRecognition();
    }

    private AudioRecorder audioRecorder;

    /**
     * Installs the single listener on the shared recorder singleton. Every callback reads mode at
     * the moment it fires, so changing mode mid-recording changes where later chunks go.
     */
    public void initAudioRecorder()
    {
        audioRecorder = AudioRecorder.getInstance();
        audioRecorder.setRecordStreamListener(new RecordStreamListener()
        {
            @Override
            public void recordOfByte(byte[] data, int begin, int end)
            {
                if (data != null)
                {
                    if (mode == STTMode.MODE_SHORT_CONV)
                    {
                        // For example, if 2000 bytes remain and a 3200-byte chunk arrives,
                        // everything buffered so far is dropped and the buffer holds only that
                        // chunk. A chunk exactly equal to the remaining space also triggers the
                        // clear.
                        if (data.length < buffer.remaining())
                        {
                            buffer.put(data);
                        }
                        else
                        {
                            Logger.d("clear data,and put data to buffer");
                            buffer.clear();
                            buffer.put(data);
                        }
                    }
                    else if (mode == STTMode.MODE_STREAM_CONV)
                    {
                        // State 2 marks a middle chunk. It carries the same sessionId that
                        // startConvStream used with state 1 in recordStarted.
                        writeShortAudioASR(2, sessionId, data);
                    }
                    else if (mode == STTMode.MODE_STREAM_RECORD)
                    {
                        // When capacity has run out, the UI is notified and a flag is stored so it
                        // can show a dialog. Recording then stops with the file saved, and the
                        // current chunk is not sent to the recognizer.
                        if (!hasCap)
                        {
                            EventBusHelper.post(EventMessage.MSGCODE_NO_CAP, null);
                            ChatPreferencesUtils.getInstances(context).setNeedShowNoCapDialog(true);
                            stopAudioRecorder(true);
                        }
                        else
                        {
                            // Chunks reach the stream recognizer only when a ConvEntity has been
                            // set and it asks for recognition. Otherwise the recording continues
                            // without recognition.
                            if (convEntity != null && convEntity.isNeedRecognASR())
                            {
                                writeStreamAudioASR(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void recordFinalfile(String file)
            {
                // The final path is stored in preferences as well as posted, so it can still be
                // read after the event has been handled.
                ChatPreferencesUtils.getInstances(context).setRecordFilePath(file);
                EventBusHelper.post(EventMessage.MSGCODE_FINAL_FILE, file);
            }

            @Override
            public void recordStarted()
            {
                if (mode == STTMode.MODE_SHORT_CONV)
                {
                    // Starting each short utterance with an empty buffer keeps audio from the last
                    // utterance out of this one.
                    buffer.clear();
                }
                else if (mode == STTMode.MODE_STREAM_CONV)
                {
                    // Opens a recognizer session with state 1 before any state-2 chunks are sent.
                    startConvStream();
                }
            }

            @Override
            public void recordPaused()
            {

            }

            @Override
            public void recordFinished()
            {
                if (mode == STTMode.MODE_SHORT_CONV)
                {
                    // After flip, position is 0 and limit is the number of bytes stored. For
                    // example, three 3200-byte chunks give a limit of 9600, and all 9600 bytes are
                    // copied into audio.
                    buffer.flip();
                    int limit = buffer.limit();
                    if (limit > 0)
                    {
                        byte[] audio = new byte[limit];

                        Logger.d("send audio length : " + limit);

                        if (audio.length > buffer.remaining())
                        {
                            buffer.get(audio, 0, buffer.remaining());
                        }
                        else
                        {
                            buffer.get(audio, 0, audio.length);
                        }
                        // State 0 sends the whole utterance in one call under the current
                        // sessionId.
                        writeShortAudioASR(0, sessionId, audio);
                    }
                    // The id advances even when nothing was recorded, so every finished short
                    // utterance uses up one id.
                    sessionId++;
                }
                else if (mode == STTMode.MODE_STREAM_CONV)
                {
                    // A 100-byte zero array is passed because writeShortAudioASR ignores null
                    // data. State 3 then closes the session opened with state 1.
                    byte[] data = new byte[100];
                    writeShortAudioASR(3, sessionId, data);
                    // The id is incremented only after the closing write, so the start, middle and
                    // end calls of one utterance share the same id.
                    sessionId++;
                }
            }
        });
    }

    /**
     * What a stream recording does with its speech (MODE_STREAM_RECORD).
     */
    public void setConvEntity(ConvEntity convEntity)
    {
        // The entity is read by the recorder listener and by the recognition and translation
        // callbacks. A null entity turns off stream recognition, file output and translation.
        this.convEntity = convEntity;
    }

    public void startConvStream()
    {
        byte[] data = new byte[100];
        // Uses the current sessionId without changing it. recordFinished moves it on once the
        // session ends.
        writeShortAudioASR(1, sessionId, data);
    }

    public void releaseAudioRecorder()
    {
        if (audioRecorder != null)
        {
            // An active or paused recording is stopped without saving before the recorder is
            // released.
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START || audioRecorder.getStatus() == AudioRecorder.Status.STATUS_PAUSE)
            {
                audioRecorder.stopRecord(false);
            }
            audioRecorder.release();
        }
    }

    /**
     * Holds the Recognition.INSTANCE singleton, which initASR fills with engines and a callback.
     */
    private Recognition recognition;

    private void initASR()
    {
        // Guarded so that the engines and the callback are registered only once per service
        // instance.
        if (recognition == null)
        {
            recognition = Recognition.INSTANCE;
            // Engines are registered under the integer keys 0, 4, 1 and 2.
            recognition.register(0, new IflytekRecognition(context));
            recognition.register(4, new MonoRecognition(context));
            recognition.register(1, new GoogleRecognition(context));
            recognition.register(2, new MicrosoftRecognition(context));
            if (Device.build().getDeviceType() == 2)
            {
            }
            recognition.callback(getSTTCallback());
        }
    }

    /**
     * Sets MODE_STREAM_CONV and passes 0 as the first startRecognition argument, the same as
     * startSTT with MODE_STREAM_CONV.
     */
    public void startShortSTT(Language language)
    {
        if (language == null)
        {
            throw new NullPointerException("startSTT fail,language is null");
        }
        mode = STTMode.MODE_STREAM_CONV;
        recognition.startRecognition(0, language);
    }

    /**
     * Starts at 0x100 (256). It is the id of the current short or streamed utterance and is also
     * placed in every TransRequest.
     */
    private int sessionId = 0x100;

    /**
     * All four modes are handled, so the result is false only when mode is null. Unlike
     * startStreamSTT, this method does not store the language for getmSttLanguage.
     */
    public boolean startSTT(Language language, STTMode mode)
    {
        if (language == null)
        {
            throw new NullPointerException("startSTT fail,language is null");
        }
        boolean result = false;
        if (mode == STTMode.MODE_STREAM_RECORD)
        {
            // Stream recording passes 1 as the first argument to startRecognition, and the other
            // modes pass 0.
            recognition.startRecognition(1, language);
            this.mode = mode;
            result = true;
        }
        else if (mode == STTMode.MODE_STREAM_CONV)
        {
            recognition.startRecognition(0, language);
            this.mode = mode;
            result = true;
        }
        else if (mode == STTMode.MODE_SHORT_CONV || mode == STTMode.MODE_SHORT_RECORD)
        {
            recognition.startRecognition(0, language);
            this.mode = mode;
            result = true;
        }
        return result;
    }

    /**
     * Unlike the other start methods, this one has no null check on language. It also stores the
     * language, which getmSttLanguage returns.
     */
    public void startStreamSTT(Language language)
    {
        this.mode = STTMode.MODE_STREAM_RECORD;
        this.mSttLanguage = language;
        recognition.startRecognition(1, language);
    }

    public void writeStreamAudioASR(byte[] data)
    {
        if (recognition != null && data != null)
        {
            recognition.writeStreamAudio(data);
        }
    }

    public void writeFileAudioASR(int sessionId, String file)
    {
        // Throws NullPointerException for an empty path or a missing file before checking whether
        // a recognizer exists.
        if (TextUtils.isEmpty(file) || !new File(file).exists())
        {
            throw new NullPointerException("file is null ");
        }

        if (recognition != null)
        {
            recognition.writeFileAudio(sessionId, file);
        }
    }

    public void writeShortAudioASR(int state, int sessionId, byte[] data)
    {
        // Null data is ignored, which is why callers pass placeholder arrays for the start and end
        // states.
        if (recognition != null && data != null)
        {
            recognition.writeShortAudio(state, sessionId, data);
        }
    }

    private Language mSttLanguage;
    /**
     * Collects stream-record text that has not been translated yet. It is emptied each time its
     * contents go out in a TransRequest.
     */
    private StringBuffer append = new StringBuffer();
    private ConvEntity convEntity;
    /**
     * Null until a start method runs, and while it is null every mode check in the callbacks is
     * false.
     */
    private STTMode mode;

    /**
     * Recognition results are converted where needed, posted as events and, in stream-record mode,
     * written to a file and batched for translation. Error codes are mapped to events.
     */
    private IRecognitionCallback getSTTCallback()
    {
        return new IRecognitionCallback()
        {
            @Override
            public void onResult(RecognitionResult recognitionResult)
            {
                if (recognitionResult != null)
                {

                    Logger.d("recognitionResult:" + recognitionResult.toString());
                    int sysLang = SysLangUtls.getSysLanguage(context);
                    // When SysLangUtls returns 1 and the result language id matches
                    // Constants.CHINE_LANGUAGE_ID or CHINE_YUEYU_LANGUAGE_ID, the text is replaced
                    // by its convertor2Traditional form. An empty conversion leaves the original
                    // text in place.
                    if (1 == sysLang && (recognitionResult.getLanguage().getId() == Constants.CHINE_LANGUAGE_ID || recognitionResult.getLanguage().getId() == Constants.CHINE_YUEYU_LANGUAGE_ID) && !TextUtils.isEmpty(recognitionResult.getText()))
                    {
                        String msg = convertor2Traditional(recognitionResult.getText());
                        if (!TextUtils.isEmpty(msg))
                        {
                            recognitionResult.setText(msg);
                        }
                    }

                    // Only streamed results count in stream-record mode, and only non-streamed
                    // results count in the two conversation modes. Any other combination, and
                    // every MODE_SHORT_RECORD result, is logged and dropped.
                    if (mode == STTMode.MODE_STREAM_RECORD && recognitionResult.getStream())
                    {
                        EventBusHelper.post(EventMessage.MSGCODE_ASR, recognitionResult);
                        // The result text is written to the document path derived from the
                        // entity's original-text file path.
                        if (convEntity != null && convEntity.getTxt_org_filepath() != null)
                            FileUtils.writeStringToFile(FileUtils.getDocumentPath(convEntity.getTxt_org_filepath()), recognitionResult.getText(), false);
                        if (convEntity != null && convEntity.isNeedTrans())
                        {
                            // When NormalUtils.matchPunctuation accepts the text, the accumulated
                            // text plus this result goes out as one request. For example, with
                            // "Hello " buffered and "world." accepted, the request text is "Hello
                            // world." and append is cleared.
                            if (NormalUtils.matchPunctuation(recognitionResult.getText()))
                            {
                                Logger.i("stt succ and translate");
                                recognitionResult.setText(append.append(recognitionResult.getText()).toString());
                                append.setLength(0);

                                // In stream-record mode sessionId never advances, so all
                                // translation requests from one recording carry the same id.
                                TransRequest data = new TransRequest(sessionId, convEntity.getInput_language(), convEntity.getOutput_language(), recognitionResult.getText(), "");
                                if (data != null)
                                {
                                    startTrans(data);
                                }
                            }
                            else
                            {
                                // Until TimeUtils.checkTimeOut reports that
                                // Constants.MAX_RECORD_INTERVAL has passed, text without a match
                                // is only appended. After a timeout, the buffered text is sent
                                // anyway, so it is not held forever.
                                if (!TimeUtils.checkTimeOut(Constants.MAX_RECORD_INTERVAL))
                                {
                                    Logger.i(" stt succ and not translate");
                                    append.append(recognitionResult.getText());
                                }
                                else
                                {
                                    append.append(recognitionResult.getText());
                                    recognitionResult.setText(append.toString());
                                    append.setLength(0);

                                    TransRequest data = new TransRequest(sessionId, convEntity.getInput_language(), convEntity.getOutput_language(), recognitionResult.getText(), "");
                                    if (data != null)
                                    {
                                        startTrans(data);
                                    }
                                }
                            }
                        }
                    }
                    else if (mode == STTMode.MODE_SHORT_CONV && !recognitionResult.getStream())
                    {
                        EventBusHelper.post(EventMessage.MSGCODE_ASR, recognitionResult);
                    }
                    else if (mode == STTMode.MODE_STREAM_CONV && !recognitionResult.getStream())
                    {
                        EventBusHelper.post(EventMessage.MSGCODE_ASR, recognitionResult);
                    }

                }
            }

            @Override
            public void onAudio(byte[] bytes)
            {
            }

            @Override
            public void onVolume(int volume)
            {

            }

            // Each listed code is mapped to an event, and codes that match no branch are only
            // logged.
            @Override
            public void onError(int errorCode)
            {
                Logger.i(":" + errorCode);
                if (errorCode == 20001)
                {
                    // The event key here is the numeric code itself, written as a string.
                    EventBusHelper.post(String.valueOf(20001), null);
                }
                else if ((errorCode == 20002) || (errorCode == 10114) || (errorCode == 20003))
                {
                    EventBusHelper.post(EventMessage.MSGCODE_ASR_NETWORERROR, null);
                }
                else if (errorCode >= Constants.CLOUD_ERROR_START && errorCode <= Constants.CLOUD_ERROR_END)
                {
                    EventBusHelper.post(EventMessage.MSGCODE_CLOUD_FAIL, null);
                }
                else if (errorCode == 10118)
                {
                    EventBusHelper.post(String.valueOf(10118), null);
                }
            }

            @Override
            public void onBeginSpeech()
            {
            }

            @Override
            public void onEndSpeech()
            {
            }

            @Override
            public void onFinished()
            {
            }

            @Override
            public void onException(int respCode)
            {
            }
        };
    }

    private String convertor2Traditional(String value)
    {
        // Delegates to ConvertorUtils with this service's Context.
        return ConvertorUtils.convertor2Traditional(value, context);
    }

    private Translate mTranslate;

    /**
     * Queues the request on the translator. Before initTrans has run, the call does nothing.
     */
    public void startTrans(TransRequest data)
    {
        if (mTranslate != null)
        {
            mTranslate.putTask(data);
        }
    }

    private void initTrans()
    {
        // Unlike the recognizer and synthesizer, the translator is a new Translate object for each
        // service. It is created, given five engines and the callback, then started.
        if (mTranslate == null)
        {
            mTranslate = new Translate(context);
            // Engines are registered under keys 3, 4, 2, 5 and 1.
            mTranslate.register(3, new BaiduTranslate(context));
            mTranslate.register(4, new MonoTranslate());
            mTranslate.register(2, new MicrosoftTranslate(context));
            mTranslate.register(5, new YoudaoTranslate(context));
            mTranslate.register(1, new GoogleTranslate(context));
            if (Device.build().getDeviceType() == 2)
            {
            }
            mTranslate.callback(getTranslateCallback());
            // start is called after the callback is set, so results from the first task have
            // somewhere to go.
            mTranslate.start();
        }
    }

    private void initSynthesis()
    {
        synthesis = Synthesis.INSTANCE;
        synthesis.register(0, new IflytekSynthesis(context));
        synthesis.register(4, new MonoSynthesis(context));
        synthesis.register(1, new GoogleSynthesis(context));
        synthesis.register(2, new MicrosoftSynthesis(context));
        if (Device.build().getDeviceType() == 2)
        {
        }
        initTTSCallback();
        synthesis.callback(mCallback);
    }

    private ITranslateCallback getTranslateCallback()
    {
        return new ITranslateCallback()
        {

            // An exception from the translator is handled by calling start again.
            @Override
            public void onException(int typeCode, int errorCode)
            {
                mTranslate.start();
            }

            @Override
            public void onError(int typeCode, int errorCode)
            {
                // The event is chosen from typeCode only. errorCode is not read.
                if (typeCode == 20001)
                {
                    EventBusHelper.post(EventMessage.MSGCODE_TRANS_NETWORERROR, null);
                }
                else if (typeCode >= Constants.CLOUD_ERROR_START && typeCode <= Constants.CLOUD_ERROR_END)
                {
                    EventBusHelper.post(EventMessage.MSGCODE_CLOUD_FAIL, null);
                }
            }

            @Override
            public void onResult(TransRespone transData)
            {
                // Results get the same traditional-text conversion as recognition, but here it is
                // keyed on the target language. They are posted as "msg_trans" and written to the
                // translation file only in stream-record mode.
                if (transData != null)
                {
                    int sysLang = SysLangUtls.getSysLanguage(context);
                    if (1 == sysLang && (transData.getDstLang().getId() == Constants.CHINE_LANGUAGE_ID || transData.getDstLang().getId() == Constants.CHINE_YUEYU_LANGUAGE_ID) && !TextUtils.isEmpty(transData.getText()))
                    {
                        String msg = convertor2Traditional(transData.getText());
                        if (!TextUtils.isEmpty(msg))
                        {
                            transData.setText(msg);
                        }
                    }
                    EventBusHelper.post("msg_trans", transData);
                    if (mode == STTMode.MODE_STREAM_RECORD && convEntity != null && convEntity.getTxt_trans_filepath() != null)
                        FileUtils.writeStringToFile(FileUtils.getDocumentPath(convEntity.getTxt_trans_filepath()), transData.getText(), false);
                }
            }
        };
    }

    private Synthesis synthesis;
    private SynthRequestEntity synthRequestEntity;

    /**
     * Synchronized, and the entity stored here is the one every synthesis callback reads.
     * Callbacks report against whichever request was started last.
     */
    public synchronized void startSynthesis(SynthRequestEntity entity)
    {
        if (entity == null)
        {
            return;
        }
        synthRequestEntity = entity;
        SynthRequestEntity.Synthesis_Type type = synthRequestEntity.getType();
        // Both speak types turn autoplay on, and MSG_SYNTHESIS_ONLY turns it off. A null or other
        // type leaves whatever autoplay setting was applied before.
        if (type == SynthRequestEntity.Synthesis_Type.MSG_SPEAK_ONLY)
        {
            synthesis.autoPlay(true);
        }
        else if (type == SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS)
        {
            synthesis.autoPlay(true);
        }
        else if (type == SynthRequestEntity.Synthesis_Type.MSG_SYNTHESIS_ONLY)
        {
            synthesis.autoPlay(false);
        }
        if (entity.getLanguage() != null)
        {
            Logger.i("合成文字语种:" + entity.getLanguage());
        }
        // Passes the entity's language, text and session id to the engine, together with a fixed
        // true flag.
        SynthesisData data = new SynthesisData(entity.getLanguage(), entity.getValue(), true, entity.getSessionId());
        Logger.i("语音文字合成：" + entity.getValue());
        synthesis.startSynthesis(data);
    }

    public void stopTTS()
    {
        // Does the same as stopSynthesis.
        synthesis.stopSynthesis();
    }

    /**
     * The sample rate written into the WAV file when captured PCM is merged in onFinished.
     */
    private static int sampleRate = 16000;
    /**
     * Set by whichever audio callback ran last. onFinished uses it to choose between WAV and MP3
     * output.
     */
    private boolean isMP3 = false;
    private ISynthesisCallback mCallback;
    /**
     * The temporary capture file and its stream stay open across the audio chunks of one
     * synthesis. The first chunk creates them, and onFinished deletes the file.
     */
    private File currTempFile;
    private FileOutputStream outputStream;

    private void initTTSCallback()
    {
        mCallback = new ISynthesisCallback()
        {
            @Override
            public void onStarted(final int index)
            {
                // The start event carries the session id of the current request, so listeners can
                // match it to a message.
                if (synthRequestEntity != null)
                    EventBusHelper.post(EventMessage.MSGCODE_TTS_SPEAK_START, synthRequestEntity.getSessionId());
            }

            @Override
            public void onPaused()
            {
            }

            @Override
            public void onResumed()
            {
            }

            @Override
            public void onError(final int nErrCode, int sessionId)
            {
                Logger.d("语音合成onError:", String.valueOf(nErrCode));
                // Only codes from CLOUD_ERROR_START to CLOUD_ERROR_END, inclusive, raise an event.
                // Other codes are only logged.
                if (nErrCode >= Constants.CLOUD_ERROR_START && nErrCode <= Constants.CLOUD_ERROR_END)
                {
                    EventBusHelper.post(EventMessage.MSGCODE_CLOUD_FAIL);
                }

            }

            @Override
            public void onMP3Audio(byte[] data)
            {
                // This flag is set before the type check, so MP3 audio marks the output as MP3
                // even for speak-only requests.
                isMP3 = true;

                if (synthRequestEntity != null)
                {
                    SynthRequestEntity.Synthesis_Type type = synthRequestEntity.getType();
                    if (type != null)
                    {
                        // Audio is captured to a file only for the two types that produce one. For
                        // MSG_SPEAK_ONLY it is played and not kept.
                        if (type == SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS || type == SynthRequestEntity.Synthesis_Type.MSG_SYNTHESIS_ONLY)
                        {
                            if (currTempFile == null)
                            {
                                // The first chunk opens temp.mp3 under the TTS base path. If
                                // opening fails, outputStream stays null and every chunk for this
                                // synthesis is dropped.
                                String path = FileUtils.getAudioTTSBasePath() + "temp.mp3";
                                currTempFile = new File(path);
                                try
                                {
                                    outputStream = new FileOutputStream(currTempFile);
                                }
                                catch (FileNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            if (null != outputStream)
                            {
                                try
                                {
                                    // The name check keeps MP3 bytes out of a temp.pcm file that
                                    // was opened earlier in the same synthesis.
                                    if (currTempFile.getName().contains(".mp3"))
                                    {
                                        outputStream.write(data);
                                    }
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onPCMAudio(byte[] data)
            {
                isMP3 = false;
                if (synthRequestEntity != null)
                {
                    SynthRequestEntity.Synthesis_Type type = synthRequestEntity.getType();
                    if (type != null)
                    {
                        if (type == SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS || type == SynthRequestEntity.Synthesis_Type.MSG_SYNTHESIS_ONLY)
                        {
                            if (currTempFile == null)
                            {
                                // The PCM path mirrors the MP3 path but opens temp.pcm, and it
                                // clears isMP3 so onFinished builds a WAV.
                                String path = FileUtils.getAudioTTSBasePath() + "temp.pcm";
                                currTempFile = new File(path);
                                try
                                {
                                    outputStream = new FileOutputStream(currTempFile);
                                }
                                catch (FileNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            if (null != outputStream)
                            {
                                try
                                {
                                    // Only raw PCM bytes are appended, and only when the open file
                                    // is the .pcm temp file.
                                    if (currTempFile.getName().contains("temp.pcm"))
                                    {
                                        outputStream.write(data);
                                    }
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinished()
            {
                // The stop event is posted before any conversion, so listeners hear about the end
                // of playback even when no file is produced.
                if (synthRequestEntity != null)
                    EventBusHelper.post(EventMessage.MSGCODE_TTS_SPEAK_STOP, synthRequestEntity.getSessionId());
                Logger.i("合成语音输出:");
                if (synthRequestEntity != null)
                {
                    SynthRequestEntity.Synthesis_Type type = synthRequestEntity.getType();
                    if (type != null)
                    {
                        if (type == SynthRequestEntity.Synthesis_Type.MSG_SPEAK_SYNTHESIS || type == SynthRequestEntity.Synthesis_Type.MSG_SYNTHESIS_ONLY)
                        {
                            if (currTempFile != null)
                            {
                                String dstfilepath = synthRequestEntity.getDstFilePath();
                                // Which conversion runs depends on both isMP3 and the temp file's
                                // name. For example, PCM chunks in temp.pcm are merged into a WAV
                                // at dstfilepath at 16000 Hz.
                                if (!isMP3)
                                {
                                    if (currTempFile.getName().contains(".pcm"))
                                    {
                                        PcmToWav.mergeFileToWAVFile(currTempFile, dstfilepath, sampleRate);
                                    }
                                }
                                else
                                {
                                    if (currTempFile.getName().contains(".mp3"))
                                    {
                                        // Replaces the extension so the output matches its
                                        // content. For example, "/a/out.wav" becomes "/a/out.mp3".
                                        // The path must contain a '.', or substring throws.
                                        dstfilepath = dstfilepath.substring(0, dstfilepath.lastIndexOf(".")) + ".mp3";
                                        PcmToWav.makeFileToMP3File(currTempFile.getAbsolutePath(), dstfilepath, true);
                                    }
                                }
                                // the final file goes to the screen, which repoints the row's cache entry
                                EventBusHelper.post("msg_sttcomplete", dstfilepath);
                            }
                        }
                    }
                    // The temp file is deleted and cleared for every type, so the first chunk of
                    // the next synthesis opens a fresh file.
                    if (currTempFile != null)
                    {
                        currTempFile.delete();
                        currTempFile = null;
                    }

                    try
                    {
                        // The stream is closed but the field keeps the old object. The next first
                        // chunk replaces it, because currTempFile is null again.
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    public void stopSynthesis()
    {
        synthesis.stopSynthesis();
    }

    public int getSessionId()
    {
        // The id that the next short or streamed utterance will use, and the one placed on current
        // translation requests.
        return sessionId;
    }

    public Language getmSttLanguage()
    {
        // Set only by startStreamSTT, so it stays null or out of date after the other start
        // methods.
        return mSttLanguage;
    }

    public STTMode getMode()
    {
        return mode;
    }

}
