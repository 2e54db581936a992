/*
 * Opened with either a key bean or a settings item. A non-null keyBean selects key mode, and
 * otherwise settingsItem is used, so one of the two extras must be present. initView picks the
 * value type and the current value, then fills a ChoiceAdapter with ProductUtil's values for that
 * type. A tapped row goes to choose, which sends it through RcspController.
 */
package com.garmero.toutceapp.view.main.Jieli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.setting.KeyBean;
import com.garmero.toutceapp.bean.setting.SettingsItem;
import com.garmero.toutceapp.databinding.ActivityDevSettingsDetailsBinding;
import com.garmero.toutceapp.utils.ProductUtil;
import com.garmero.toutceapp.utils.ToastUtil;
import com.garmero.toutceapp.view.base.BaseActivity;

import unnamed.BaseAdapter;
import unnamed.RcspController;

/**
 * 设置详情: the choices for a key's action ("key_bean") or for the work mode ("settings_item"), the
 * current one marked. A pick is written to the earbuds and the page closes once they take it.
 */
public class DevSettingDetailsActivity extends BaseActivity<ActivityDevSettingsDetailsBinding> {
    private KeyBean keyBean;
    private SettingsItem settingsItem;

    @Override
    public ActivityDevSettingsDetailsBinding getViewBinding() {
        return ActivityDevSettingsDetailsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Read in initVariables, before BaseActivity inflates the binding and calls initView.
        keyBean = getIntent().getParcelableExtra("key_bean");
        settingsItem = getIntent().getParcelableExtra("settings_item");
    }

    @Override
    public void initView() {
        super.initView();
        // Functions are type 3; the work-mode item's own type (5) names the work modes.
        int type = keyBean != null ? 3 : settingsItem.getType();
        binding.titleText.setText(keyBean != null ? keyBean.getKeyName() + " - " + keyBean.getAction()
                : settingsItem.getTitle());
        // The current value decides the checked row: the key's function id, or the setting's
        // value.
        ChoiceAdapter adapter = new ChoiceAdapter(type, keyBean != null ? keyBean.getFuncId() : settingsItem.getValue());
        adapter.setList(ProductUtil.getValues(type));
        // Rows keep the order of ProductUtil.getValues, so the tapped position maps straight to
        // its value.
        adapter.setOnItemClickListener((a, view, position) -> choose(adapter.getItem(position)));
        binding.funcList.setLayoutManager(new LinearLayoutManager(this));
        binding.funcList.setAdapter(adapter);
        binding.backButton.setOnClickListener(v -> finish());
    }

    private void choose(int value) {
        // Shared by both write paths; only a reported success closes the page, and a failure keeps
        // it open for another pick.
        RcspController.OnResultCallback callback = success -> {
            if (success) {
                finish();
            } else {
                ToastUtil.show(R.string.settings_failed);
            }
        };
        // Key mode writes the value as the function of this key's action; otherwise the value
        // becomes the work mode.
        if (keyBean != null) {
            RcspController.getInstance().setKeyFunction(keyBean.getKeyId(), keyBean.getActionId(), value, callback);
        } else {
            RcspController.getInstance().setWorkModel(value, callback);
        }
    }

    /** Rows of the choices' names, the current one checked. */
    private static class ChoiceAdapter extends BaseAdapter<Integer, RecyclerView.ViewHolder> {
        private final int type;
        /**
         * Compared with each row's value in convert, where the Integer unboxes to a numeric
         * comparison.
         */
        private final int current;

        ChoiceAdapter(int type, int current) {
            this.type = type;
            this.current = current;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A plain anonymous holder; convert looks up its views by id on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_func_settings, parent, false)) {
            };
        }

        @Override
        protected void convert(RecyclerView.ViewHolder holder, Integer value) {
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_func_settings_func))
                    .setText(ProductUtil.getName(view.getContext(), type, value));
            // Only the row equal to current shows the check: with current 2 and values 1, 2, 3,
            // just the second row does.
            view.findViewById(R.id.iv_func_settings_check).setVisibility(value == current ? View.VISIBLE : View.GONE);
        }
    }
}
