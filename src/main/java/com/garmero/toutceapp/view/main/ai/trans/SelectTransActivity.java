/*
 * Shows a fixed list of translation languages and records the one the user taps as either the
 * source or the target language. initVariables reads the current selection label and a mode number
 * from the launching intent. initUI builds the language list and hands it to SelectTransLauAdapter
 * together with that label, so the matching row gets a check mark, and it sends row taps to
 * setText. setText turns the tapped entry into JSON with TransLanguageData.toJson, stores it in
 * SPUtils under a key chosen by the mode, and closes the screen. The back icon closes it without
 * storing anything.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.databinding.ActivitySelectTransBinding;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择语言页面
 */
public class SelectTransActivity extends BaseActivity<ActivitySelectTransBinding> {

    /**
     * Intent extra holding the display label of the language already chosen; the adapter compares
     * it with each row's label to decide which row shows a check mark.
     */
    public static final String KEY_TITLE = "key_title";
    /**
     * Intent extra selecting where a tap is saved: 1 writes language_from, 2 writes language_to,
     * and any other value saves nothing.
     */
    public static final String KEY_TYPE = "key_type";
    private int mType;
    private String mTransTxt;

    private SelectTransLauAdapter adapter;

    /**
     * Builds 15 entries in display order, each pairing a voice name, an IatLanguage code, a short
     * language key and a label read from string resources. Because the labels come from resources,
     * they follow the device locale, so a KEY_TITLE label must be in that same locale to match a
     * row.
     */
    private List<TransLanguageData> getLauDate() {
        List<TransLanguageData> mlan = new ArrayList<>();
        TransLanguageData mdata = new TransLanguageData();
        mdata.setVoiceName("xiaoyan");
        mdata.setIatLanguage("zh_cn");
        mdata.setLangKey("cn");
        mdata.setLangLau(getResources().getString(R.string.ai_trans_zh));
        mlan.add(mdata);
        // Shares the langKey and IatLanguage of the first entry and differs only in voice name and
        // label, so these two rows are told apart by label alone, which is also what the adapter's
        // check-mark match compares.
        TransLanguageData mdata2 = new TransLanguageData();
        mdata2.setLangKey("cn");
        mdata2.setVoiceName("x_xiaomei");
        mdata2.setIatLanguage("zh_cn");
        mdata2.setLangLau(getResources().getString(R.string.ai_yueyu));
        mlan.add(mdata2);
        TransLanguageData mdata3 = new TransLanguageData();
        mdata3.setVoiceName("catherine");
        mdata3.setIatLanguage("en_us");
        mdata3.setLangKey("en");
        mdata3.setLangLau(getResources().getString(R.string.ai_trans_en));
        mlan.add(mdata3);
        TransLanguageData mdata4 = new TransLanguageData();
        mdata4.setVoiceName("x2_JaJp_ZhongCun");
        mdata4.setIatLanguage("ja_jp");
        mdata4.setLangKey("ja");
        mdata4.setLangLau(getResources().getString(R.string.ai_trans_ja));
        mlan.add(mdata4);
        TransLanguageData mdata5 = new TransLanguageData();
        mdata5.setIatLanguage("ko_kr");
        mdata5.setVoiceName("x2_KoKr_Miya");
        mdata5.setLangKey("ko");
        mdata5.setLangLau(getResources().getString(R.string.ai_trans_kr));
        mlan.add(mdata5);
        TransLanguageData mdata6 = new TransLanguageData();
        mdata6.setIatLanguage("fr_fr");
        mdata6.setVoiceName("x2_FrRgM_Lisa");
        mdata6.setLangKey("fr");
        mdata6.setLangLau(getResources().getString(R.string.ai_trans_fr));
        mlan.add(mdata6);
        TransLanguageData mdata7 = new TransLanguageData();
        mdata7.setLangKey("es");
        mdata7.setVoiceName("x2_SpEs_Aurora");
        mdata7.setIatLanguage("es_es");
        mdata7.setLangLau(getResources().getString(R.string.ai_trans_es));
        mlan.add(mdata7);
        TransLanguageData mdata8 = new TransLanguageData();
        mdata8.setLangKey("it");
        mdata8.setVoiceName("x2_ItIt_Anna");
        mdata8.setIatLanguage("it_IT");
        mdata8.setLangLau(getResources().getString(R.string.ai_trans_it));
        mlan.add(mdata8);
        TransLanguageData mdata9 = new TransLanguageData();
        mdata9.setLangKey("de");
        mdata9.setVoiceName("x2_DeDe_Christiane");
        mdata9.setIatLanguage("de_DE");
        mdata9.setLangLau(getResources().getString(R.string.ai_trans_de));
        mlan.add(mdata9);
        TransLanguageData mdata10 = new TransLanguageData();
        mdata10.setLangKey("ar");
        mdata10.setVoiceName("x2_ArEn_Rania");
        mdata10.setIatLanguage("ar_il");
        mdata10.setLangLau(getResources().getString(R.string.ai_trans_ar));
        mlan.add(mdata10);
        TransLanguageData mdata11 = new TransLanguageData();
        mdata11.setLangKey("pt");
        mdata11.setVoiceName("maria");
        mdata11.setIatLanguage("pt_PT");
        mdata11.setLangLau(getResources().getString(R.string.ai_trans_pt));
        mlan.add(mdata11);
        TransLanguageData mdata12 = new TransLanguageData();
        mdata12.setIatLanguage("ru_ru");
        mdata12.setVoiceName("x2_RuRu_Keshu");
        mdata12.setLangKey("ru");
        mdata12.setLangLau(getResources().getString(R.string.ai_trans_ru));
        mlan.add(mdata12);
        TransLanguageData mdata13 = new TransLanguageData();
        mdata13.setLangKey("th");
        mdata13.setVoiceName("x2_ThTh_Suparut");
        mdata13.setIatLanguage("th_TH");
        mdata13.setLangLau(getResources().getString(R.string.ai_trans_ti));
        mlan.add(mdata13);
        TransLanguageData mdata14 = new TransLanguageData();
        mdata14.setLangKey("vi");
        mdata14.setVoiceName("x2_ViVn_ThuHien");
        mdata14.setIatLanguage("vi_VN");
        mdata14.setLangLau(getResources().getString(R.string.ai_vi));
        mlan.add(mdata14);
        TransLanguageData mdata15 = new TransLanguageData();
        mdata15.setLangKey("hi");
        mdata15.setVoiceName("x2_HiIn_Mohita");
        mdata15.setIatLanguage("hi_in");
        mdata15.setLangLau(getResources().getString(R.string.ai_trans_hi));
        mlan.add(mdata15);
        return mlan;
    }


