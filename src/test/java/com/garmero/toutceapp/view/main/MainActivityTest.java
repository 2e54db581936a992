package com.garmero.toutceapp.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.view.main.home.NoneDeviceFragment;
import com.garmero.toutceapp.view.main.module.home.device.AddDeviceActivity;
import com.garmero.toutceapp.widget.dialog.FindEarbudsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import unnamed.DeviceRepository;
import unnamed.EventTracker;

/** The home screen's jobs, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The repository is one per process: a state left by an earlier test must not reach a new home screen.
        Field version = LiveData.class.getDeclaredField("mVersion");
        version.setAccessible(true);
        version.setInt(DeviceRepository.getInstance().getDeviceConnectionState(), -1);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void noSavedEarbudsShowsTheEmptyViewWhoseItemsAnswer() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        EventTracker.getInstance().getEvents().clear();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, view(R.id.cl_none_device_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_device_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_connecting).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_error_connecting).getVisibility());

        for (int id : new int[]{R.id.cl_anc, R.id.cl_eq, R.id.cl_find, R.id.cl_mode, R.id.cl_setting}) {
            view(id).performClick();
        }
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.click_empty_tip), ShadowToast.getTextOfLatestToast());

        view(R.id.tv_add_device).performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("add_device_click"), EventTracker.getInstance().getEvents());

        SeekBar bar = (SeekBar) view(R.id.seekBar);
        View icon = view(R.id.iv_volume);
        assertEquals(60, bar.getProgress());
        assertEquals(R.drawable.ic_volume, shadowOf(icon.getBackground()).getCreatedFromResId());
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_off, shadowOf(icon.getBackground()).getCreatedFromResId());
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
