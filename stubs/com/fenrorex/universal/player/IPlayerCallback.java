package com.fenrorex.universal.player;

/**
 * Stand-in for the vendor player callback: start, end and failure of one session's audio.
 */
public interface IPlayerCallback {
    void onPlayerStarted(int session);

    void onPlayerFinished(int session);

    void onPlayerFailure(int session, int errorCode);
}
