package com.garmero.toutceapp.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

import unnamed.BleScanMessage;

public interface BluetoothEventListener {

    /** A BLE advert was seen; the message carries its raw bytes. */
    void onBtDiscovery(BluetoothDevice device, BleScanMessage message);
}
