/*
 * Runs the home screen's device states: an empty view when no devices are saved, a connecting view
 * and an error view, plus periodic BLE scans that offer a find dialog for nearby earbuds. initView
 * loads saved devices from the database. With none, it keeps scanning and shows the empty view
 * with a phone-volume slider. Otherwise it stops scanning and, depending on the
 * KEY_RETRY_CONNECT_FIRST preference, either reconnects to a saved device or shows the error view.
 * Scan results pass through buleDeviceListener, which tags them as manufacturer 1 or 2 and routes
 * the user's connect choice to JlConnectActivity or to LxConnectActivity plus a bond through the
 * device repository. Connection outcomes return through LiveData on the two view models; each
 * clears the retry flag and either shows the error layout or, after two seconds, posts to
 * reconnectState.
 */
package com.garmero.toutceapp.view.main.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.device.DeviceBean;
import com.garmero.toutceapp.bean.device.EarphoneHistoryConnectStatus;
import com.garmero.toutceapp.bean.device.HistoryDevice;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.databinding.NoneDeviceBinding;
import com.garmero.toutceapp.utils.CalendarUtil;
import com.garmero.toutceapp.utils.CommonUtils;
import com.garmero.toutceapp.utils.LogUtils;
import com.garmero.toutceapp.utils.RxTimer;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.utils.bluetooth.BluetoothEventListener;
import com.garmero.toutceapp.utils.bluetooth.BluetoothHelper;
import com.garmero.toutceapp.utils.permission.PermissionUtil;
import com.garmero.toutceapp.view.base.BaseFragment;
import com.garmero.toutceapp.view.main.Jieli.connect.JlConnectActivity;
import com.garmero.toutceapp.view.main.lx.connect.LxConnectActivity;
import com.garmero.toutceapp.view.main.module.home.device.AddDeviceActivity;
import com.garmero.toutceapp.view.main.module.home.manage.DeviceManagerActivity;
import com.garmero.toutceapp.widget.dialog.FindEarbudsDialog;
import com.garmero.toutceapp.widget.dialog.ManagerPopu;
import com.garmero.toutceapp.widget.dialog.WaitingDialog;
import com.garmero.toutceapp.widget.dialog.WaitingFragmentDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AbDevice;
import unnamed.BleDeviceFilter;
import unnamed.BleScanMessage;
import unnamed.BleScanOption;
import unnamed.BleScanRecord;
import unnamed.BluetoothUtil;
import unnamed.ConnectPermissionChecker;
import unnamed.DeviceBeacon;
import unnamed.DeviceConnectionState;
import unnamed.DeviceConnectionViewModel;
import unnamed.EarbudsScanResult;
import unnamed.EventTracker;
import unnamed.HistoryDeviceViewModel;
import unnamed.NoneDevicePermissionHelper;
import unnamed.PendingPermissionRequest;
import unnamed.ToastHelper;

public class NoneDeviceFragment extends BaseFragment<NoneDeviceBinding> {

  public HistoryDeviceViewModel historyViewModel;
  public DeviceConnectionViewModel deviceViewModel;
  /**
   * Last progress reported by the volume seek bar, read as a 0–100 percentage when a drag ends;
   * programmatic setProgress calls also update it because fromUser is not checked.
   */
  public float volumeProgress;
  /**
   * Saved devices read from the database in initView; onResume, getNewAddress and the view-state
   * methods all consult this snapshot until initView runs again.
   */
  public List<DeviceBean> deviceList;
  public NoneDeviceBinding binding;


