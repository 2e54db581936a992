// Stand-in for the first earbud vendor's SDK (not served): the options of its advert filter.
// This stand-in keeps the scan strategy; its filter knows one advert layout whatever it is.
package unnamed;

public class BleScanOption {
    private int bleScanStrategy;

    public static BleScanOption createDefaultOption() {
        return new BleScanOption();
    }

    public BleScanOption setBleScanStrategy(int strategy) {
        bleScanStrategy = strategy;
        return this;
    }
}
