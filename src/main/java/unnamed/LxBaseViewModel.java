package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * A screen's way to the second vendor's earbuds: their requests and the active pair.
 */
public class LxBaseViewModel extends ViewModel {
    private final DeviceRepository repository = DeviceRepository.getInstance();

    public void sendRequest(BaseRequest request, RequestCallback callback) {
        repository.sendRequest(request, callback);
    }

    /** The active earbuds' address, null when none are active. */
    public String getActiveDeviceAddress() {
        AbDevice device = repository.getActiveDevice();
        return device == null ? null : device.getAddress();
    }
}