     /**
      * Length of each BLE scan in ms; startScan repeats scans every 12000 ms, so a 10 s scan is
      * followed by about 2 s without one.
      */
     public final long scanDuration = 10 * 1000L;
    public final RxTimer scanTimer = new RxTimer();
    /**
     * Copy of the KEY_RETRY_CONNECT_FIRST preference read in initView; true selects the connecting
     * view over the error view for saved devices.
     */
    public boolean retryConnectFirst;
    /**
     * Main-thread handler for the 2 s delayed reconnectState posts; onDestroyView clears its queue
     * so none of them fire after the view is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
  @Override
  public NoneDeviceBinding provideViewBinding(ViewGroup viewGroup) {
    // Kept in a field as well as returned, since the view-state methods, dialogs and listeners
    // below reach the layout through it.
    binding = NoneDeviceBinding.inflate(getLayoutInflater(), viewGroup, false);
    return binding;
  }


        @Override
        public void initView() {
            super.initView();
            historyViewModel = new ViewModelProvider(this).get(HistoryDeviceViewModel.class);
            deviceViewModel = new ViewModelProvider(this).get(DeviceConnectionViewModel.class);
            deviceList = DeviceDBManager.getInstance().getDeviceBeanList(getActivity());
            // Scanning starts before the list is checked; with saved devices it is stopped again
            // right away, so only the empty state keeps scanning.
            startScan();
            if (CommonUtils.isEmpty(deviceList)) {
                showEmptyView();
            } else  {
                stopScan();
                retryConnectFirst = SPUtils.getInstance().getBoolean("KEY_RETRY_CONNECT_FIRST", false);
                showContentView();
                if (retryConnectFirst) showConnectIngView();
                else showErrorView();
            }
            observeConnectionState();

            historyViewModel.historyConnectStatus.observe(getViewLifecycleOwner(), earphoneHistoryConnectStatus -> {
              // Every history connect status clears the retry flag, so a later initView starts
              // from the error view instead of retrying.
              SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", false);

              // Status 1 leaves the current layout alone; any other status swaps the connecting
              // layout for the error container.
              if (earphoneHistoryConnectStatus.getConnectStatus() != 1)
                  {
                    binding.scanLayout.connectingLayout.setVisibility(View.GONE);
                    binding.errorLayout.errorContainer.setVisibility(View.VISIBLE);
                  }
            });

            // Updates are moved onto the UI thread before updateStateUI touches any view.
            historyViewModel.connectionState.observe(getViewLifecycleOwner(), deviceConnectionState ->
                    requireActivity().runOnUiThread(() ->
                    updateStateUI(deviceConnectionState)));
        }

  private void observeConnectionState() {
      deviceViewModel.getDeviceConnectionState().observe(this, deviceConnectionState -> {
        // 将连接状态映射为 updateLxHistoryDeviceMsg 使用的状态
        int type = 0;
        // Connected maps to 1 (connected path) and failed maps to 2; every other status keeps 0.
        // updateLxHistoryDeviceMsg treats both 0 and 2 as failure, so any status other than
        // connected shows the error layout.
        switch (deviceConnectionState.getStatus()) {
          case DeviceConnectionState.STATE_CONNECTED:
            type = 1;
            break;
          case DeviceConnectionState.STATE_FAILED:
            type = 2;
            break;
        }
        // This mapping never yields 3, so the early return for state 3 in updateLxHistoryDeviceMsg
        // is not reached from here.
        updateLxHistoryDeviceMsg(deviceConnectionState.getDevice(), type);
      });
  }

  @Override
  public void loadData() {
  }

  public void init() {
      // Request code 0 ties this request to the denial toast in onRequestPermissionsResult.
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(
                  getActivity(),
                  new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                  0);
      }
      // The enable prompt is launched whatever the permission outcome; its result code 0x01 is
      // only passed on to the superclass in onActivityResult.
      if (!BluetoothUtil.isBluetoothEnable()) {
          startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0x01);
      }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array, as returned when the request is interrupted, counts as a denial too.
    if (requestCode == 0
        && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
      Toast.makeText(getActivity(), "权限开启失败", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Both Bluetooth denial callbacks show the same message, built by joining three string resources
   * with no separator.
   */
  public void onBtDenied() {
      ToastHelper.showToastShort(CalendarUtil.formatString("%s%s%s", getString(R.string.permissions_tips_02), getString(R.string.permission_bluetooth), getString(R.string.permission)));
  }

