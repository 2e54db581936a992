// Stand-in for the second earbud vendor's SDK (not served): earbuds found by their beacon or
// rebuilt from a saved record.
package unnamed;

public class AbDevice {
    private final String address;
    private final int customPid;
    private final int customVid;

    public AbDevice(String address, int pid, int vid) {
        this.address = address;
        this.customPid = pid;
        this.customVid = vid;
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
