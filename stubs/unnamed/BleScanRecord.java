// Stand-in for the second earbud vendor's SDK (not served): the parser of a BLE advert. It reads
// the standard advertising structures (length, type, data) and keeps the manufacturer-specific
// data (type 0xFF: a 2-byte little-endian company id, then the data) by company id. A length of
// 0 ends the advert (the zero padding of Android's raw scan record).
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;

public class BleScanRecord {
    private final SparseArray<byte[]> manufacturerData;

    private BleScanRecord(SparseArray<byte[]> manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    /** Null when the bytes are missing or a structure runs past their end. */
    public static BleScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        SparseArray<byte[]> data = new SparseArray<>();
        int at = 0;
        while (at < bytes.length && bytes[at] != 0) {
            int length = bytes[at] & 0xFF;
            if (at + 1 + length > bytes.length) {
                return null;
            }
            if ((bytes[at + 1] & 0xFF) == 0xFF && length >= 3) {
                data.put(uint16(bytes, at + 2), Arrays.copyOfRange(bytes, at + 4, at + 1 + length));
            }
            at += 1 + length;
        }
        return new BleScanRecord(data);
    }

    /** The data after the company id, or null. */
    public byte[] getManufacturerSpecificData(int companyId) {
        return manufacturerData.get(companyId);
    }

    /** A 2-byte little-endian number. */
    static int uint16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8;
    }
}
