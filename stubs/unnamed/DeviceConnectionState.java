// Stand-in for the second earbud vendor's SDK (not served): a connection state of the earbuds.
package unnamed;

import android.bluetooth.BluetoothDevice;

public class DeviceConnectionState {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_FAILED = 6;

    private final int status;
    private final BluetoothDevice device;

    public DeviceConnectionState(int status, BluetoothDevice device) {
        this.status = status;
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
