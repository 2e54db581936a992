// Stand-in for the second earbud vendor's SDK (not served): how a request's outcome comes back.
package unnamed;

public interface RequestCallback {
    void onComplete(boolean isSuccess);

    void onTimeout();
}
