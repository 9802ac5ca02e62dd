package com.fenrorex.chat.activity.chat;

import dagger.Component;

/**
 * Injects the conversation screen's presenter, which ConvModel provides.
 */
@Component(modules = ConvModel.class)
public interface ConComponent {
    void inject(ConvSingleActivity activity);
}