    @Override
    public void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        // With no intent the screen closes at once and returns before reading extras, leaving
        // mType at 0 and mTransTxt null.
        if (intent == null) {
            finish();
            return;
        }
        mTransTxt = intent.getStringExtra(KEY_TITLE);
        // A missing KEY_TYPE defaults to 0, for example when a caller passes only the title; taps
        // then close the screen without saving, since setText handles only 1 and 2.
        mType = intent.getIntExtra(KEY_TYPE, 0);
    }

    @Override
    public void initView() {
        super.initView();
        initUI();
    }


    private void initUI() {
        List<TransLanguageData> data = getLauDate();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.selectTransRc.setLayoutManager(linearLayoutManager);
        adapter = new SelectTransLauAdapter(this);
        // mTransTxt holds the extra read in initVariables; if it is null or equals no label, no
        // row is checked.
        adapter.setData(data, mTransTxt);
        binding.selectTransRc.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectTransLauAdapter.OnItemClickListener() {
            @Override
            public void click(int pos, TransLanguageData data) {
                setText(data);
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Example: opened with KEY_TYPE 2, tapping the row built from R.string.ai_trans_en stores that
     * entry's JSON under language_to and then finishes. With KEY_TYPE 1 the same tap would
     * overwrite language_from instead.
     */
    private void setText(TransLanguageData data) {
        if (mType == 1) {
            SPUtils.getInstance().putString("language_from", TransLanguageData.toJson(data));
        } else if (mType == 2) {
            SPUtils.getInstance().putString("language_to", TransLanguageData.toJson(data));
        }
        finish();
    }


    @Override
    public ActivitySelectTransBinding getViewBinding() {
        return ActivitySelectTransBinding.inflate(getLayoutInflater());
    }

    public static SelectTransActivity newInstance() {
        return new SelectTransActivity();
    }

    @Override
    public String getPageName() {
        return "ai";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
