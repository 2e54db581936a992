/*
 * Shows the connected earbuds' touch-key settings in four lists (single, double, triple and long
 * press) along with the current work mode. Each time the screen resumes, it asks the view model to
 * refresh the device's advertising info. The observed response is turned into grouped KeyBean rows
 * by getKeyListFromADVInfo, and updateKeySettingsList then sorts those rows into the four adapters
 * by their action label. Tapping a non-header row, or the work-mode row, opens
 * DevSettingDetailsActivity with that item as a parcelable extra. onResume uses the view model
 * that initView creates, so initView must run first.
 */
package com.garmero.toutceapp.view.main.Jieli.setting;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.device.HistoryDevice;
import com.garmero.toutceapp.bean.setting.KeyBean;
import com.garmero.toutceapp.bean.setting.SettingsItem;
import com.garmero.toutceapp.database.device.DeviceDBManager;
import com.garmero.toutceapp.databinding.ActivityKeySettingBinding;
import com.garmero.toutceapp.utils.ProductUtil;
import com.garmero.toutceapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseAdapter;
import unnamed.BluetoothManager;
import unnamed.DensityUtil;
import unnamed.KeyAdapter;
import unnamed.KeySettingViewModel;
import unnamed.OnItemClickListener;

/**
 * 按键设置
 */
public class KeySettingActivity extends BaseActivity<ActivityKeySettingBinding> {

    /**
     * Created in initView. It supplies the connected device, the advertising-info and finish
     * LiveData, and the refresh call made in onResume.
     */
    private KeySettingViewModel viewModel;
    /**
     * Rebuilt on each update whose work mode is above zero. The work-mode click listener reads
     * this field at tap time, so it sends the latest item.
     */
    private SettingsItem workModelItem;
    /**
     * One adapter per press type. Each receives a freshly built list on every non-empty update.
     */
    private KeyAdapter doubleAdapter;
    private KeyAdapter singleAdapter;
    private KeyAdapter threeAdapter;
    private KeyAdapter longAdapter;
    private HistoryDevice historyDevice;
    /**
     * Used only to look up the history record of the connected device, whose advertising protocol
     * version chooses the grouping in getKeyListFromADVInfo.
     */
    private final BluetoothManager bluetoothManager = BluetoothManager.getInstance();
    /**
     * These lists are replaced by new instances at the start of each updateKeySettingsList call
     * rather than cleared.
     */
    private List<KeyBean> threeList;
    private List<KeyBean> singleList;
    private List<KeyBean> longList;
    private List<KeyBean> doubleList;

    @Override
    public ActivityKeySettingBinding getViewBinding() {
        return ActivityKeySettingBinding.inflate(getLayoutInflater());
    }

