package com.fenrorex.common;

import android.view.KeyEvent;

/**
 * Stand-in for the S201 hardware description: its key codes and its device type. The type is 0
 * unless the setting (Java system property) fenrorex.device.type names another.
 */
public class Device {
    public static final String DEVICE_TYPE = "fenrorex.device.type";

    public static Device build() {
        return new Device();
    }

    public int getKEY_A_CODE() {
        return KeyEvent.KEYCODE_F1;
    }

    public int getKEY_B_CODE() {
        return KeyEvent.KEYCODE_F2;
    }

    public int getKEY_INTERCOM() {
        return KeyEvent.KEYCODE_F3;
    }

    public int getKEY_STUDY() {
        return KeyEvent.KEYCODE_F4;
    }

    public int getDeviceType() {
        return Integer.parseInt(System.getProperty(DEVICE_TYPE, "0"));
    }
}
