// Stand-in for the first earbud vendor's SDK (not served): an advert as its filter reads it,
// the raw bytes and, once recognised, the device type, pid, uid and classic (EDR) address.
package unnamed;

import java.io.Serializable;

public class BleScanMessage implements Serializable {
    private final byte[] rawData;
    private final int deviceType;
    private final int pid;
    private final int uid;
    private final String edrAddr;

    /** An advert not read yet. */
    public BleScanMessage(byte[] rawData) {
        this(rawData, 0, 0, 0, null);
    }

    public BleScanMessage(byte[] rawData, int deviceType, int pid, int uid, String edrAddr) {
        this.rawData = rawData;
        this.deviceType = deviceType;
        this.pid = pid;
        this.uid = uid;
        this.edrAddr = edrAddr;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getPid() {
        return pid;
    }

    public int getUid() {
        return uid;
    }

    public String getEdrAddr() {
        return edrAddr;
    }
}
