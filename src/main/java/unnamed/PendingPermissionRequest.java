package unnamed;

/** A permission request held back while the user reads why it is needed; proceed makes it. */
public class PendingPermissionRequest {
    private final Runnable request;

    PendingPermissionRequest(Runnable request) {
        this.request = request;
    }

    public void proceed() {
        request.run();
    }
}
