// Stand-in for the second earbud vendor's device repository (its SDK is not served). Bonding
// succeeds when the host's Bluetooth adapter has the address bonded, as a run sets up; states and
// request outcomes arrive later on the main thread, as earbuds would answer.
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class DeviceRepository {
    private static final DeviceRepository instance = new DeviceRepository();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<DeviceConnectionState> connectionState = new MutableLiveData<>();
    private final List<String> commands = new ArrayList<>();
    private AbDevice activeDevice;

    public static DeviceRepository getInstance() {
        return instance;
    }

    public MutableLiveData<DeviceConnectionState> getDeviceConnectionState() {
        return connectionState;
    }

    public AbDevice getActiveDevice() {
        return activeDevice;
    }

    /** The commands that reached connected earbuds, oldest first. */
    public List<String> getCommands() {
        return commands;
    }

    @SuppressLint("MissingPermission")
    public void bondDevice(AbDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice btDevice = adapter == null ? null : adapter.getRemoteDevice(device.getAddress());
        boolean known = adapter != null && adapter.isEnabled() && adapter.getBondedDevices().contains(btDevice);
        handler.post(() -> {
            if (known) {
                activeDevice = device;
            }
            connectionState.setValue(new DeviceConnectionState(
                    known ? DeviceConnectionState.STATE_CONNECTED : DeviceConnectionState.STATE_FAILED, btDevice));
        });
    }

    /** Connected earbuds take the command; without them it fails. */
    public void sendRequest(BaseRequest request, RequestCallback callback) {
        handler.post(() -> {
            boolean delivered = activeDevice != null;
            if (delivered) {
                commands.add(request.getCommand());
            }
            if (callback != null) {
                callback.onComplete(delivered);
            }
        });
    }
}
