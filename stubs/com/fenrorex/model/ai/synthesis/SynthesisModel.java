package com.fenrorex.model.ai.synthesis;

import android.content.Context;

import com.fenrorex.model.ai.CloudStandIn;
import com.fenrorex.universal.player.AudioData;
import com.fenrorex.universal.player.IPlayerCallback;
import com.fenrorex.universal.player.PCMPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the vendor cloud synthesizer: start makes the text's PCM as CloudStandIn says on a
 * background thread, writes it beside the requested path with the .pcm extension and replies with
 * that path; with autoPlay it then speaks it through PCMPlayer. A file that cannot be written is
 * error 10001.
 */
public class SynthesisModel {
    public static final int ERROR_WRITE = 10001;

    public static class Companion {
        public static Property creator(Context context) {
            return new Property();
        }
    }

    public static class Property {
        private String audioPath;
        private boolean autoPlay;
        private int session;
        private String text;
        private ICallback callback;

        public Property audioPath(String audioPath) {
            this.audioPath = audioPath;
            return this;
        }

        public Property autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Property langId(int langId) {
            return this;
        }

        public Property session(int session) {
            this.session = session;
            return this;
        }

        public Property text(String text) {
            this.text = text;
            return this;
        }

        public Property callback(ICallback callback) {
            this.callback = callback;
            return this;
        }

        public SynthesisModel build() {
            return new SynthesisModel(this);
        }
    }

    private final Property property;
    private final PCMPlayer player = new PCMPlayer();

    private SynthesisModel(Property property) {
        this.property = property;
        player.callback(new IPlayerCallback() {
            @Override
            public void onPlayerStarted(final int session) {
                CloudStandIn.reply(new Runnable() {
                    @Override
                    public void run() {
                        property.callback.onStarted(session);
                    }
                });
            }

            @Override
            public void onPlayerFinished(final int session) {
                player.destroy();
                CloudStandIn.reply(new Runnable() {
                    @Override
                    public void run() {
                        property.callback.onFinished(session);
                    }
                });
            }

            @Override
            public void onPlayerFailure(final int session, final int errorCode) {
                CloudStandIn.reply(new Runnable() {
                    @Override
                    public void run() {
                        property.callback.onError(errorCode, session);
                    }
                });
            }
        });
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synthesize();
            }
        }).start();
    }

    private void synthesize() {
        byte[] pcm = CloudStandIn.synthesize(property.text);
        String path = property.audioPath.substring(0, property.audioPath.lastIndexOf('.')) + ".pcm";
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pcm);
        } catch (IOException e) {
            CloudStandIn.reply(new Runnable() {
                @Override
                public void run() {
                    property.callback.onError(ERROR_WRITE, property.session);
                }
            });
            return;
        }
        final SynthesisReply reply = new SynthesisReply(property.session, path);
        CloudStandIn.reply(new Runnable() {
            @Override
            public void run() {
                property.callback.onAudio(reply);
            }
        });
        if (property.autoPlay) {
            player.startPlay();
            AudioData data = new AudioData(0, pcm);
            data.setSession(property.session);
            player.writeAudio(data);
        }
    }

    public void stop() {
        player.stopPlay();
    }
}
