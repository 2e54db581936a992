/*
 * Drives the key settings screen end to end under Robolectric. Each test primes the RcspController
 * singleton with a history version and an ADVInfoResponse, connects a bonded device, opens
 * KeySettingActivity with a history record, and reads back what its four sections render. shown
 * flattens a section into strings such as "#Double click" or "L Left earbud: Volume up", so one
 * assertion checks a whole section, and pick walks the details screen. Every opened screen is
 * recorded so closeAll can destroy it and disconnect, keeping state out of the next test.
 */
package com.garmero.toutceapp.view.main.Jieli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.device.DeviceBean;
import com.garmero.toutceapp.bean.device.HistoryDevice;
import com.garmero.toutceapp.bean.setting.KeyBean;
import com.garmero.toutceapp.bean.setting.SettingsItem;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.ADVInfoResponse.KeySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.KeyAdapter;
import unnamed.RcspController;

@RunWith(RobolectricTestRunner.class)
public class KeySettingActivityTest {
    /**
     * Shared by the bonded device, the controller setup and the history record; they must agree
     * for the screen to find its earbuds.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Indexed in step with LISTS: 0 single, 1 double, 2 three, 3 long click.
     */
    private static final int[] TITLES = {R.id.tv_single_key_settings_action, R.id.tv_double_key_settings_action,
            R.id.tv_three_key_settings_action, R.id.tv_long_key_settings_action};
    private static final int[] LISTS = {R.id.rv_single_settings_key_list, R.id.rv_double_settings_key_list,
            R.id.rv_three_settings_key_list, R.id.rv_long_settings_key_list};

    /**
     * Every screen opened by open, including several in one test, so closeAll can destroy each
     * one.
     */
    private final List<ActivityController<KeySettingActivity>> opened = new ArrayList<>();

