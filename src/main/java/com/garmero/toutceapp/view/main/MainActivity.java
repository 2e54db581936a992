/*
 * The home fragment is added only on a fresh start, because after recreation the fragment manager
 * restores it. Permission results are relayed only when the fragment in the container is the home
 * fragment.
 */
package com.garmero.toutceapp.view.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.view.main.home.NoneDeviceFragment;

import unnamed.NoneDevicePermissionHelper;

/**
 * The app's start: shows the home screen and hands it the answers to the permission requests
 * that it makes through this activity.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A saved state means the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_content, new NoneDeviceFragment()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment home = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_content);
        if (home instanceof NoneDeviceFragment) {
            // Both the fragment's own handler and the helper receive the same result.
            home.onRequestPermissionsResult(requestCode, permissions, grantResults);
            NoneDevicePermissionHelper.onRequestPermissionsResult((NoneDeviceFragment) home, requestCode, grantResults);
        }
    }
}
