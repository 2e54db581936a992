package unnamed;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jieli.bluetooth.bean.response.ADVInfoResponse;

/**
 * The connected earbuds' settings for the key settings screen; posts finish when the earbuds
 * disconnect.
 */
public class KeySettingViewModel extends ViewModel {
    public final MutableLiveData<ADVInfoResponse> advInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    private final RcspController controller = RcspController.getInstance();
    private final RcspController.OnConnectionListener connectionListener = (device, status) -> {
        if (status == RcspController.CONNECTION_DISCONNECT) {
            finishLiveData.postValue(true);
        }
    };

    public KeySettingViewModel() {
        controller.addOnConnectionListener(connectionListener);
    }

    public BluetoothDevice getConnectedDevice() {
        return controller.getUsingDevice();
    }

    /** Asks the earbuds for their settings; the answer arrives in advInfoLiveData. */
    public void updateDeviceADVInfo() {
        controller.requestADVInfo(advInfoLiveData::postValue);
    }

    @Override
    protected void onCleared() {
        controller.removeOnConnectionListener(connectionListener);
    }
}
