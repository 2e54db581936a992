package com.garmero.toutceapp.bean.device;

/**
 * The outcome of reconnecting a saved device: 1 connected, 0 disconnected, 2 failed.
 */
public class EarphoneHistoryConnectStatus {
    private final int connectStatus;

    public EarphoneHistoryConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }
}
