package unnamed;

/** The translation screen's name for ContextPermissions. */
public final class PermissionChecker extends ContextPermissions {
}