    /**
     * 根据广播信息获取触摸数据
     *
     * @param advInfoResponse 响应
     * @param advVersion      协议版本
     * @return List
     */
    private List<KeyBean> getKeyListFromADVInfo(ADVInfoResponse advInfoResponse, int advVersion) {
        // A null result is treated by updateKeySettingsList like an empty list, which hides every
        // section.
        if (advInfoResponse == null)
            return null;
        List<ADVInfoResponse.KeySettings> settingsList = advInfoResponse.getKeySettingsList();
        if (settingsList == null)
            return null;
        List<KeyBean> advList = new ArrayList<>();
        // Grouped by key number for protocol version 3 and by action id otherwise. HashMap
        // iteration order, not input order, decides the order in which groups come out.
        Map<Integer, ArrayList<KeyBean>> map = new HashMap<>();
        String key;
        String keyName;
        int index;
        int imgRes;
        ArrayList<KeyBean> keyList;
        for (ADVInfoResponse.KeySettings keySettings : settingsList) {
            // Entries with key number 0 produce no row at all.
            if (keySettings.getKeyNum() == 0)
                continue;
            // Key name from category 1. The version 3 branch overwrites it with a plain left or
            // right label.
            keyName = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                    advInfoResponse.getUid(), advInfoResponse.getPid(), 1, keySettings.getKeyNum());
            // 版本3按按键分组，其他按动作分组
            if (advVersion == 3) {
                // Example: entries (key 1, action 1), (key 2, action 1) and (key 1, action 2) give
                // group 1 with two rows and group 2 with one row here. Each row's key text is its
                // action name.
                index = keySettings.getKeyNum();
                keyList = map.get(index);
                key = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                        advInfoResponse.getUid(), advInfoResponse.getPid(), 2, keySettings.getAction());
                // The icon follows the key number (1 is left), as in other versions.
                imgRes = keySettings.getKeyNum() == 1 ? R.mipmap.ic_earbuds_click_left
                        : R.mipmap.ic_earbuds_click_right;
                keyName = keySettings.getKeyNum() == 1 ? getString(R.string.text_left)
                        : getString(R.string.text_right);
            } else {
                // The same three entries give group 1 (action 1) holding keys 1 and 2, and group 2
                // holding key 1. Here each row's key text is the key's name. An advVersion of -1,
                // passed when no history record exists, also takes this branch.
                index = keySettings.getAction();
                keyList = map.get(index);
                imgRes = keySettings.getKeyNum() == 1 ? R.mipmap.ic_earbuds_click_left
                        : R.mipmap.ic_earbuds_click_right;
                key = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                        advInfoResponse.getUid(), advInfoResponse.getPid(), 1, keySettings.getKeyNum());
            }
            // The first entry of a group starts its list. Putting an existing list back into the
            // map below leaves the map unchanged.
            if (keyList == null) {
                keyList = new ArrayList<>();
            }
            KeyBean keyBean = new KeyBean();
            // The name lookups pass a category as the fourth argument: 1 with the key number, 2
            // with the action id and 3 with the function id.
            String action = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                    advInfoResponse.getUid(), advInfoResponse.getPid(), 2, keySettings.getAction());
            keyBean.setResId(imgRes);
            // Raw ids are stored next to the display names, so the KeyBean parcelled to the
            // details screen carries both.
            keyBean.setAction(action)
                    .setActionId(keySettings.getAction())
                    .setKey(key)
                    .setKeyName(keyName)
                    .setKeyId(keySettings.getKeyNum())
                    .setFuncId(keySettings.getFunction())
                    .setFunction(ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                            advInfoResponse.getUid(), advInfoResponse.getPid(), 3, keySettings.getFunction()))
                    .setShowIcon(true);
            keyList.add(keyBean);
            map.put(index, keyList);
        }
        for (ArrayList<KeyBean> item : map.values()) {
            if (item.isEmpty()) {
                continue;
            }
            // Each group is preceded by a header row whose action and key are the group title.
            KeyBean head = new KeyBean();
            head.setHeader(true);
            // The group title comes from the first row. Every row in a group shares that id: the
            // key id for version 3, the action id otherwise.
            KeyBean keyBean = item.get(0);
            String title;
            if (advVersion == 3) {
                title = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                        advInfoResponse.getUid(), advInfoResponse.getPid(), 1, keyBean.getKeyId());
            } else {
                title = ProductUtil.getKeySettingsName(this, advInfoResponse.getVid(),
                        advInfoResponse.getUid(), advInfoResponse.getPid(), 2, keyBean.getActionId());

            }
            // Setting both action and key to the title lets the header pass the empty-text filter
            // in updateKeySettingsList. For versions other than 3 the title is an action name, so
            // the header is sorted into the same section as its rows. A version 3 header titled
            // with a key name lands in a section only if that name equals one of the action
            // labels.
            head.setAction(title);
            head.setKey(title);
            advList.add(head);
            advList.addAll(item);
        }

        // The result reads header, rows, header, rows, and so on. It is empty when every entry had
        // key number 0.
        return advList;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        // Without an intent, the screen closes and returns before reading the extra.
        if (intent == null) {
            finish();
            return;
        }
        // Null when the extra is absent.
        historyDevice = (HistoryDevice) intent.getSerializableExtra("key_earphone_history_record");
    }

    @Override
    public void initView() {
        super.initView();
        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = new ViewModelProvider(this).get(KeySettingViewModel.class);
        // Falls back to the default headset image when no image path is stored for the connected
        // device's address.
        String imgPath = DeviceDBManager.getInstance().getDeviceImg(this,
                viewModel.getConnectedDevice().getAddress());
        if (TextUtils.isEmpty(imgPath)) {
            binding.deviceImage.setBackgroundResource(R.mipmap.ic_home_headset);
        } else {
            binding.deviceImage.showHomeImg(imgPath);
        }
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty listener makes the view clickable, so it consumes taps instead of passing them
        // to views behind it.
        binding.clickBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Every emitted response, including null, rebuilds the key lists.
        viewModel.advInfoLiveData.observe(this, this::updateDeviceSettings);
        // Only a true value closes the screen.
        viewModel.finishLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });
        // All four adapters must exist before updateKeySettingsList runs, because it calls setList
        // on each of them.
        initKeySettingSingleList();
        initKeySettingDoubleList();
        initKeySettingThreeList();
        initKeySettingLongList();

    }

    /**
     * Uses a vertical layout, a 3 dp gap below each row, and a click handler that opens the
     * details screen. The other three list setups match this one apart from their views and
     * listener.
     */
    private void initKeySettingDoubleList() {
        doubleAdapter = new KeyAdapter();
        doubleAdapter.setOnItemClickListener(doubleClickListener);
        binding.doubleRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.doubleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The dp value is converted to pixels for this context, so the gap scales with
                // screen density.
                outRect.bottom = DensityUtil.dp2px(KeySettingActivity.this, 3);
            }
        });
        binding.doubleRecycler.setAdapter(doubleAdapter);
    }
    /**
     * Long-press list, set up the same way as the double-click list.
     */
    private void initKeySettingLongList() {
        longAdapter = new KeyAdapter();
        longAdapter.setOnItemClickListener(longClickListener);
        binding.longRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.longRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil.dp2px(KeySettingActivity.this, 3);
            }
        });
        binding.longRecycler.setAdapter(longAdapter);
    }
    /**
     * Single-click list, set up the same way as the double-click list.
     */
    private void initKeySettingSingleList() {
        singleAdapter = new KeyAdapter();
        singleAdapter.setOnItemClickListener(singleClickListener);
        binding.singleRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.singleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                outRect.bottom = DensityUtil.dp2px(KeySettingActivity.this, 3);
            }
        });
        binding.singleRecycler.setAdapter(singleAdapter);
    }

    /**
     * Triple-click list, set up the same way as the double-click list.
     */
    private void initKeySettingThreeList() {
        threeAdapter = new KeyAdapter();
        threeAdapter.setOnItemClickListener(threeClickListener);
        binding.threeRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.threeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DensityUtil.dp2px(KeySettingActivity.this, 3);
            }
        });
        binding.threeRecycler.setAdapter(threeAdapter);
    }

    /**
     * A null response empties the key sections through updateKeySettingsList(null). It leaves the
     * work-mode text and its click handler as they were.
     */
    private void updateDeviceSettings(ADVInfoResponse advInfoResponse) {
        if (advInfoResponse != null) {
            List<SettingsItem> settingsItems = new ArrayList<>();
            // The work mode is shown and made tappable only when its value is positive.
            if (advInfoResponse.getWorkModel() > 0) {
                String content = ProductUtil.getWorkModeName(this,
                        advInfoResponse.getVid(), advInfoResponse.getUid(),
                        advInfoResponse.getPid(), advInfoResponse.getWorkModel());
                binding.workModeText.setText(content);

                // The work-mode id and type 5 travel with this item to the details screen when the
                // layout is tapped.
                workModelItem = new SettingsItem(R.drawable.ic_search_back,
                        getString(R.string.work_model), ProductUtil.getWorkModeName(this,
                        advInfoResponse.getVid(), advInfoResponse.getUid(),
                        advInfoResponse.getPid(), advInfoResponse.getWorkModel()),
                        advInfoResponse.getWorkModel(), true);
                workModelItem.setType(5);
                settingsItems.add(workModelItem);
                // Each update installs a new listener, replacing the previous one.
                binding.workModeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KeySettingActivity.this, DevSettingDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("settings_item", workModelItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            // With no history record the version is -1, which selects grouping by action in
            // getKeyListFromADVInfo.
            HistoryBluetoothDevice bluetoothDevice = bluetoothManager.getAddrManager().findHistoryBluetoothDevice(viewModel.getConnectedDevice());
            List<KeyBean> touchKeyList = getKeyListFromADVInfo(advInfoResponse, bluetoothDevice == null ? -1 : bluetoothDevice.getAdvVersion());
            updateKeySettingsList(touchKeyList);
        } else {
            updateKeySettingsList(null);
        }
    }

    /**
     * Splits the grouped rows into four per-press lists, shows only the sections that receive at
     * least one row, and hands each list to its adapter.
     */
    private void updateKeySettingsList(List<KeyBean> list) {
        singleList = new ArrayList<>();
        doubleList = new ArrayList<>();
        threeList = new ArrayList<>();
        longList = new ArrayList<>();
        if (null == list) {
            list = new ArrayList<>();
        }
        // Null and empty input both hide all eight section views and return before any adapter is
        // given a list.
        if (list.size() ==0) {
            binding.singleRecycler.setVisibility(View.GONE);
            binding.singleTitle.setVisibility(View.GONE);
            binding.doubleTitle.setVisibility(View.GONE);
            binding.doubleRecycler.setVisibility(View.GONE);
            binding.threeTitle.setVisibility(View.GONE);
            binding.longRecycler.setVisibility(View.GONE);
            binding.longTitle.setVisibility(View.GONE);
            binding.threeRecycler.setVisibility(View.GONE);
            return;
        } else {



            // Sections start hidden, so one shown by an earlier call goes when its new list is empty.
            for (View section : new View[]{binding.singleTitle, binding.singleRecycler, binding.doubleTitle,
                    binding.doubleRecycler, binding.longTitle, binding.longRecycler, binding.threeTitle, binding.threeRecycler}) {
                section.setVisibility(View.GONE);
            }
            for (KeyBean item : list) {
                // Rows with no action or no key are skipped here.
                if (TextUtils.isEmpty(item.getAction()) || TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                // Sorting compares the action display text with fixed English and Chinese labels.
                // A row whose action matches none of the eight strings falls into no section and
                // is dropped.
                if (item.getAction().equals("Single click") || item.getAction().equals("单击耳机")) {
                    singleList.add(item);
                    binding.singleTitle.setVisibility(View.VISIBLE);
                    binding.singleRecycler.setVisibility(View.VISIBLE);
                } else if (item.getAction().equals("Double click") || item.getAction().equals("双击耳机")) {
                    doubleList.add(item);
                    binding.doubleTitle.setVisibility(View.VISIBLE);
                    binding.doubleRecycler.setVisibility(View.VISIBLE);
                }else if(item.getAction().equals("Long click") || item.getAction().equals("长按耳机")){
                    longList.add(item);
                    binding.longTitle.setVisibility(View.VISIBLE);
                    binding.longRecycler.setVisibility(View.VISIBLE);
                }
                else if (item.getAction().equals("Three click") || item.getAction().equals("三击耳机")) {
                    threeList.add(item);
                    binding.threeTitle.setVisibility(View.VISIBLE);
                    binding.threeRecycler.setVisibility(View.VISIBLE);
                }
            }


        }
        // Every adapter gets its new list, even an empty one, so rows from the previous response
        // disappear.
        singleAdapter.setList(singleList);
        doubleAdapter.setList(doubleList);
        longAdapter.setList(longList);
        threeAdapter.setList(threeList);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh advertising info each time the screen resumes, including after returning
        // from DevSettingDetailsActivity.
        viewModel.updateDeviceADVInfo();
    }

    /**
     * Ignores null items and headers. Any other row opens the details screen with the tapped
     * KeyBean under "key_bean".
     */
    private final OnItemClickListener doubleClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseAdapter<?, ?> adapter, View view, int position) {
            // Reads from its own adapter, not the adapter argument, so each listener must stay
            // registered on the matching list.
            KeyBean item = doubleAdapter.getItem(position);
            if (null == item || item.isHeader()) {
                return;
            }
            Intent intent = new Intent(KeySettingActivity.this, DevSettingDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bean", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * Same behaviour as the double-click listener, reading from the single-click adapter.
     */
    private final OnItemClickListener singleClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseAdapter<?, ?> adapter, View view, int position) {
            KeyBean item = singleAdapter.getItem(position);
            if (null == item || item.isHeader()) {
                return;
            }
            Intent intent = new Intent(KeySettingActivity.this, DevSettingDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bean", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * Same behaviour as the double-click listener, reading from the long-press adapter.
     */
    private final OnItemClickListener longClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseAdapter<?, ?> adapter, View view, int position) {
            KeyBean item = longAdapter.getItem(position);
            if (null == item || item.isHeader()) {
                return;
            }
            Intent intent = new Intent(KeySettingActivity.this, DevSettingDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bean", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * Same behaviour as the double-click listener, reading from the triple-click adapter.
     */
    private final OnItemClickListener threeClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseAdapter<?, ?> adapter, View view, int position) {
            KeyBean item = threeAdapter.getItem(position);
            if (null == item || item.isHeader()) {
                return;
            }
            Intent intent = new Intent(KeySettingActivity.this, DevSettingDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bean", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
