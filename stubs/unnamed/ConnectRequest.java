// Stand-in for the second earbud vendor's SDK (not served): the connect command.
package unnamed;

public class ConnectRequest extends BaseRequest {
    @Override
    public String getCommand() {
        return "connect";
    }
}