    /** The controller singleton outlives the test: close the screens (their view models stop listening) and disconnect. */
    @After
    public void closeAll() {
        for (ActivityController<KeySettingActivity> controller : opened) {
            // Destroying lets each screen's view model remove its connection listener from the
            // singleton.
            controller.pause().stop().destroy();
        }
        RcspController.getInstance().disconnectDevice();
        // Runs the callbacks the disconnect posted before the next test starts.
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as LiveData posts and connection
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Single 1: left play/pause, right next; double 2: left volume up; long 4: right none; key 0 skipped. */
    private static ADVInfoResponse settings(int workMode) {
        // The first three constructor values are fixed and only workMode varies; in these tests
        // workMode 1 shows as Normal and 2 as Game mode.
        return new ADVInfoResponse(1, 2, 3, workMode, new ArrayList<>(Arrays.asList(new KeySettings(1, 1, 1),
                new KeySettings(2, 1, 3), new KeySettings(1, 2, 4), new KeySettings(2, 4, 0), new KeySettings(0, 1, 2))));
    }

    /** Sets up the earbuds with this history version and settings, connects them and opens the screen. */
    private ActivityController<KeySettingActivity> open(int advVersion, ADVInfoResponse settings) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(adapter.getRemoteDevice(ADDRESS))));
        // The version and settings are primed before the connect, so the screen's settings request
        // is answered with them.
        RcspController.getInstance().setUpDevice(ADDRESS, advVersion, settings);
        RcspController.getInstance().connectDevice(adapter.getRemoteDevice(ADDRESS));
        // Delivers the connection callback so the device is in use before the screen opens.
        idle();
        DeviceBean bean = new DeviceBean();
        bean.setDeviceAddress(ADDRESS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeySettingActivity.class)
                .putExtra("key_earphone_history_record", new HistoryDevice(bean));
        // setup takes the activity through create, start, resume and visible.
        ActivityController<KeySettingActivity> controller = Robolectric.buildActivity(KeySettingActivity.class, intent).setup();
        opened.add(controller);
        // Lets the settings answer, posted through LiveData, reach the screen before any
        // assertion.
        idle();
        return controller;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView creates no rows until laid out; a 4000-pixel height lays out every row
        // these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** A section's rows as shown: "#title" for headers, "icon key: function" for keys; null when hidden. */
    private static List<String> shown(KeySettingActivity activity, int section) {
        boolean visible = activity.findViewById(LISTS[section]).getVisibility() == View.VISIBLE;
        // A section's title and list must be shown or hidden together.
        assertEquals(visible, activity.findViewById(TITLES[section]).getVisibility() == View.VISIBLE);
        if (!visible) {
            return null;
        }
        RecyclerView list = list(activity, LISTS[section]);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_key_settings_action);
            // A row counts as a header when it holds the header title view.
            if (header != null) {
                rows.add("#" + header.getText());
                continue;
            }
            // getCreatedFromResId tells which drawable the row's icon came from, giving the L, R
            // or ? prefix.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.iv_key_settings_two_img)).getDrawable()).getCreatedFromResId();
            rows.add((icon == R.mipmap.ic_earbuds_click_left ? "L " : icon == R.mipmap.ic_earbuds_click_right ? "R " : "? ")
                    + ((TextView) row.findViewById(R.id.tv_key_settings_two_key)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_key_settings_two_value)).getText());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheSavedImageAndTheKeysGroupedByActionInTheirSections() throws Exception {
        // A 10 by 12 PNG in the app's files; its width, checked below, proves the screen loaded
        // the saved image rather than a default.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "buds.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceBean bean = new DeviceBean();
        bean.setDeviceAddress(ADDRESS);
        bean.setDeviceImg(image.getPath());
        // The record shares the address of the connected earbuds, so the screen finds its image.
        DeviceDBManager.getInstance().addDevice(RuntimeEnvironment.getApplication(), bean);

        // Version -1 groups by action, each section led by a header row; the key 0 entry yields no
        // row.
        KeySettingActivity activity = open(-1, settings(2)).get();
        ImageView deviceImage = activity.findViewById(R.id.iv_device_img);
        assertEquals(10, ((BitmapDrawable) deviceImage.getDrawable()).getBitmap().getWidth());
        assertEquals(Arrays.asList("#Single click", "L Left earbud: Play / pause", "R Right earbud: Next track"), shown(activity, 0));
        assertEquals(Arrays.asList("#Double click", "L Left earbud: Volume up"), shown(activity, 1));
        // No setting uses the three click action, so that section is hidden.
        assertNull(shown(activity, 2));
        assertEquals(Arrays.asList("#Long click", "R Right earbud: None"), shown(activity, 3));
        assertEquals("Game mode", text(activity, R.id.mode_name));
    }

    @Test
    public void keyRowAndWorkModeRowOpenTheDetailsHeadersOpenNothing() {
        KeySettingActivity activity = open(-1, settings(1)).get();
        // Child 0 is the Single click header; tapping it starts nothing.
        list(activity, R.id.rv_single_settings_key_list).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Child 2 is the right earbud's single click row, built from KeySettings(2, 1, 3), whose
        // three ids the details intent carries.
        list(activity, R.id.rv_single_settings_key_list).getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevSettingDetailsActivity.class.getName(), intent.getComponent().getClassName());
        KeyBean key = intent.getParcelableExtra("key_bean");
        assertEquals(2, key.getKeyId());
        assertEquals(1, key.getActionId());
        assertEquals(3, key.getFuncId());

        // The work-mode layout opens the same details screen with a settings item of type 5
        // holding the current workMode 1.
        activity.findViewById(R.id.cl_mode).performClick();
        SettingsItem item = shadowOf(activity).getNextStartedActivity().getParcelableExtra("settings_item");
        assertEquals(5, item.getType());
        assertEquals(1, item.getValue());
    }

    /** Opens the details from the row or the work-mode layout, checks the marked choice, picks another. */
    private static DevSettingDetailsActivity pick(KeySettingActivity activity, View row, String marked, int choice) {
        row.performClick();
        // The details screen is built from the intent the click started, as a real start would.
        DevSettingDetailsActivity details = Robolectric.buildActivity(DevSettingDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView choices = list(details, R.id.rv_dev_settings_func_list);
        // Exactly the row whose function text equals marked shows its check mark.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View view = choices.getChildAt(i);
            assertEquals(text(view, R.id.tv_func_settings_func).equals(marked),
                    view.findViewById(R.id.iv_func_settings_check).getVisibility() == View.VISIBLE);
        }
        choices.getChildAt(choice).performClick();
        idle();
        // A pick closes the details screen.
        assertTrue(details.isFinishing());
        return details;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheChoicesAndAPickReachesTheEarbudsAndTheRowOnResume() {
        ActivityController<KeySettingActivity> controller = open(-1, settings(1));
        KeySettingActivity activity = controller.get();
        // Row 1 of the double section is the left earbud's Volume up; choice 5, which the resumed
        // screen shows as Volume down, replaces it.
        DevSettingDetailsActivity details = pick(activity, list(activity, R.id.rv_double_settings_key_list).getChildAt(1), "Volume up", 5);
        assertEquals("Left earbud - Double click", text(details, R.id.tv_dev_settings_details_action));
        // A key offers ten functions.
        assertEquals(10, ((RecyclerView) details.findViewById(R.id.rv_dev_settings_func_list)).getAdapter().getItemCount());
        // The work mode offers two choices; Normal is marked for workMode 1 and index 1 switches
        // to Game mode.
        details = pick(activity, activity.findViewById(R.id.cl_mode), "Normal", 1);
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_dev_settings_func_list)).getAdapter().getItemCount());

        // The sections refresh on resume; the new values only show after it.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("#Double click", "L Left earbud: Volume down"), shown(activity, 1));
        assertEquals("Game mode", text(activity, R.id.mode_name));
    }

    @Test
    public void noKeySettingsHidesEverySectionAndADisconnectClosesTheScreen() {
        KeySettingActivity activity = open(-1, new ADVInfoResponse(1, 2, 3, 0, new ArrayList<>())).get();
        for (int section = 0; section < 4; section++) {
            assertNull(shown(activity, section));
        }
        ImageView deviceImage = activity.findViewById(R.id.iv_device_img);
        // Without a saved image the default headset is the background and no drawable is set.
        assertEquals(R.mipmap.ic_home_headset, shadowOf(deviceImage.getBackground()).getCreatedFromResId());
        assertNull(deviceImage.getDrawable());
        // The disconnect callback alone closes the screen; KeySettingViewModel posts finish on it.
        RcspController.getInstance().disconnectDevice();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionThreeGroupsByKeyAndOtherVersionsByAction() {
        // Version 3 groups by key: no header rows, and each row shows the action where other
        // versions show the earbud.
        KeySettingActivity activity = open(3, settings(0)).get();
        List<String> single = shown(activity, 0);
        assertEquals(Arrays.asList("L Single click: Play / pause", "R Single click: Next track"), single);
        // The items carry the short key name "Right" here, against "Left earbud" for version 2.
        KeyBean right = ((KeyAdapter) list(activity, LISTS[0]).getAdapter()).getItem(1);
        assertEquals("Right", right.getKeyName());
        assertEquals("Single click", right.getAction());
        // Only two rows exist, and getItem past them returns null.
        assertNull(((KeyAdapter) list(activity, LISTS[0]).getAdapter()).getItem(2));
        assertEquals(Arrays.asList("L Double click: Volume up"), shown(activity, 1));
        assertEquals(Arrays.asList("R Long click: None"), shown(activity, 3));

        // A second screen in the same test; closeAll closes both.
        activity = open(2, settings(0)).get();
        assertEquals(Arrays.asList("#Single click", "L Left earbud: Play / pause", "R Right earbud: Next track"), shown(activity, 0));
        KeyBean left = ((KeyAdapter) list(activity, LISTS[0]).getAdapter()).getItem(1);
        assertEquals("Left earbud", left.getKeyName());
    }

    @Test
    public void rowsGoToSectionsByActionNameAndUnnamedActionsAreDropped() {
        // KeySettings(2, 3, 2) lands in the three click section as Previous track; action 9 has no
        // name, so its row is dropped, and workMode 0 leaves the mode name empty.
        KeySettingActivity activity = open(-1, new ADVInfoResponse(1, 2, 3, 0, new ArrayList<>(Arrays.asList(
                new KeySettings(2, 3, 2), new KeySettings(1, 9, 1))))).get();
        assertNull(shown(activity, 0));
        assertNull(shown(activity, 1));
        assertEquals(Arrays.asList("#Three click", "R Right earbud: Previous track"), shown(activity, 2));
        assertNull(shown(activity, 3));
        assertEquals("", text(activity, R.id.mode_name));

        // A null response must hide every section rather than fail.
        activity = open(-1, null).get();
        for (int section = 0; section < 4; section++) {
            assertNull(shown(activity, section));
        }
    }
}
