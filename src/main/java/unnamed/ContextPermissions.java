package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ContextPermissions {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
