/*
 * Builds the online chat model: the ChatOnlineProperty builder collects a callback, and build
 * passes itself to the private constructor, which hands it to the base class, keeps it for
 * getProperty, and installs a ChatOnlineImpl made from the same context and property.
 */
package com.fenrorex.chat.online.model;

import android.content.Context;

import com.fenrorex.chat.common.model.BaseChatModel;
import com.fenrorex.chat.online.impl.ChatOnlineImpl;
import com.fenrorex.chat.online.inter.IChatOnlineCallback;

/**
 * ChatOnline的模型
 */
public class ChatOnlineModel extends BaseChatModel {
    public static class ChatOnlineProperty extends Property {
        private IChatOnlineCallback callback;
        private boolean supportVadDetection;

        public ChatOnlineProperty callback(IChatOnlineCallback callback) {
            this.callback = callback;
            return this;
        }

        public IChatOnlineCallback getCallback() {
            return callback;
        }

        public ChatOnlineModel build(Context context) {
            return new ChatOnlineModel(context, this);
        }
    }

    private ChatOnlineProperty property;

    private ChatOnlineModel(Context context, ChatOnlineProperty property) {
        super(context, property);
        this.property = property;

        // initIChat runs inside the constructor, so the implementation is in place before build
        // returns.
        initIChat(new ChatOnlineImpl(context, property));
    }

    public ChatOnlineProperty getProperty() {
        return property;
    }
}
