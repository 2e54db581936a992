package unnamed;

/** The translation screen's name for ActivityPermissions. */
public final class PermissionRequester extends ActivityPermissions {
}
