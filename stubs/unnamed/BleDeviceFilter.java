// Stand-in for the first earbud vendor's SDK (not served): the filter that recognises its
// devices' adverts. Layout of this stand-in: manufacturer data (read with BleScanRecord) of
// company 0xFFFF, the id that Bluetooth keeps for tests, with after the company id
//   byte 0      device type (2 and 3 are earbuds)
//   bytes 1-2   pid, little-endian
//   bytes 3-4   uid, little-endian
//   bytes 5-10  classic (EDR) address, first byte first
package unnamed;

import java.util.Locale;

public class BleDeviceFilter {
    static final int COMPANY_ID = 0xFFFF;

    /** The recognised advert, or null when it is not the vendor's. */
    public static BleScanMessage isFilterBleDevice(BleScanOption option, byte[] rawData) {
        BleScanRecord record = BleScanRecord.parseFromBytes(rawData);
        byte[] data = record == null ? null : record.getManufacturerSpecificData(COMPANY_ID);
        if (data == null || data.length < 11) {
            return null;
        }
        String edr = String.format(Locale.ROOT, "%02X:%02X:%02X:%02X:%02X:%02X",
                data[5], data[6], data[7], data[8], data[9], data[10]);
        return new BleScanMessage(rawData, data[0] & 0xFF, BleScanRecord.uint16(data, 1), BleScanRecord.uint16(data, 3), edr);
    }
}
