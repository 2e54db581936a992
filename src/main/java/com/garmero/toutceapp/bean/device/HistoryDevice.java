/*
 * Pairs a saved DeviceBean with a reconnect state. The device is fixed at construction, and the
 * state starts at 0 and is the only value that changes.
 */
package com.garmero.toutceapp.bean.device;

import java.io.Serializable;

/**
 * A saved device with its reconnect state: 0 idle, 1 reconnecting.
 */
public class HistoryDevice implements Serializable {
    private final DeviceBean device;
    private int state;

    public HistoryDevice(DeviceBean device) {
        this.device = device;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
