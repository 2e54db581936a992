package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The second vendor's connections: bonding and its states (3 connected, 6 failed). Only states
 * that arrive after this view model was made are handed on, so an earlier screen's outcome does
 * not reach a new one.
 */
public class DeviceConnectionViewModel extends ViewModel {
    private final MediatorLiveData<DeviceConnectionState> connectionState = new MediatorLiveData<>();

    public DeviceConnectionViewModel() {
        LiveData<DeviceConnectionState> source = getDeviceRepository().getDeviceConnectionState();
        DeviceConnectionState earlier = source.getValue();
        connectionState.addSource(source, state -> {
            if (state != earlier) {
                connectionState.setValue(state);
            }
        });
    }

    public LiveData<DeviceConnectionState> getDeviceConnectionState() {
        return connectionState;
    }

    public DeviceRepository getDeviceRepository() {
        return DeviceRepository.getInstance();
    }
}
