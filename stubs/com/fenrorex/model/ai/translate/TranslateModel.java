package com.fenrorex.model.ai.translate;

import android.content.Context;

import com.fenrorex.model.ai.CloudStandIn;

/**
 * Stand-in for the vendor cloud translator: start translates on a background thread as
 * CloudStandIn says and replies once; an unknown target language is a cloud error.
 */
public class TranslateModel {
    public static class Companion {
        public static Property creator(Context context) {
            return new Property(context);
        }
    }

    public static class Property {
        private final Context context;
        private int srcLangId;
        private int dstLangId;
        private int session;
        private String text;
        private ICallback callback;

        Property(Context context) {
            this.context = context;
        }

        public Property srcLangId(int srcLangId) {
            this.srcLangId = srcLangId;
            return this;
        }

        public Property dstLangId(int dstLangId) {
            this.dstLangId = dstLangId;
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

        public TranslateModel build() {
            return new TranslateModel(this);
        }

        @Override
        public String toString() {
            return "Property{session=" + session + ", " + srcLangId + "->" + dstLangId + ", text=" + text + "}";
        }
    }

    private final Property property;

    private TranslateModel(Property property) {
        this.property = property;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = CloudStandIn.translate(property.context, property.dstLangId, property.text);
                CloudStandIn.reply(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            property.callback.onError(CloudStandIn.ERROR_CLOUD, property.session);
                        } else {
                            property.callback.onResult(new TranslateReply(property.session, property.srcLangId, property.dstLangId, result));
                        }
                    }
                });
            }
        }).start();
    }
}
