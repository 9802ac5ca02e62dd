/*
 * A mutable event value that pairs a string code with an untyped payload. The constants list the
 * codes for speech recognition, translation results and network errors, volume, synthesis output,
 * location change, recording and speech playback events.
 */
package com.fenrorex.chat.entity;

public class EventMessage {
    /**
     * Each code is a distinct string, and receivers can tell events apart only by it, so new codes
     * must not reuse an existing value.
     */
    public static final String MSGCODE_ASR = "msg_asr";
    public static final String MSGCODE_TRANS_SUCCESS = "msg_trans_success";
    public static final String MSGCODE_TRANS_FAILED = "msg_trans_fail";
    public static final String MSGCODE_VOLUME = "msg_volume";
    public static final String MSGCODE_SYNTHESIS_COMPLETE_PCM = "msg_synthesis_complete_pcm";
    public static final String MSGCODE_SYNTHESIS_COMPLETE_MP3 = "msg_synthesis_complete_mp3";
    public static final String MSGCODE_ASR_NETWORERROR = "msg_asr_networkerror";
    public static final String MSGCODE_TRANS_NETWORERROR = "msg_trams_networkerror";
    public static final String MSGCODE_FINAL_FILE = "msg_final_file";
    public static final String MSGCODE_LOCATION_CHANGE = "msg_location_change";
    public static final String MSGCODE_NO_CAP = "msgcode_no_cap";
    public static final String MSGCODE_STOP_RECORD = "msgcode_stop_record";
    public static final String MSGCODE_CLOUD_FAIL = "msg_CLOUD_fail";
    public static final String MSGCODE_TTS_SPEAK_START = "msg_tts_speak_start";
    public static final String MSGCODE_TTS_SPEAK_STOP = "msg_tts_speak_stop";

    private String msgcode;
    /**
     * The payload's runtime type is set by whoever sends the event, so a receiver must cast it
     * according to msgcode.
     */
    private Object content;

    public String getMsgcode() {
        return msgcode;
    }

    /**
     * Neither argument is checked, so the code or payload may be null.
     */
    public EventMessage(String msgcode, Object content) {
        this.msgcode = msgcode;
        this.content = content;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

}
