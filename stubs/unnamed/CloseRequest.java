// Stand-in for the second earbud vendor's SDK (not served): the close command.
package unnamed;

public class CloseRequest extends BaseRequest {
    @Override
    public String getCommand() {
        return "close";
    }
}
