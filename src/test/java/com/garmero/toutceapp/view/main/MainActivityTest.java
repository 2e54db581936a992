/*
 * Runs the home screen's behaviours under Robolectric, launched through MainActivity. Each test
 * seeds the device database and the SPUtils flags before launch. Adverts reach the screen by
 * calling every registered scan callback with a built ScanResult. The main looper is advanced by
 * hand, so the ten-second scan window, the two-second reconnect state and the ten-second dialog
 * pause are checked without real waiting. Assertions read the NoneDeviceFragment's views, its
 * child find dialog, started intents, toasts and the singletons' state.
 */
package com.garmero.toutceapp.view.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;


import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.device.DeviceBean;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.view.main.Jieli.connect.JlConnectActivity;
import com.garmero.toutceapp.view.main.home.NoneDeviceFragment;
import com.garmero.toutceapp.view.main.lx.connect.LxConnectActivity;
import com.garmero.toutceapp.view.main.module.home.device.AddDeviceActivity;
import com.garmero.toutceapp.view.main.module.home.manage.DeviceManagerActivity;
import com.garmero.toutceapp.widget.dialog.FindEarbudsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

import unnamed.BleScanMessage;
import unnamed.DeviceRepository;
import unnamed.EventTracker;
import unnamed.RcspController;

