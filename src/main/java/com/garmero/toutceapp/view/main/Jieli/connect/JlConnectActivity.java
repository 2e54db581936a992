/*
 * A placeholder screen that asks RcspController to connect the device from the intent, then waits
 * for its connection callback. The listener is added before connectDevice is called and removed in
 * onDestroy. Callbacks for another device and disconnects are ignored. Any other status either
 * saves the record or shows a failure toast, and then the activity finishes.
 */
package com.garmero.toutceapp.view.main.Jieli.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.utils.ToastUtil;

import unnamed.BleScanMessage;
import unnamed.RcspController;

/**
 * Connects the first vendor's earbuds found by the scan (extras "connect_dev", "connect_ble_msg",
 * "connect_ble_address"). Connected earbuds are saved as type 2 under their classic (EDR)
 * address, the one that the phone bonds; then the page closes, as it does on failure.
 */
public class JlConnectActivity extends FragmentActivity implements RcspController.OnConnectionListener {
    private BluetoothDevice device;
    private BleScanMessage scanMessage;
    private String edrAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.dev_connecting);
        setContentView(text);
        device = getIntent().getParcelableExtra("connect_dev");
        scanMessage = (BleScanMessage) getIntent().getSerializableExtra("connect_ble_msg");
        edrAddress = getIntent().getStringExtra("connect_ble_address");
        RcspController.getInstance().addOnConnectionListener(this);
        RcspController.getInstance().connectDevice(device);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnection(BluetoothDevice connected, int status) {
        // Events for another device, or a disconnect, leave the page open and still waiting.
        if (!connected.equals(device) || status == RcspController.CONNECTION_DISCONNECT) {
            return;
        }
        if (status == RcspController.CONNECTION_OK) {
            // The record is saved under edrAddress, not under the scanned device's address; pid
            // and uid come from the scan message.
            DeviceDBManager.getInstance().addDevice(this, edrAddress, device.getName(), 2,
                    scanMessage.getPid(), scanMessage.getUid());
        } else {
            ToastUtil.show(R.string.dev_connect_fail);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        RcspController.getInstance().removeOnConnectionListener(this);
        super.onDestroy();
    }
}
