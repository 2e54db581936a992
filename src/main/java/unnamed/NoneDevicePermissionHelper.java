/*
 * Both entry points follow one pattern: run the fragment's next step at once when its permissions
 * are held, otherwise hand the group to ask. The record to act on is parked in the static
 * pendingRecord just before the system dialog opens and is read back by
 * onRequestPermissionsResult, so one request may be outstanding at a time. A granted Bluetooth
 * group leads to requestBtPermission, a granted location group to reconnectHistory.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmero.toutceapp.bean.device.HistoryDevice;
import com.garmero.toutceapp.view.main.home.NoneDeviceFragment;

import java.util.function.Consumer;

/**
 * Runs the home screen's reconnect steps behind their permissions: Bluetooth scan and connect,
 * then location. A missing permission is asked for through the activity (after the rationale,
 * when Android wants one shown); the activity passes the answer to onRequestPermissionsResult,
 * which goes on with the saved device or tells the fragment of the refusal.
 */
public final class NoneDevicePermissionHelper {
    static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Distinct codes let onRequestPermissionsResult tell the two groups apart and ignore any other
     * request.
     */
    static final int REQUEST_BLUETOOTH = 1;
    static final int REQUEST_LOCATION = 2;
    /**
     * Static, so it holds the record while the system dialog is up; a second request made before
     * the answer overwrites it.
     */
    private static HistoryDevice pendingRecord;

    private NoneDevicePermissionHelper() {
    }

    public static void requestBtWithPermissionCheck(NoneDeviceFragment target, HistoryDevice historyRecord) {
        if (ConnectPermissionChecker.isHasConnectPermission(target.requireContext())) {
            target.requestBtPermission(historyRecord);
        } else {
            ask(target, historyRecord, BLUETOOTH, REQUEST_BLUETOOTH, target::showRelationForBtPermission);
        }
    }

    public static void reconnectWithPermissionCheck(NoneDeviceFragment target, HistoryDevice historyRecord) {
        // Both location permissions must be held; if one is missing, the pair is asked for again.
        if (granted(target.requireContext(), LOCATION)) {
            target.reconnectHistory(historyRecord);
        } else {
            ask(target, historyRecord, LOCATION, REQUEST_LOCATION, target::showRelationForLocationPermission);
        }
    }

    public static void onRequestPermissionsResult(NoneDeviceFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_BLUETOOTH && requestCode != REQUEST_LOCATION) {
            return;
        }
        // An empty result, as when the dialog is interrupted, counts as refused; {GRANTED, DENIED}
        // also gives false.
        boolean allowed = grantResults.length > 0;
        for (int result : grantResults) {
            allowed &= result == PackageManager.PERMISSION_GRANTED;
        }
        boolean bluetooth = requestCode == REQUEST_BLUETOOTH;
        // After a refusal, no rationale to show means Android will not show the dialog again, so
        // the never-ask path is taken.
        boolean neverAsk = !allowed && !showRationale(target.requireActivity(), bluetooth ? BLUETOOTH : LOCATION);
        if (bluetooth) {
            if (allowed) target.requestBtPermission(pendingRecord);
            else if (neverAsk) target.onBtNeverAskAgain();
            else target.onBtDenied();
        } else {
            if (allowed) target.reconnectHistory(pendingRecord);
            else if (neverAsk) target.onLocationNeverAskAgain();
            else target.onLocationDenied();
        }
    }

    /**
     * Every permission must be granted; an empty array yields true.
     */
    static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean showRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void ask(NoneDeviceFragment target, HistoryDevice historyRecord, String[] permissions,
                            int requestCode, Consumer<PendingPermissionRequest> rationale) {
        Activity activity = target.requireActivity();
        PendingPermissionRequest request = new PendingPermissionRequest(() -> {
            // Set only when the request is really made, so a rationale the user leaves unanswered
            // does not replace the pending record.
            pendingRecord = historyRecord;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        });
        // With a rationale the fragment shows it and calls proceed to continue; otherwise the
        // request goes out at once.
        if (showRationale(activity, permissions)) {
            rationale.accept(request);
        } else {
            request.proceed();
        }
    }
}
