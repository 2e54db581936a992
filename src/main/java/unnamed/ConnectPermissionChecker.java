package unnamed;

import android.content.Context;
import android.os.Build;

/** Whether the app may scan for and connect Bluetooth devices; before Android 12 it always may. */
public class ConnectPermissionChecker {

    public static boolean isHasConnectPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || NoneDevicePermissionHelper.granted(context, NoneDevicePermissionHelper.BLUETOOTH);
    }
}