  public void onBtNeverAskAgain() {
      ToastHelper.showToastShort(CalendarUtil.formatString("%s%s%s", getString(R.string.permissions_tips_02), getString(R.string.permission_bluetooth), getString(R.string.permission)));
  }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning resumes only when no devices are saved, matching the choice made in initView.
        if (CommonUtils.isEmpty(deviceList)) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        // The find dialog closes and scanning stops whenever the fragment pauses; onResume
        // restarts only the scan.
        dismissFindDialog();
        stopScan();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BluetoothHelper.getInstance().removeBluetoothEventListener(buleDeviceListener);
        scanTimer.cancel();
        BluetoothHelper.getInstance().getBluetoothOp().stopBLEScan();

        // Drops the pending delayed reconnectState posts from updateStateUI and
        // updateLxHistoryDeviceMsg.
        handler.removeCallbacksAndMessages(null);
    }

    private void showGPSDialog(PendingPermissionRequest request, boolean shouldOpenLocationSettings) {}

  /**
   * Returns the bonded device whose address matches a saved record, or null when the permission is
   * missing, the adapter is absent or off, nothing is bonded, or nothing matches. Bonded devices
   * are checked in reversed set order, each against every saved record, so the first matching
   * bonded device wins rather than the first saved record.
   */
  private BluetoothDevice getNewAddress() {
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
          return null;
      }
      BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
          List<BluetoothDevice> bluetoothDevices = new ArrayList<>(bondedDevices);
          // 逆序，优先匹配排在列表末尾的设备
          Collections.reverse(bluetoothDevices);

          for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            for (DeviceBean historyRecord : deviceList) {
              if (bluetoothDevice.getAddress().equals(historyRecord.getDeviceAddress())) {
                return bluetoothDevice;
              }
            }
          }
        }
      }
      return null;
    }

  private void showOpenGPSDialog() {
      showGPSDialog(null, true);
  }

  private void showRequireGPSPermissionDialog(PendingPermissionRequest request) {
      showGPSDialog(request, false);
  }

  /**
   * Chooses the day or night scan animation and background from THEME_STATUS; the GIF's
   * transformed resource is cached on disk.
   */
  private void showContentView() {
      if (!SPUtils.getInstance().getBoolean("THEME_STATUS", false)) {
          Glide.with(NoneDeviceFragment.this)
                  .asGif()
                  .load(R.drawable.ic_scan_device)
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                  .into(binding.scanLayout.scanGif);
          binding.scanLayout.scanBackground.setBackgroundResource(R.drawable.ic_scan_bg);
      } else {
          Glide.with(NoneDeviceFragment.this)
                  .asGif()
                  .load(R.drawable.ic_scan_device_night)
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                  .into(binding.scanLayout.scanGif);
          binding.scanLayout.scanBackground.setBackgroundResource(R.drawable.ic_scan_bg_night);
      }

    // The more button and scanning area replace the empty header and error container; the empty
    // container itself is not touched here.
    binding.moreButton.setVisibility(View.VISIBLE);
    binding.emptyHeader.setVisibility(View.GONE);

    binding.scanLayout.scanContainer.setVisibility(View.VISIBLE);
    binding.errorLayout.errorContainer.setVisibility(View.GONE);

    binding.moreButton.setOnClickListener(view -> {
        showMoreDialog();
    });
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
  }

  private void showMoreDialog() {
      // The popup offers device management or adding a device; the manager screen opens only while
      // the fragment still has an activity.
      ManagerPopu managerDialog = new ManagerPopu(getActivity(), new ManagerPopu.OnDialogClickListener() {
          @Override
          public void toManager() {
              if (getActivity() != null) {
                  Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
                  startActivity(intent);

              }
          }
          @Override
          public void toAdd() {
              addDevice();
          }
      });
      managerDialog.showViewBottom(getActivity(), binding.moreButton, 0);
  }

  /**
   * Created lazily by showWaitingDialog and set to null on dismiss, so each showing uses a new
   * instance.
   */
  public WaitingFragmentDialog waitingDialog;
  /**
   * At most one find dialog is tracked; dismissFindDialog clears it and showFindDialog replaces it
   * with a new instance.
   */
  public FindEarbudsDialog findDialog;

    private void showWaitingDialog() {
        // Dialogs use the child fragment manager, which needs an attached fragment, so show and
        // dismiss both return early when detached or not added.
        if (isDetached() || !isAdded()) return;

        if (waitingDialog == null) {
            waitingDialog = new WaitingFragmentDialog(true);
        }
        if (!waitingDialog.isShow()) {
            waitingDialog.show(getChildFragmentManager(), WaitingDialog.class.getSimpleName());
        }
    }

    private void dismissWaitingDialog() {
      if (isDetached() || !isAdded()) return;

      if (waitingDialog != null) {
          if (waitingDialog.isShow()) {
              waitingDialog.dismiss();
          }
          waitingDialog = null;
      }
    }

    private void dismissFindDialog() {
      if (isDetached() || !isAdded()) return;

      if (findDialog != null) {
          if (findDialog.isShow()) {
              findDialog.dismiss();
          }
          findDialog = null;
      }
    }

    /**
     * Maps a device address to when its find dialog was last dismissed, in ms since the epoch;
     * entries are only added or overwritten.
     */
    public final Map<String, Long> dialogShownTimes = new HashMap<>();

    /**
     * Offers a find dialog for a scanned device, skipping devices with no name or address. A
     * device dismissed at t=1000 ms is ignored by a scan at 9000 ms (8000 ≤ 10000) and offered
     * again at 12000 ms (11000 > 10000). Results arriving while any find dialog is showing are
     * dropped, not queued.
     */
    private void showFindDialog(final EarbudsScanResult scanResult, int pid, int uid) {
        long now = System.currentTimeMillis();
        BluetoothDevice device = scanResult.getDevice();
        final String name = device.getName();
        final String address = device.getAddress();
        if (isDetached() || !isAdded() || name == null || address == null) return;

        Long dismissTime = dialogShownTimes.get(address);
        if (dismissTime != null) {
            if (now - dismissTime <= 10 * 1000) {
                //10秒内不重复弹窗
                return;
            }
        }
        boolean isShow = (findDialog != null) && findDialog.isShow();
        if (isShow) {
            return;
        }
        // The quiet period starts at dismissal, and Connect passes the same scan result that
        // produced the dialog to tryToConnectDevice.
        findDialog = new FindEarbudsDialog(name, pid, uid, new FindEarbudsDialog.OnDialogEventListener() {
            @Override
            public void onDismiss() {
                //dialog被取消后记录本次取消时间
                dialogShownTimes.put(address, System.currentTimeMillis());
            }

            @Override
            public void onConnectClick() {
                tryToConnectDevice(scanResult);
            }
        });
        isShow = findDialog.isShow();
        if (!isShow) {
            findDialog.show(getChildFragmentManager(), FindEarbudsDialog.class.getSimpleName());
        }
    }

    /**
     * Manufacturer 1 opens JlConnectActivity with the device, scan message and its EDR address as
     * extras. Manufacturer 2 publishes the AbDevice and stores its project as custom pid and vid
     * joined by a dash (pid 12, vid 34 gives "12-34"). It then opens LxConnectActivity and starts
     * bonding. Any other value does nothing.
     */
    private void tryToConnectDevice(EarbudsScanResult scanResult) {
        int type = scanResult.getManufacturers();
        switch (type) {
            case 1:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), JlConnectActivity.class);
                bundle.putParcelable("connect_dev", scanResult.getDevice());
                bundle.putSerializable("connect_ble_msg", scanResult.getBleScanMessage());
                bundle.putString("connect_ble_address", scanResult.getBleScanMessage().getEdrAddr());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                // postValue hands the device to observers later on the main thread, after this
                // method has started the activity and the bond.
                this.historyViewModel.connectDevice.postValue(scanResult.getAbDevice());
                String project = scanResult.getAbDevice().getCustomPid() + "-" + scanResult.getAbDevice().getCustomVid();

                SPUtils.getInstance().putString("KEY_DEVICE_PROJECT", project);
                Intent lxIntent = new Intent(getActivity(), LxConnectActivity.class);
                startActivity(lxIntent);
                deviceViewModel.getDeviceRepository().bondDevice(scanResult.getAbDevice());
                break;
        }
    }

    /**
     * Opens the add-device screen and records an add_device_click event.
     */
    private void addDevice() {
      Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
      startActivity(intent);
      EventTracker.getInstance().onEvent(getActivity(), "add_device_click");
    }

    /**
     * Shows the error container, then fills it for one saved device: a bonded device matching a
     * saved record if there is one, otherwise the first entry of the converted local history. With
     * Bluetooth absent or off, or no saved devices, it falls back to the empty view. An empty
     * converted history returns before the tip text, image and buttons are set.
     */
    private void showErrorView() {
      binding.emptyLayout.emptyContainer.setVisibility(View.GONE);

      binding.scanLayout.scanContainer.setVisibility(View.GONE);
      binding.errorLayout.errorContainer.setVisibility(View.VISIBLE);

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
      showEmptyView();
      return;
    }
      BluetoothDevice deviceRecord = getNewAddress();
      if (CommonUtils.isEmpty(deviceList)) {
          showEmptyView();
          return;
      }

      HistoryDevice historyRecord = null;
      if (deviceRecord != null) {
          if (deviceRecord.getAddress() != null) {
              DeviceBean  device = DeviceDBManager.getInstance().getDeviceByAddress(getActivity(), deviceRecord.getAddress());
              historyRecord = new HistoryDevice(device);
          } else {
              List<HistoryDevice> historyList = historyViewModel.convertDeviceHistoryRecordByLocal(deviceList);
              if (historyList.isEmpty()) {
                  return;
              }
              historyRecord = historyList.get(0);
          }
      } else {
          List<HistoryDevice> historyList = historyViewModel.convertDeviceHistoryRecordByLocal(deviceList);
          if (historyList.isEmpty()) {
              return;
          }
          historyRecord = historyList.get(0);
      }

      if (historyRecord == null) return;
      // The tip text inserts the saved device name into the device_status_tips1 format.
      binding.errorLayout.tipsText.setText(getString(R.string.device_status_tips1, historyRecord.getDevice().getDeviceName()));
      String devIdentifier = DeviceDBManager.getInstance().getDeviceImg(getActivity(), historyRecord.getDevice().getDeviceAddress());

      // With no stored image identifier for the address, the default headset picture is shown.
      if (TextUtils.isEmpty(devIdentifier)) {
          binding.errorLayout.deviceImage.setBackgroundResource(R.mipmap.ic_home_headset);
      } else {
          binding.errorLayout.deviceImage.showHomeImg(devIdentifier);
      }

    // Reconnect switches back to the connecting view, which starts a new attempt when the chosen
    // record has state 0.
    binding.errorLayout.reconnectButton.setOnClickListener(view -> {
      showConnectIngView();
    });

    binding.errorLayout.addButton.setOnClickListener(view -> {
      addDevice();
    });
  }

    /**
     * Shows the empty state and wires its add buttons, volume slider and five feature tiles; each
     * tile only shows a hint toast while no device is saved.
     */
    private void showEmptyView() {
      binding.emptyHeader.setVisibility(View.VISIBLE);
      binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
      binding.errorLayout.errorContainer.setVisibility(View.GONE);

      binding.emptyLayout.addDeviceButton.setOnClickListener(view -> {
          addDevice();
      });

    binding.moreButton.setOnClickListener(view -> {
        showMoreDialog();
    });

    binding.emptyLayout.addDeviceButton.setOnClickListener(view -> {
        addDevice();
    });

    initVolume();

    binding.emptyLayout.thirdFeatureItem.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.click_empty_tip, Toast.LENGTH_SHORT).show());
    binding.emptyLayout.fourthFeatureItem.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.click_empty_tip, Toast.LENGTH_SHORT).show());
    binding.emptyLayout.fifthFeatureItem.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.click_empty_tip, Toast.LENGTH_SHORT).show());
    binding.emptyLayout.secondFeatureItem.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.click_empty_tip, Toast.LENGTH_SHORT).show());
    binding.emptyLayout.firstFeatureItem.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.click_empty_tip, Toast.LENGTH_SHORT).show());
    }

  /**
   * Syncs the slider to the phone's music volume first, then applies the user's value only when a
   * drag stops, not on every progress change.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initVolume() {
      // Called from showEmptyView; returns when no layout has been bound.
      if (binding == null) {
          return;
      }
    updateVolumeUiFromPhone();
      binding.emptyLayout.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              volumeProgress = progress;
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
              AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
              // The scale is the maximum music volume. Progress 60 gives 60 × 0.15 = 9 when the
              // maximum is 15, and 60 × 0.25 = 15 when it is 25.
              float divide = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
              // 按进度百分比换算为系统音量
              int volume = (int) (volumeProgress * (divide / 100.0f));
              Log.d("aaaaaaaa", "set Phone Volume By Rotate \t" + volume);
              // No feedback sound plays when the level changes.
              audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
              // The icon is updated from the new volume level rather than a percentage, which
              // gives the same icon because only zero is treated differently.
              setVolumeTextColor(volume);
          }
      });
  }

  /**
   * Converts the music volume to 0–100 progress: 7 of a maximum of 15 gives 46.67, truncated to
   * 46.
   */
  private void updateVolumeUiFromPhone() {
      // Leaves the slider unchanged when the fragment has no context.
      if (getContext() == null) return;
    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    float percent =
        (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            * 100.0f
            / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    binding.emptyLayout.volumeSeekBar.setProgress((int) percent);
    setVolumeTextColor(percent);
  }

  /**
   * Sets the volume icon background: the muted icon only for exactly 0, the normal icon otherwise.
   * Callers pass either a percentage or a raw volume level, and the two agree on zero.
   */
  private void setVolumeTextColor(float percent) {
    Log.d("aaaaaaaa", "percentage =" + percent);
    int imgId = R.drawable.ic_volume;
    if (percent == 0) {
      imgId = R.drawable.ic_volume_off;
    }
    binding.emptyLayout.volumeIcon.setBackgroundResource(imgId);
  }

    /**
     * Shows the scanning area as a connecting screen for one saved device, picked as in
     * showErrorView, with its name and image. Only a record with state 0 starts an attempt. A
     * missing connect permission leads to the permission request, and a disabled GPS provider
     * falls back to the error view. Otherwise the reconnect goes through the permission helper.
     */
    @SuppressLint("MissingPermission")
    private void showConnectIngView() {
      binding.scanLayout.scanContainer.setVisibility(View.VISIBLE);
      binding.errorLayout.errorContainer.setVisibility(View.GONE);

      HistoryDevice historyRecord;
      BluetoothDevice deviceRecord = getNewAddress();

      if (deviceRecord != null) {
          if (deviceRecord.getAddress() != null) {
              DeviceBean device = DeviceDBManager.getInstance().getDeviceByAddress(getActivity(), deviceRecord.getAddress());
              historyRecord = new HistoryDevice(device);
          } else {
              List<HistoryDevice> historyList = historyViewModel.convertDeviceHistoryRecordByLocal(deviceList);
              if (historyList.isEmpty()) {
                  return;
              }
              historyRecord = historyList.get(0);
          }
      } else {
          List<HistoryDevice> historyList = historyViewModel.convertDeviceHistoryRecordByLocal(deviceList);
          if (historyList.isEmpty()) {
              return;
          }
          historyRecord = historyList.get(0);

          Log.i("aaaaaaaa", "historyRecord =" + historyRecord.getDevice().getDeviceName());
      }

      if (historyRecord == null) return;

      binding.scanLayout.connectingText.setText(getString(R.string.device_connecting, historyRecord.getDevice().getDeviceName()));

    String devIdentifier = DeviceDBManager.getInstance().getDeviceImg(getActivity(), historyRecord.getDevice().getDeviceAddress());

    if (TextUtils.isEmpty(devIdentifier)) {
      binding.scanLayout.deviceImage.setBackgroundResource(R.mipmap.ic_home_headset);
    } else {
      binding.scanLayout.deviceImage.showHomeImg(devIdentifier);
    }
      // A non-zero state leaves the connecting screen up without starting another attempt.
      if (historyRecord.getState() == 0) {
          if (!ConnectPermissionChecker.isHasConnectPermission(requireContext())) {
            NoneDevicePermissionHelper.requestBtWithPermissionCheck(this, historyRecord);
              return;
          }
          if (!PermissionUtil.checkGpsProviderEnable(getContext())) {
            showErrorView();
            return;
          }

        NoneDevicePermissionHelper.reconnectWithPermissionCheck(this, historyRecord);
      }
    }

    /**
     * Registers the scan listener and restarts a timer that fires at once and then every 12000 ms,
     * each tick starting a 10 s BLE scan. Cancelling first keeps the calls from initView and
     * onResume from running two timers at once.
     */
    private void startScan() {
      LogUtils.e("aaaaaaaa", "zzxxcc------------startScan-----------开始监听开始扫描");
      BluetoothHelper.getInstance().addBluetoothEventListener(buleDeviceListener);
        scanTimer.cancel();
        scanTimer.interval(0, 12000, t -> {
            BluetoothHelper.getInstance().getBluetoothOp().startBLEScan(scanDuration);
        });
    }

    /**
     * Undoes startScan by unregistering the listener, stopping any running scan and cancelling the
     * timer.
     */
    private void stopScan() {
      LogUtils.e("aaaaaaaa", "zzxxcc------------stopscan-----------移除监听停止扫描");
        BluetoothHelper.getInstance().removeBluetoothEventListener(buleDeviceListener);
        BluetoothHelper.getInstance().getBluetoothOp().stopBLEScan();
        scanTimer.cancel();
    }

  public void onLocationDenied() {
    ToastHelper.showToastShort(getString(R.string.user_denies_permissions));
  }

  public void onLocationNeverAskAgain() {
    ToastHelper.showToastShort(getString(R.string.user_denies_permissions));
  }

    /**
     * The location rationale is routed to the GPS dialog together with the pending request.
     */
    public void showRelationForLocationPermission(PendingPermissionRequest request) {
        Log.d("aaaaaaaa", "request =" + request);
        showRequireGPSPermissionDialog(request);
    }

  /**
   * With the GPS provider off, shows the open-GPS dialog. With Bluetooth on, marks the record
   * state 1. Type 2 records then reconnect through the history view model; other types bond
   * through the device repository with an AbDevice built from address, pid and uid. With Bluetooth
   * off, it asks for the connect permission and the enable screen through init, and also calls
   * BluetoothUtil.enableBluetooth.
   */
  public void reconnectHistory(HistoryDevice historyRecord) {
    if (!PermissionUtil.checkGpsProviderEnable(getContext())) {
      Log.d(
          "aaaaaaaa", "PermissionUtil.checkGpsProviderEnable(getContext() =" +
              PermissionUtil.checkGpsProviderEnable(getContext()));
      showOpenGPSDialog();
    } else {
        if (BluetoothUtil.isBluetoothEnable()) {
            historyRecord.setState(1);
            if (historyRecord.getDevice().getType() == 2) {
                historyViewModel.reconnectHistory(historyRecord);
            } else {
                AbDevice btDevice =
                    new AbDevice(historyRecord.getDevice().getDeviceAddress(), historyRecord.getDevice().getPid(), historyRecord.getDevice().getUid());
                deviceViewModel.getDeviceRepository().bondDevice(btDevice);
            }
        } else {
            init();
            BluetoothUtil.enableBluetooth(getContext());
        }
    }
  }

  public void requestBtPermission(HistoryDevice historyRecord) {
    NoneDevicePermissionHelper.reconnectWithPermissionCheck(this, historyRecord);
  }

    /**
     * The Bluetooth rationale is skipped, and the pending request proceeds at once.
     */
    public void showRelationForBtPermission(PendingPermissionRequest request) {
        request.proceed();
    }

    /**
     * Handles history connection states only for devices saved in the database and ignores other
     * addresses. State 1 clears the retry flag and posts 1 to reconnectState after 2 s. States 0
     * and 2 clear the flag and show the error container. Other states change nothing.
     */
    private void updateStateUI(DeviceConnectionState value) {
        if (isDetached() || !isAdded()) return;

        int state = value.getStatus();
      DeviceBean deviceRecord = DeviceDBManager.getInstance()
          .getDeviceByAddress(getActivity(), value.getDevice().getAddress());
        if (deviceRecord == null) return;

        switch (state) {
          case 1:
            SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", false);
            handler.postDelayed(() -> {
              historyViewModel.reconnectState.postValue(1);
            }, 2000);
            break;
          case 0:
          case 2:
            SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", false);
              binding.scanLayout.connectingLayout.setVisibility(View.GONE);
              binding.errorLayout.errorContainer.setVisibility(View.VISIBLE);
          break;
      }
    }

    /**
     * Handles the states mapped in observeConnectionState as updateStateUI does, except that
     * success posts 2 to reconnectState and no database lookup is made, so any device is accepted.
     */
    private void updateLxHistoryDeviceMsg(BluetoothDevice value, int state) {
        Log.d("aaaaaaaa", "updateLxHistoryDeviceMsg =" + state);
        if (isDetached() || !isAdded()) return;
        if (state == 3) return;
        switch (state) {
            case 1:
                SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", false);
                handler.postDelayed(() -> {
                    historyViewModel.reconnectState.postValue(2);
                }, 2000);
                break;
            case 0:
            case 2:
              SPUtils.getInstance().putBoolean("KEY_RETRY_CONNECT_FIRST", false);
              binding.scanLayout.connectingLayout.setVisibility(View.GONE);
              binding.errorLayout.errorContainer.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Classifies each scan result. Raw data accepted by the default-option filter with device type
     * 2 or 3 becomes a manufacturer 1 result carrying its pid and uid. Otherwise the raw data is
     * parsed as a scan record, and its manufacturer-specific data under id 1602 must form a device
     * beacon, giving a manufacturer 2 result with the beacon's custom pid and vid. Anything else
     * is ignored.
     */
    public final BluetoothEventListener buleDeviceListener = new BluetoothEventListener() {
        @Override
        public void onBtDiscovery(BluetoothDevice device, BleScanMessage result) {
            //监听扫描到的设备
            BleScanMessage bleDevice = BleDeviceFilter.isFilterBleDevice(BleScanOption.createDefaultOption().setBleScanStrategy(1),result.getRawData());
            if (bleDevice != null) {
                //杰里耳机
                if (bleDevice.getDeviceType() == 2 || bleDevice.getDeviceType() == 3) {
                    showFindDialog(new EarbudsScanResult(device, bleDevice, null, 1), bleDevice.getPid(), bleDevice.getUid());
                    LogUtils.e("aaaaaaaa","zzxxcc------------扫描到杰里耳机");
                }
            } else {
                //蓝汛耳机
                BleScanRecord scanRecord = BleScanRecord.parseFromBytes(result.getRawData());
                // Advertising data that cannot be parsed is dropped before the beacon check.
                if (scanRecord == null) {
                    return;
                }
                byte[] data = scanRecord.getManufacturerSpecificData(1602);
                if (!DeviceBeacon.isDeviceBeacon(data)) {
                    return;
                }
                DeviceBeacon deviceBeacon = DeviceBeacon.getDeviceBeacon(data);
                if (deviceBeacon != null) {
                    showFindDialog(new EarbudsScanResult(device, result, new AbDevice(device, deviceBeacon), 2), deviceBeacon.getCustomPid(), deviceBeacon.getCustomVid());
                    LogUtils.e("aaaaaaaa","zzxxcc------------扫描到蓝汛耳机");
                }
            }
        }
    };
}
