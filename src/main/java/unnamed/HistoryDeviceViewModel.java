/*
 * Bridges the RcspController singleton to LiveData. One listener is registered on construction and
 * removed in onCleared. Every connection callback is posted to connectionState. reconnectHistory
 * records an address, so the first callback for that address also answers historyConnectStatus.
 * convertDeviceHistoryRecordByLocal only wraps beans and shares no state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garmero.toutceapp.bean.device.DeviceBean;
import com.garmero.toutceapp.bean.device.EarphoneHistoryConnectStatus;
import com.garmero.toutceapp.bean.device.HistoryDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The first vendor's connections as the home screen reads them. connectionState carries every
 * state of the controller as 1 connected, 2 failed, 0 disconnected; historyConnectStatus the
 * outcome of reconnectHistory; reconnectState and connectDevice are set by the screen for its
 * host.
 */
public class HistoryDeviceViewModel extends ViewModel {
    public final MutableLiveData<EarphoneHistoryConnectStatus> historyConnectStatus = new MutableLiveData<>();
    public final MutableLiveData<DeviceConnectionState> connectionState = new MutableLiveData<>();
    public final MutableLiveData<Integer> reconnectState = new MutableLiveData<>();
    public final MutableLiveData<AbDevice> connectDevice = new MutableLiveData<>();
    /**
     * Address that reconnectHistory is waiting for; null when no reconnect is waiting, and cleared
     * by the first callback that matches it.
     */
    private String reconnectAddress;

    private final RcspController.OnConnectionListener listener = (device, status) -> {
        // Any status other than OK or FAILED, a disconnect included, becomes 0; for example
        // CONNECTION_FAILED gives 2.
        int state = status == RcspController.CONNECTION_OK ? 1 : status == RcspController.CONNECTION_FAILED ? 2 : 0;
        connectionState.postValue(new DeviceConnectionState(state, device));
        // equals with a null argument is false, so with nothing awaited no history status is
        // posted; clearing first means later callbacks for the same address reach only
        // connectionState.
        if (device.getAddress().equals(reconnectAddress)) {
            reconnectAddress = null;
            historyConnectStatus.postValue(new EarphoneHistoryConnectStatus(state));
        }
    };

    public HistoryDeviceViewModel() {
        RcspController.getInstance().addOnConnectionListener(listener);
    }

    /**
     * Never returns null: a null input gives an empty list, otherwise one record per bean in the
     * input order.
     */
    public List<HistoryDevice> convertDeviceHistoryRecordByLocal(List<DeviceBean> devices) {
        List<HistoryDevice> records = new ArrayList<>();
        if (devices != null) {
            for (DeviceBean device : devices) {
                records.add(new HistoryDevice(device));
            }
        }
        return records;
    }

    /** Connects the saved device again by its address. */
    public void reconnectHistory(HistoryDevice historyRecord) {
        // Stored before connecting so a callback raised during connectDevice already matches.
        reconnectAddress = historyRecord.getDevice().getDeviceAddress();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reconnectAddress);
        RcspController.getInstance().connectDevice(device);
    }

    @Override
    protected void onCleared() {
        // Without this the singleton would keep notifying, and holding, a cleared view model.
        RcspController.getInstance().removeOnConnectionListener(listener);
    }
}
