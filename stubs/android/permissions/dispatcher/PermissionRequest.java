package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3.x (not on Maven Central): a pending permission request that
 * an @OnShowRationale method goes on with or drops.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
