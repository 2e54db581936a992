// Stand-in for the second earbud vendor's SDK (not served): the earbuds' beacon in the advert's
// manufacturer data of company 1602. Layout of this stand-in (the data after the company id):
//   byte 0      0x01, the earbuds' beacon
//   bytes 1-2   custom pid, little-endian
//   bytes 3-4   custom vid, little-endian
// More bytes may follow.
package unnamed;

public class DeviceBeacon extends Beacon {
    static final int EARBUDS = 0x01;

    private DeviceBeacon(int customPid, int customVid) {
        super(customPid, customVid);
    }

    public static boolean isDeviceBeacon(byte[] data) {
        return data != null && data.length >= 5 && data[0] == EARBUDS;
    }

    /** Null when the data is no earbuds' beacon. */
    public static DeviceBeacon getDeviceBeacon(byte[] data) {
        return isDeviceBeacon(data) ? new DeviceBeacon(BleScanRecord.uint16(data, 1), BleScanRecord.uint16(data, 3)) : null;
    }
}
