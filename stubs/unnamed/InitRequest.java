// Stand-in for the second earbud vendor's SDK (not served): the init command.
package unnamed;

public class InitRequest extends BaseRequest {
    @Override
    public String getCommand() {
        return "init";
    }
}