/** The home screen's jobs, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Every test starts with both permission groups granted, the adapter on and GPS enabled;
        // single tests take them away.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Also called by launch, so each new launch first destroys the running screen.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    private MainActivity launch() {
        tearDown();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private NoneDeviceFragment home() {
        // The home screen's NoneDeviceFragment sits in fl_fragment_content.
        return (NoneDeviceFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment_content);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs the tasks that fall due; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private BluetoothDevice device(String address, String name, boolean bonded) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // setBondedDevices replaces the whole set, so only the last device bonded here counts as
        // bonded.
        if (bonded) shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    private void save(String address, int type, boolean retryFirst) {
        // In these tests type 2 is a first-vendor record and type 1 a second-vendor one; the 7
        // reappears as the active device's custom pid.
        DeviceDBManager.getInstance().addDevice(app, address, "Buds", type, 7, 9);
        // True makes the next launch try to reconnect the saved record; the attempt sets it back
        // to false.
        SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", retryFirst);
    }

    private int scans() {
        // Active BLE scans; the scan tests expect 0 or 1.
        return shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size();
    }

    private void advertise(BluetoothDevice device, byte[]... structures) {
        // The advert structures are joined into one raw record, as a device sends them, then
        // parsed.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (byte[] structure : structures) raw.write(structure, 0, structure.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(raw.toByteArray()), -50, 0);
        // Delivered to every registered callback, as the scanner would; idle(0) then runs the work
        // it posted.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle(0);
    }

    /** The first vendor's advert (company 0xFFFF): type, pid 7, uid 9, EDR 11:22:33:44:55:66. */
    private static byte[] firstVendor(int type) {
        return new byte[]{14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) type, 7, 0, 9, 0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    }

    /** The second vendor's beacon (company 1602): pid 12, vid 34. */
    private static final byte[] BEACON = {8, (byte) 0xFF, 0x42, 0x06, 1, 12, 0, 34, 0};

    private FindEarbudsDialog findDialog() {
        // Null while no find dialog is shown.
        return (FindEarbudsDialog) home().getChildFragmentManager().findFragmentByTag("FindEarbudsDialog");
    }

    private String findDialogName() {
        return ((TextView) findDialog().requireView().findViewById(R.id.tv_device_name)).getText().toString();
    }

    private String started(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noSavedEarbudsShowsTheEmptyViewWhoseItemsAnswer() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).setStreamMaxVolume(25);
        // 15 of 25 is the starting volume; the seek bar should show it as 15 * 100 / 25 = 60.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        // Cleared so only this test's events are compared below.
        EventTracker.getInstance().getEvents().clear();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, view(R.id.cl_none_device_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_device_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_connecting).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_error_connecting).getVisibility());

        for (int id : new int[]{R.id.cl_anc, R.id.cl_eq, R.id.cl_find, R.id.cl_mode, R.id.cl_setting}) {
            view(id).performClick();
        }
        // Each of the five items needs earbuds, so each tap shows the empty-click toast.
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
        // The volume is applied only on release, so the test calls onStopTrackingTouch itself;
        // progress 0 mutes and switches the icon.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_off, shadowOf(icon.getBackground()).getCreatedFromResId());
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 40 maps back to 40 * 25 / 100 = 10.
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void firstVendorEarbudsAreOfferedOneDialogAtATimeAndConnectedThroughTheirScreen() {
        MainActivity activity = launch();
        BluetoothDevice buds = device("AA:BB:CC:DD:EE:01", "Buds One", true);
        // A first-vendor advert of type 2 from a bonded device opens the find dialog with the
        // device's name.
        advertise(buds, firstVendor(2));
        assertEquals("Buds One", findDialogName());
        advertise(device("AA:BB:CC:DD:EE:02", "Buds Two", false), BEACON);
        // A second advert while the dialog is up opens no other dialog.
        assertEquals(1, home().getChildFragmentManager().getFragments().size());
        assertEquals("Buds One", findDialogName());

        findDialog().requireView().findViewById(R.id.btn_connect).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JlConnectActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the scanned device, the parsed advert and the address taken from the
        // advert, not the scanned one.
        assertEquals(buds, intent.getParcelableExtra("connect_dev"));
        assertEquals(2, ((BleScanMessage) intent.getSerializableExtra("connect_ble_msg")).getDeviceType());
        assertEquals("11:22:33:44:55:66", intent.getStringExtra("connect_ble_address"));

        // Built from the intent the dialog started; it saves the record and finishes at once.
        ActivityController<JlConnectActivity> screen = Robolectric.buildActivity(JlConnectActivity.class, intent).setup();
        idle(0);
        assertTrue(screen.get().isFinishing());
        // Saved under the advert's address, with the scanned name and the advert's type, pid and
        // uid.
        DeviceBean saved = DeviceDBManager.getInstance().getDeviceByAddress(app, "11:22:33:44:55:66");
        assertEquals("Buds One", saved.getDeviceName());
        assertEquals(2, saved.getType());
        assertEquals(7, saved.getPid());
        assertEquals(9, saved.getUid());
        // Not tracked by tearDown, so destroyed here.
        screen.destroy();
    }

    @Test
    public void secondVendorEarbudsAreBondedAndSavedByTheirScreen() {
        MainActivity activity = launch();
        BluetoothDevice buds = device("AA:BB:CC:DD:EE:02", "Buds Two", true);
        advertise(buds, BEACON);
        assertEquals("Buds Two", findDialogName());
        findDialog().requireView().findViewById(R.id.btn_connect).performClick();
        assertEquals(LxConnectActivity.class.getName(), started(activity));
        // The beacon's pid and vid, joined with a dash, are stored for the connect screen.
        assertEquals("12-34", SPUtils.getInstance().getString("KEY_DEVICE_PROJECT"));

        // Built without an intent; the record is saved under the scanned address with type 1 and
        // the beacon's pid and uid.
        ActivityController<LxConnectActivity> screen = Robolectric.buildActivity(LxConnectActivity.class).setup();
        idle(0);
        assertTrue(screen.get().isFinishing());
        DeviceBean saved = DeviceDBManager.getInstance().getDeviceByAddress(app, "AA:BB:CC:DD:EE:02");
        assertEquals("Buds Two", saved.getDeviceName());
        assertEquals(1, saved.getType());
        assertEquals(12, saved.getPid());
        assertEquals(34, saved.getUid());
        screen.destroy();
    }

    @Test
    public void scanRunsTenSecondsInEveryTwelveWhileNothingIsSavedAndNotWhilePaused() {
        launch();
        // Scanning starts with the screen, stops after ten seconds and starts again two seconds
        // later.
        assertEquals(1, scans());
        idle(10000);
        assertEquals(0, scans());
        idle(2000);
        assertEquals(1, scans());
        controller.pause();
        idle(12000);
        // While paused no scan runs, even past a whole cycle; resume starts one at once.
        assertEquals(0, scans());
        controller.resume();
        idle(0);
        assertEquals(1, scans());

        // With a saved record the launch does not scan at all.
        save("AA:BB:CC:DD:EE:01", 2, false);
        launch();
        idle(12000);
        assertEquals(0, scans());
    }

    @Test
    public void findDialogRoutesByVendorAndStaysAwayTenSecondsAfterADismiss() throws InterruptedException {
        launch();
        BluetoothDevice one = device("AA:BB:CC:DD:EE:01", "Buds One", false);
        // None of these three adverts opens the dialog.
        advertise(one, firstVendor(5), BEACON);
        advertise(one, new byte[]{2, 0x01, 0x06});
        advertise(one, new byte[]{5, (byte) 0xFF, 0x42, 0x06, 2, 12});
        assertNull(findDialog());
        // A first-vendor advert of type 3 does.
        advertise(one, firstVendor(3));
        assertEquals("Buds One", findDialogName());
        findDialog().requireView().findViewById(R.id.cancel_btn).performClick();
        idle(0);
        assertNull(findDialog());

        // Within ten seconds of its dismiss the same device is not offered again, while another
        // device is.
        advertise(one, firstVendor(3));
        assertNull(findDialog());
        advertise(device("AA:BB:CC:DD:EE:02", "Buds Two", false), BEACON);
        assertEquals("Buds Two", findDialogName());
        // Taken before the dismiss, with a short sleep after it, so a time stored at the dismiss
        // is strictly later than this.
        long open = System.currentTimeMillis();
        Thread.sleep(5);
        findDialog().dismiss();
        idle(0);
        // The ten seconds run from the dismiss, not from the show: move Buds One's back by them.
        assertTrue(home().dialogShownTimes.get("AA:BB:CC:DD:EE:02") > open);
        // Backdated by 10 001 milliseconds, just past the ten-second pause, so the device may be
        // offered again.
        home().dialogShownTimes.put("AA:BB:CC:DD:EE:01", System.currentTimeMillis() - 10_001);
        advertise(one, firstVendor(3));
        assertEquals("Buds One", findDialogName());
    }

    @Test
    public void savedEarbudsShowTheNightContentViewAndTheMoreMenu() throws InterruptedException {
        save("AA:BB:CC:DD:EE:01", 2, false);
        // The night theme flag picks the night background checked below.
        SPUtils.getInstance().putBoolean("THEME_STATUS", true);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, view(R.id.ic_more).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_device_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_none_device_container).getVisibility());
        assertEquals(R.drawable.ic_scan_bg_night, shadowOf(view(R.id.view_connect_bg).getBackground()).getCreatedFromResId());
        ImageView gif = (ImageView) view(R.id.iv_searching_anim);
        // The GIF decodes off the main thread, so the loop waits real time and runs the looper, up
        // to 2000 rounds of 10 ms.
        for (int i = 0; i < 2000 && !(gif.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        view(R.id.ic_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_manager).performClick();
        assertEquals(DeviceManagerActivity.class.getName(), started(activity));
        // Picking an item dismisses the popup as well as starting its screen.
        assertFalse(popup.isShowing());
        view(R.id.ic_more).performClick();
        // A fresh popup is opened for the second item.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        assertEquals(AddDeviceActivity.class.getName(), started(activity));
    }

    @Test
    public void firstVendorRecordReconnectsThroughTheHistoryAndReportsOne() {
        device("AA:BB:CC:DD:EE:11", "Buds", true);
        save("AA:BB:CC:DD:EE:11", 2, true);
        launch();
        // With the retry flag set, launch shows the connecting view with the saved name at once.
        assertEquals(View.VISIBLE, view(R.id.cl_connecting).getVisibility());
        assertEquals(app.getString(R.string.device_connecting, "Buds"), ((TextView) view(R.id.tv_device_connecting)).getText().toString());
        assertEquals(R.drawable.ic_scan_bg, shadowOf(view(R.id.view_connect_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_home_headset, shadowOf(view(R.id.iv_connect_img).getBackground()).getCreatedFromResId());
        idle(0);
        // After the posted work runs, the controller is using the saved, bonded device and the
        // retry flag is cleared.
        assertEquals("AA:BB:CC:DD:EE:11", RcspController.getInstance().getUsingDevice().getAddress());
        assertFalse(SPUtils.getInstance().getBoolean("KEY_RETRY_CONNECT_FIRST", true));
        // reconnectState stays unset until two seconds pass, then holds 1 for a first-vendor
        // record.
        assertNull(home().historyViewModel.reconnectState.getValue());
        idle(2000);
        assertEquals(Integer.valueOf(1), home().historyViewModel.reconnectState.getValue());
        assertEquals(View.VISIBLE, view(R.id.connecting_layout).getVisibility());

        // A disconnect (the controller's 0) counts as a failure.
        RcspController.getInstance().disconnectDevice();
        idle(0);
        // The connecting layout gives way to the error view.
        assertEquals(View.GONE, view(R.id.connecting_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cl_error_connecting).getVisibility());
    }

    @Test
    public void secondVendorRecordReconnectsByBondingAndReportsTwo() {
        device("AA:BB:CC:DD:EE:12", "Buds", true);
        save("AA:BB:CC:DD:EE:12", 1, true);
        launch();
        idle(0);
        // A type 1 record reconnects through DeviceRepository instead, with the saved pid 7 as the
        // custom pid, and reports 2.
        assertEquals("AA:BB:CC:DD:EE:12", DeviceRepository.getInstance().getActiveDevice().getAddress());
        assertEquals(7, DeviceRepository.getInstance().getActiveDevice().getCustomPid());
        assertFalse(SPUtils.getInstance().getBoolean("KEY_RETRY_CONNECT_FIRST", true));
        idle(2000);
        assertEquals(Integer.valueOf(2), home().historyViewModel.reconnectState.getValue());
    }

    @Test
    public void failedReconnectShowsTheErrorViewWhoseButtonsReconnectAndAdd() {
        // The address is not bonded here, and the reconnect fails.
        save("AA:BB:CC:DD:EE:13", 2, true);
        launch();
        idle(0);
        assertEquals(View.GONE, view(R.id.connecting_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cl_error_connecting).getVisibility());
        assertFalse(SPUtils.getInstance().getBoolean("KEY_RETRY_CONNECT_FIRST", true));
        idle(2000);
        // A failure leaves reconnectState unset.
        assertNull(home().historyViewModel.reconnectState.getValue());

        // Next start: the error view first; its reconnect button reconnects the now bonded earbuds.
        MainActivity activity = launch();
        // The retry flag is now false, so the connecting view stays hidden.
        assertEquals(View.GONE, view(R.id.cl_connecting).getVisibility());
        // The error view names the saved device with the default headset image.
        assertEquals(app.getString(R.string.device_status_tips1, "Buds"), ((TextView) view(R.id.tv_device_status_tip)).getText().toString());
        assertEquals(R.mipmap.ic_home_headset, shadowOf(view(R.id.iv_item_history_device_img).getBackground()).getCreatedFromResId());
        view(R.id.tv_device_add).performClick();
        assertEquals(AddDeviceActivity.class.getName(), started(activity));
        // Bonding the address first lets the retry button reconnect, reporting 1.
        device("AA:BB:CC:DD:EE:13", "Buds", true);
        view(R.id.tv_device_connect_retry).performClick();
        idle(2000);
        assertEquals(Integer.valueOf(1), home().historyViewModel.reconnectState.getValue());
    }

    @Test
    public void bluetoothOffShowsTheEmptyViewOrAsksForBluetooth() {
        shadowOf(adapter).setEnabled(false);
        save("AA:BB:CC:DD:EE:14", 2, false);
        launch();
        // With Bluetooth off and no retry flag the empty view shows, not the error view.
        assertEquals(View.VISIBLE, view(R.id.cl_none_device_container).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_error_connecting).getVisibility());

        SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", true);
        MainActivity activity = launch();
        // With the flag set it asks to turn Bluetooth on instead.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void reconnectWaitsForThePermissionsAndTheGps() {
        String[] bluetooth = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device("AA:BB:CC:DD:EE:15", "Buds", true);
        save("AA:BB:CC:DD:EE:15", 2, true);
        launch();
        // With GPS off the error view shows and no permission is requested.
        assertEquals(View.VISIBLE, view(R.id.cl_error_connecting).getVisibility());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());

        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).denyPermissions(bluetooth);
        shadowOf(app).denyPermissions(location);
        MainActivity activity = launch();
        // With both groups denied the Bluetooth pair is asked for first.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(bluetooth, request.requestedPermissions);
        // The system dialog's answer is delivered by calling the activity directly; this refusal
        // shows the Bluetooth permission toast.
        activity.onRequestPermissionsResult(request.requestCode, bluetooth, denied);
        assertEquals(app.getString(R.string.permissions_tips_02) + app.getString(R.string.permission_bluetooth)
                + app.getString(R.string.permission), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(bluetooth);
        // Granting it moves on to the location pair.
        activity.onRequestPermissionsResult(request.requestCode, bluetooth, granted);
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, location, denied);
        // A location refusal shows the denied toast.
        assertEquals(app.getString(R.string.user_denies_permissions), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(location);
        activity.onRequestPermissionsResult(request.requestCode, location, granted);
        // Granting location lets the reconnect go through and report 1 two seconds later.
        idle(2000);
        assertEquals(Integer.valueOf(1), home().historyViewModel.reconnectState.getValue());
    }
}
