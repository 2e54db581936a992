// Stand-in for the first earbud vendor's Bluetooth controller (its SDK is not served). It keeps the
// one connected device; a connection succeeds when the host's Bluetooth adapter has the address
// bonded, as a run sets up, and is reported later on the main thread, as earbuds would.
// Earbuds' settings side: a run sets up an address's protocol version (its history record) and
// settings; requests and changes are answered later on the main thread from that state.
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    private final Map<String, HistoryBluetoothDevice> historyRecords = new HashMap<>();
    private final Map<String, ADVInfoResponse> deviceSettings = new HashMap<>();

    public interface OnADVInfoCallback {
        /** The connected earbuds' settings; null when none is connected or it gives none. */
        void onADVInfo(ADVInfoResponse response);
    }

    public interface OnResultCallback {
        void onResult(boolean success);
    }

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

    /**
     * Sets up the earbuds at this address: the protocol version of their history record (below 0:
     * no record) and the settings they give (null: none).
     */
    public void setUpDevice(String address, int advVersion, ADVInfoResponse settings) {
        if (advVersion < 0) {
            historyRecords.remove(address);
        } else {
            historyRecords.put(address, new HistoryBluetoothDevice(advVersion));
        }
        deviceSettings.put(address, settings);
    }

    public HistoryBluetoothDevice getHistoryRecord(String address) {
        return historyRecords.get(address);
    }

    public void requestADVInfo(OnADVInfoCallback callback) {
        handler.post(() -> callback.onADVInfo(connectedSettings()));
    }

    /** Sets the function of a key's action; fails when the earbuds have no such key setting. */
    public void setKeyFunction(int keyNum, int action, int function, OnResultCallback callback) {
        handler.post(() -> {
            ADVInfoResponse settings = connectedSettings();
            boolean found = false;
            if (settings != null && settings.getKeySettingsList() != null) {
                for (ADVInfoResponse.KeySettings item : settings.getKeySettingsList()) {
                    if (item.getKeyNum() == keyNum && item.getAction() == action) {
                        item.setFunction(function);
                        found = true;
                    }
                }
            }
            callback.onResult(found);
        });
    }

    public void setWorkModel(int mode, OnResultCallback callback) {
        handler.post(() -> {
            ADVInfoResponse settings = connectedSettings();
            if (settings != null) {
                settings.setWorkModel(mode);
            }
            callback.onResult(settings != null);
        });
    }

    private ADVInfoResponse connectedSettings() {
        return usingDevice == null ? null : deviceSettings.get(usingDevice.getAddress());
    }

    private void notifyConnection(BluetoothDevice device, int status) {
        for (OnConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onConnection(device, status);
        }
    }
}
