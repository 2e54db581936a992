/*
 * Reports whether the GPS provider is on, through the system LocationManager; it does not check
 * the location permission.
 */
package com.garmero.toutceapp.utils.permission;

import android.content.Context;
import android.location.LocationManager;

public class PermissionUtil {

    /** Whether the phone's GPS location provider is on. */
    public static boolean checkGpsProviderEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
