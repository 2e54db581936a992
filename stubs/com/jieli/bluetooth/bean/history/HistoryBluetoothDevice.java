// Stand-in for the first earbud vendor's SDK history record of earbuds once connected: it keeps
// the protocol version that the run set up for the earbuds.
package com.jieli.bluetooth.bean.history;

public class HistoryBluetoothDevice {
    private final int advVersion;

    public HistoryBluetoothDevice(int advVersion) {
        this.advVersion = advVersion;
    }

    public int getAdvVersion() {
        return advVersion;
    }
}
