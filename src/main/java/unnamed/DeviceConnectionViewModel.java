package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/** The second vendor's connections: bonding and its states (3 connected, 6 failed). */
public class DeviceConnectionViewModel extends ViewModel {

    public LiveData<DeviceConnectionState> getDeviceConnectionState() {
        return getDeviceRepository().getDeviceConnectionState();
    }

    public DeviceRepository getDeviceRepository() {
        return DeviceRepository.getInstance();
    }
}
