// Stand-in for the second earbud vendor's SDK (not served): earbuds found by their beacon or
// rebuilt from a saved record.
package unnamed;

import android.bluetooth.BluetoothDevice;

public class AbDevice {
    private final String address;
    private final int customPid;
    private final int customVid;

    public AbDevice(String address, int pid, int vid) {
        this.address = address;
        this.customPid = pid;
        this.customVid = vid;
    }

    /** Earbuds found by the scan, with the ids that their beacon tells. */
    public AbDevice(BluetoothDevice device, Beacon beacon) {
        this(device.getAddress(), beacon.getCustomPid(), beacon.getCustomVid());
    }

    public String getAddress() {
        return address;
    }

    public int getCustomPid() {
        return customPid;
    }

    public int getCustomVid() {
        return customVid;
    }
}
