// Stand-in for the second earbud vendor's SDK (not served): what a beacon tells of its earbuds,
// their custom product and vendor ids.
package unnamed;

public class Beacon {
    private final int customPid;
    private final int customVid;

    public Beacon(int customPid, int customVid) {
        this.customPid = customPid;
        this.customVid = customVid;
    }

    public int getCustomPid() {
        return customPid;
    }

    public int getCustomVid() {
        return customVid;
    }
}
