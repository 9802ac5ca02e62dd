package com.fenrorex.chat.utils;

import com.fenrorex.chat.entity.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the service's events to the screen as EventMessages on the default EventBus.
 */
public class EventBusHelper {
    public static void post(String msgcode) {
        post(msgcode, null);
    }

    public static void post(String msgcode, Object content) {
        EventBus.getDefault().post(new EventMessage(msgcode, content));
    }
}
