package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * Earbuds found by the scan. manufacturers: 1 the first vendor's (with its scan message),
 * 2 the second vendor's (with the AbDevice built from its beacon).
 */
public class EarbudsScanResult {
    private final BluetoothDevice device;
    private final BleScanMessage bleScanMessage;
    private final AbDevice abDevice;
    private final int manufacturers;

    public EarbudsScanResult(BluetoothDevice device, BleScanMessage bleScanMessage, AbDevice abDevice, int manufacturers) {
        this.device = device;
        this.bleScanMessage = bleScanMessage;
        this.abDevice = abDevice;
        this.manufacturers = manufacturers;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BleScanMessage getBleScanMessage() {
        return bleScanMessage;
    }

    public AbDevice getAbDevice() {
        return abDevice;
    }

    public int getManufacturers() {
        return manufacturers;
    }
}
