// Stand-in for the first earbud vendor's Bluetooth controller (its SDK is not served). It keeps the
// one connected device; a connection succeeds when the host's Bluetooth adapter has the address
// bonded, as a run sets up, and is reported later on the main thread, as earbuds would.
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RcspController {
    public static final int CONNECTION_DISCONNECT = 0;
    public static final int CONNECTION_OK = 1;
    public static final int CONNECTION_FAILED = 2;

    public interface OnConnectionListener {
        void onConnection(BluetoothDevice device, int status);
    }

    private static final RcspController instance = new RcspController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnConnectionListener> listeners = new ArrayList<>();
    private BluetoothDevice usingDevice;

    public static RcspController getInstance() {
        return instance;
    }

    public boolean isDeviceConnected() {
        return usingDevice != null;
    }

    public BluetoothDevice getUsingDevice() {
        return usingDevice;
    }

    public void addOnConnectionListener(OnConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeOnConnectionListener(OnConnectionListener listener) {
        listeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public void connectDevice(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean known = adapter != null && adapter.isEnabled() && adapter.getBondedDevices().contains(device);
        handler.post(() -> {
            if (known) {
                usingDevice = device;
            }
            notifyConnection(device, known ? CONNECTION_OK : CONNECTION_FAILED);
        });
    }

    public void disconnectDevice() {
        BluetoothDevice device = usingDevice;
        if (device == null) {
            return;
        }
        usingDevice = null;
        handler.post(() -> notifyConnection(device, CONNECTION_DISCONNECT));
    }

    private void notifyConnection(BluetoothDevice device, int status) {
        for (OnConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onConnection(device, status);
        }
    }
}
