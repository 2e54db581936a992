// Stand-in for the second earbud vendor's SDK (not served): a command sent to the earbuds.
package unnamed;

public abstract class BaseRequest {
    public abstract String getCommand();
}
