// Stand-in for the first earbud vendor's SDK Bluetooth manager: its address manager finds the
// history record (protocol version) that the controller stand-in keeps for earbuds a run set up.
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;

public class BluetoothManager {
    private static final BluetoothManager instance = new BluetoothManager();
    private final AddrManager addrManager = new AddrManager();

    public static BluetoothManager getInstance() {
        return instance;
    }

    public AddrManager getAddrManager() {
        return addrManager;
    }

    public static class AddrManager {
        /** The device's history record, or null when it has none. */
        public HistoryBluetoothDevice findHistoryBluetoothDevice(BluetoothDevice device) {
            return device == null ? null : RcspController.getInstance().getHistoryRecord(device.getAddress());
        }
    }
}
