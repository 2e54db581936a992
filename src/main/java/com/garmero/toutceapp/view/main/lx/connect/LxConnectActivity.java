package com.garmero.toutceapp.view.main.lx.connect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.utils.ToastUtil;

import unnamed.AbDevice;
import unnamed.DeviceConnectionState;
import unnamed.DeviceRepository;

/**
 * Follows the bond of the second vendor's earbuds that the home screen started. Connected
 * earbuds are saved as type 1 with their custom pid and vid; then the page closes, as it does on
 * failure.
 */
public class LxConnectActivity extends FragmentActivity {

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.dev_connecting);
        setContentView(text);
        DeviceRepository repository = DeviceRepository.getInstance();
        repository.getDeviceConnectionState().observe(this, state -> {
            if (state.getStatus() == DeviceConnectionState.STATE_CONNECTED) {
                AbDevice device = repository.getActiveDevice();
                DeviceDBManager.getInstance().addDevice(this, device.getAddress(), state.getDevice().getName(), 1,
                        device.getCustomPid(), device.getCustomVid());
                finish();
            } else if (state.getStatus() == DeviceConnectionState.STATE_FAILED) {
                ToastUtil.show(R.string.dev_connect_fail);
                finish();
            }
        });
    }
}
