/*
 * Runs one BLE scan at a time for the whole app and fans each advert out to the registered
 * listeners. The singleton owns the listener list and one BluetoothOp. startBLEScan first stops
 * any running scan, then checks the adapter and the permission. It then starts Android's scanner
 * with a shared callback and posts a timeout on the main looper that calls stopBLEScan. Each
 * result that has a scan record becomes a BleScanMessage built from its raw bytes and goes, with
 * its device, to every listener.
 */
package com.garmero.toutceapp.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.garmero.toutceapp.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BleScanMessage;
import unnamed.ConnectPermissionChecker;

/**
 * The phone's BLE scan: hands every advert that Android's scanner reports to the listeners.
 */
public class BluetoothHelper {
    private static final BluetoothHelper instance = new BluetoothHelper();
    /**
     * Copy-on-write, so a listener may add or remove itself during the dispatch loop in
     * onScanResult without a ConcurrentModificationException; the contains check keeps each
     * listener in the list once.
     */
    private final List<BluetoothEventListener> listeners = new CopyOnWriteArrayList<>();
    private final BluetoothOp bluetoothOp = new BluetoothOp();

    public static BluetoothHelper getInstance() {
        return instance;
    }

    public void addBluetoothEventListener(BluetoothEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBluetoothEventListener(BluetoothEventListener listener) {
        listeners.remove(listener);
    }

    public BluetoothOp getBluetoothOp() {
        return bluetoothOp;
    }

    /** Starts and stops the scan; one scan runs at a time. */
    public class BluetoothOp {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance, so removeCallbacks in stopBLEScan cancels exactly the
         * pending timeout.
         */
        private final Runnable timeout = this::stopBLEScan;
        private BluetoothLeScanner scanner;

        private final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord record = result.getScanRecord();
                // Results without a scan record carry no advert bytes and are dropped.
                if (record == null) {
                    return;
                }
                // One message per result, shared by all listeners.
                BleScanMessage message = new BleScanMessage(record.getBytes());
                for (BluetoothEventListener listener : listeners) {
                    listener.onBtDiscovery(result.getDevice(), message);
                }
            }
        };

        /** Scans for the given time in ms; needs the Bluetooth permissions and the adapter on. */
        @SuppressLint("MissingPermission")
        public void startBLEScan(long timeoutMs) {
            // Stopping first cancels an earlier timeout, so it cannot end this new scan early.
            stopBLEScan();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()
                    || !ConnectPermissionChecker.isHasConnectPermission(App.getInstance())) {
                return;
            }
            scanner = adapter.getBluetoothLeScanner();
            scanner.startScan(callback);
            handler.postDelayed(timeout, timeoutMs);
        }

        @SuppressLint("MissingPermission")
        public void stopBLEScan() {
            handler.removeCallbacks(timeout);
            if (scanner != null) {
                scanner.stopScan(callback);
                scanner = null;
            }
        }
    }
}
