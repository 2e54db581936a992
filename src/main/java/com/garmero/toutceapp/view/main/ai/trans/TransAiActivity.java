/*
 * Runs a two-way spoken translation screen. A tap on the ear or phone button starts dictation
 * through XfIatService in one of two languages, and printResult merges each recognizer packet into
 * live text in tvText. When the last packet arrives, or a new ear dictation cuts off a phone one,
 * showTextResult saves the sentence as an XfAiMessage in a Room database, shows it, and asks
 * AiTranslatePresenter to translate it in the direction that type selects. loadRecListSuccess then
 * writes the translation into that row and the list, and speaks it through XfTransService. The
 * button handlers read transLanguageData and data, which are only set in onResume.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.bean.ai.xf.IatCwBean;
import com.garmero.toutceapp.bean.ai.xf.IatResultBean;
import com.garmero.toutceapp.bean.ai.xf.IatWsBean;
import com.garmero.toutceapp.bean.ai.xf.ResponseData;
import com.garmero.toutceapp.bean.ai.xf.ResultBean;
import com.garmero.toutceapp.database.xf.XfAiMessage;
import com.garmero.toutceapp.database.xf.XfMessageDao;
import com.garmero.toutceapp.database.xf.XfMessageDatabase;
import com.garmero.toutceapp.databinding.ActivityTransAiBinding;
import com.garmero.toutceapp.utils.CommonUtils;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.utils.ToastUtil;
import com.garmero.toutceapp.view.base.BaseActivity;
import com.garmero.toutceapp.view.main.ai.AiContract;
import com.garmero.toutceapp.view.main.ai.presenter.AiTranslatePresenter;
import com.garmero.toutceapp.view.main.ai.xf.XfIatService;
import com.garmero.toutceapp.view.main.ai.xf.XfTransService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRequest;
import unnamed.CloseRequest;
import unnamed.ConnectRequest;
import unnamed.InitRequest;
import unnamed.LxBaseViewModel;
import unnamed.MessageAdapter;
import unnamed.NetworkUtils;
import unnamed.RcspController;
import unnamed.RequestCallback;

public class TransAiActivity extends BaseActivity<ActivityTransAiBinding> implements AiContract.AiTranslateView, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "TransAiActivity";

    // 用HashMap存储听写返回的结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private Toast mToast;

    private final String resultType = "json";


    private AiTranslatePresenter aiTranslatePresenter;
    private LxBaseViewModel lxBaseViewModel;

    /**
     * The source ("from") language; data below is the target ("to") language. onResume reloads
     * both on every resume, from JSON in SPUtils or from built-in defaults.
     */
    private TransLanguageData transLanguageData;
    private TransLanguageData data;

    /**
     * Sent to SpeechUtility.createUtility in initView as "appid=" followed by this value.
     */
    private static final String APPID = "YOUR_APPID";//注意：替换成您在讯飞官网上注册的appid
    private MessageAdapter adapter;

    //数据库
    private XfMessageDatabase db;
    /**
     * Obtained in initView before initUI. initUI, showTextResult and loadRecListSuccess query it
     * directly on the main thread.
     */
    private XfMessageDao messageDao;

    /**
     * 语音类型：1为本机 麦克风录音播放，2为耳机麦克风录音播放
     */
    private int type = -1;
    /**
     * type takes phoneType or earType when a dictation starts. showTextResult saves it on each
     * message, and it later chooses the translation direction and the voice.
     */
    private int phoneType = 1;
    private int earType = 2;
    private int ret = 0;
    private StringBuffer buffer = new StringBuffer();

    /**
     * The sentence most recently saved by showTextResult. loadRecListSuccess finds its database
     * row by text and time, so a translation reply is matched to whichever sentence was saved
     * last.
     */
    XfAiMessage messageResult = new XfAiMessage();


    /**
     * Set in initView and used for audio focus and for speaker or Bluetooth routing; onDestroy
     * abandons the focus it requested.
     */
    private AudioManager audioManager;
    private AudioRecord audioRecord;

    private boolean isRecording = false;

    /**
     * Text segments of the current dictation, edited packet by packet in printResult and joined
     * into the live text; both mode buttons clear it.
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * The two routing methods and onPhone act only when this controller reports a connected device
     * or the view model has an active device address.
     */
    private final RcspController mRCSPController = RcspController.getInstance();

    /**
     * Set when phone mode starts. The next ear mode tap uses it to stop that dictation and save
     * its partial text before starting its own.
     */
    private boolean isPhoneSpeak = false;
    private String resultText;
    int audioResult;


    protected int status;

    /**
     * Builds the message list from the ten latest rows and wires every button, so messageDao and
     * lxBaseViewModel must already exist, as initView ensures.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {
        final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.aiRc.setLayoutManager(manager);
        adapter = new MessageAdapter(this, binding.aiRc, messageDao);

        List<XfAiMessage> messageData = messageDao.getLatestTen();

        if (!CommonUtils.isEmpty(messageData)) {
            binding.emptyView.setVisibility(View.GONE);
            // The query's order is flipped before display; the scroll below then moves to the last
            // position.
            Collections.reverse(messageData);
            adapter.setData(messageData);
            // With an empty string the length term is zero, so the list scrolls after the base 300
            // ms delay.
            updateRecyclerViewScrollPosition("");
        } else {
            // With no stored messages, the empty view shows an animated GIF in place of the list.
            binding.emptyView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.ic_trans_ear_model)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(binding.imgTransView);
        }

        binding.aiRc.setAdapter(adapter);


        //返回按钮
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //转换-from
        binding.btnFromTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransAiActivity.this, SelectTransActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_title", binding.btnFromTrans.getText().toString());
                // key_type 1 marks this as the source-language choice; the "to" button below sends
                // 2 with its own current title.
                bundle.putInt("key_type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //连接手机
        ConnectRequest connectRequest = new ConnectRequest();
        // onComplete clicks the ear button whatever isSuccess is, so ear dictation starts once
        // this request finishes; a timeout starts nothing.
        lxBaseViewModel.sendRequest(connectRequest, new RequestCallback() {
            @Override
            public void onComplete(boolean isSuccess) {
                binding.btnEarSend.performClick();
            }

            @Override
            public void onTimeout() {
            }
        });

        //转换-to
        binding.btnToTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransAiActivity.this, SelectTransActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_title", binding.btnToTrans.getText().toString());
                bundle.putInt("key_type", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 添加滑动监听
        binding.aiRc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动状态改变
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 用户手动下拉列表
                    if (manager.findFirstVisibleItemPosition() == 0) {
                        Log.d("aaaaaaaa", "滑動到頂部");
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //點擊耳機模式
        binding.btnEarSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the tap ends here, before any routing or state changes.
                if (!NetworkUtils.isNetworkAvailable(TransAiActivity.this)) {
                    ToastUtil.show(R.string.loading_no_net_view_text_hint);
                    return;
                }
                // A running phone dictation is stopped and its shown text is saved first, so it is
                // not lost when the state is cleared below.
                if (isPhoneSpeak) {
                    XfIatService.stop();
                    showTextResult(binding.tvText.getText().toString());
                    isPhoneSpeak = false;
                }

                // Routes audio to the speakerphone before the ear dictation starts.
                onSpeakerChannl();
                buffer.setLength(0);
                dataList.clear();
                mIatResults.clear();
                type = earType;
                showVoice();
                binding.tvVoiceModeName.setText(R.string.voice_device_ear_model);
                // Ear mode listens in the target language (data), because the other party answers
                // in it. A non-zero code means the start failed, so the overlay is hidden again.
                int play = XfIatService.play(data.getIatLanguage(), mRecognizerListener);
                if (play != 0) {
                    voiceViewGone();
                    showTip("听写失败,错误码：" + play + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                } else showTip(getString(R.string.text_ear_begin));
            }

        });

        //點擊手機模式
        binding.btnPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(TransAiActivity.this)) {
                    ToastUtil.show(R.string.loading_no_net_view_text_hint);
                    return;
                }
                // Phone mode opens the microphone recorder, then routes audio to the Bluetooth
                // headset through SCO.
                onPhone();
                showVoice();
                binding.tvVoiceModeName.setText(R.string.voice_device_phone_model);
                onSpeakerEar();
                dataList.clear();
                buffer.setLength(0);
                type = phoneType;
                isPhoneSpeak = true;
                mIatResults.clear();
                // Phone mode listens in the source language, the reverse of ear mode.
                int play = XfIatService.play(transLanguageData.getIatLanguage(), mRecognizerListener);
                if (play != 0) {
                    voiceViewGone();
                    showTip("听写失败,错误码：" + play + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                } else showTip(getString(R.string.text_phone_begin));
            }
        });


        // Tapping the overlay stops dictation through voiceViewGone, which clears tvText without
        // saving it.
        binding.voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceViewGone();
            }
        });


    }

    /**
     * Opens a 44100 Hz mono 16-bit PCM microphone recorder, sized by getMinBufferSize, and starts
     * it only when a device is connected or an active address is known.
     */
    @SuppressLint("MissingPermission")
    private void onPhone() {
        String deviceAddress = lxBaseViewModel.getActiveDeviceAddress();
        if (mRCSPController.isDeviceConnected() || !TextUtils.isEmpty(deviceAddress)) {
            int sampleRateInHz = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // The previous tap's recorder is released so only one holds the microphone.
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            audioRecord.startRecording();
        }
    }


    /**
     * Phone mode translates from the source to the target language, and ear mode from the target
     * to the source. Ear mode also switches back to speaker routing before the reply is played.
     */
    private void getTransResult(String str) {
        if (type == phoneType) {
            aiTranslatePresenter.refreshData(str.trim(), transLanguageData.getLangKey(), data.getLangKey());
        } else {
            onSpeakerChannl();
            aiTranslatePresenter.refreshData(str.trim(), data.getLangKey(), transLanguageData.getLangKey());
        }
    }


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (isLast) {
                Log.d("aaaaaaaa", "onResult 结束");
            }
            // Every packet, final or not, goes through printResult; isLast only decides whether
            // the text is saved.
            printResult(result, isLast);
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "onError " + error.getPlainDescription(true));
            // An error hides the overlay, which stops dictation and clears the partial text
            // without saving it.
            voiceViewGone();
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Parses one recognizer packet (JSON via Gson) and rebuilds the live text from dataList.
     * Example for "rpl": dataList ["ab"] with words "a","c" gives ["a"], then ["ac"]. Each word
     * replaces the last entry with the text built so far. For "apd", the words are joined by
     * spaces and added as one new entry. The final packet's words are added as one last entry.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        // Holds only this packet's text; earlier segments stay in dataList.
        StringBuilder resultBuffer = new StringBuilder();
        try {
            IatResultBean iatResultBean = new Gson().fromJson(results.getResultString(), IatResultBean.class);

            // The last-segment flag comes from the packet itself, separately from the listener's
            // isLast.
            if (iatResultBean.isLs()) {
                // 最后的结果
                for (IatWsBean iatWsBean : iatResultBean.getWs()) {
                    for (IatCwBean iatCwBean : iatWsBean.getCw()) {
                        resultBuffer.append(iatCwBean.getW());
                    }
                }
                dataList.add(resultBuffer.toString());
            } else {
                // 中间的结果
                if (iatResultBean.getPgs().equals("rpl")) {
                    // 当前返回的数据包含了部分前面返回的数据
                    for (IatWsBean wsBean : iatResultBean.getWs()) {
                        for (IatCwBean cwBean : wsBean.getCw()) {
                            // This guard stops the first word of an empty list from calling
                            // remove(-1).
                            if (!CommonUtils.isEmpty(dataList)) {
                                dataList.remove(dataList.size() - 1);
                            }
                            resultBuffer.append(cwBean.getW());
                            dataList.add(resultBuffer.toString());
                        }
                    }
                } else if (iatResultBean.getPgs().equals("apd")) {
                    List<String> wordList = new ArrayList<>();
                    for (IatWsBean wsBean : iatResultBean.getWs()) {
                        for (IatCwBean cwBean : wsBean.getCw()) {
                            wordList.add(cwBean.getW());
                        }
                    }
                    // Words of an appended segment are joined with single spaces before being
                    // stored as one entry.
                    resultBuffer.append(String.join(" ", wordList));
                    dataList.add(resultBuffer.toString());
                }
            }

            // The live text is always the concatenation of every dataList segment, rebuilt in full
            // after each packet.
            StringBuilder textBuilder = new StringBuilder();
            for (String s : dataList) {
                textBuilder.append(s);
            }
            resultText = textBuilder.toString();

            // Parsing the raw packet again as JSON is the step that can throw the JSONException
            // handled below.
            new JSONObject(results.getResultString());
            StringBuffer sb = new StringBuffer();

            for (String key : mIatResults.keySet()) {
                sb.append(mIatResults.get(key));
            }

            binding.tvText.setText(resultText);
            // The final packet saves the text now shown; showTextResult receives it before
            // voiceViewGone clears tvText.
            if (isLast) {
                showTextResult(binding.tvText.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            showTip("开始播放");
        }

        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            showTip("播放完成");
            if (error != null) {
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }

            // 实时音频流输出
            if (21001 == eventType) {
                byte[] buf = obj.getByteArray("buffer");
                Log.e(TAG, "EVENT_TTS_BUFFER = " + buf.length);
            }
        }
    };

    /**
     * Adds data to the end of the file, creating the file first if needed; an IOException is only
     * printed.
     */
    private void appendFile(File file, byte[] data) {
        try {
            if (!file.exists()) {
                file.createNewFile(); // 创建文件
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw"); // 允许写入,创建RandomAccessFile对象,读取或写入文件指定位置的字节
            raf.seek(file.length()); // 将文件写入指针移动到文件尾部
            raf.write(data); // 数据追加到文件结尾
            raf.close(); // 关闭文件
        } catch (IOException e) {
            e.printStackTrace(); // 处理异常
        }
    }


    /**
     * The visibility check makes this a no-op when the overlay is already hidden, so dictation is
     * stopped at most once per session.
     */
    private void voiceViewGone() {
        if (binding.voiceView.getVisibility() == View.VISIBLE) {
            XfIatService.stop();
            binding.btnPhoneLayout.setVisibility(View.VISIBLE);
            binding.voiceView.setVisibility(View.GONE);
            binding.tvText.setText("");
        }
    }

    /**
     * Hides the overlay and resets resultText. Blank text or the literal "null" only triggers a
     * tip. Otherwise it saves a message with an empty translation and the current time, gives the
     * adapter a one-item list, scrolls, and requests the translation.
     */
    private void showTextResult(String text) {
        voiceViewGone();
        resultText = "";
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            showTip(getString(R.string.no_speak_tip));
        } else {
            List<XfAiMessage> messageData = new ArrayList<>();

            XfAiMessage message = new XfAiMessage();
            message.setResult(text);
            message.setType(type);
            message.setTransResult("");
            message.setMessageTime(System.currentTimeMillis());
            message.setPause(false);
            // This is set before the insert and before the translation request, so
            // loadRecListSuccess can find this row when the reply arrives.
            messageResult = message;
            messageDao.insert(message);
            messageData.add(message);

            adapter.setData(messageData);

            updateRecyclerViewScrollPosition(text);
            getTransResult(text);
        }
    }

    /**
     * If any one of the three permissions is missing, all of them are requested together with code
     * 200, which onRequestPermissionsResult matches.
     */
    private void checkPermission() {
        String[] REQUEST_PERMISSION = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        for (String permission : REQUEST_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, REQUEST_PERMISSION, 200);
                break;
            }
        }
    }


    /**
     * 提示消息
     *
     * @param msg
     */
    private void showTip(final String msg) {
    }


    /**
     * 开启录音动画
     */
    private void showVoice() {
        // Shows the recording overlay with its animated GIF in place of the phone button, and
        // hides the empty view because a message is about to appear.
        binding.btnPhoneLayout.setVisibility(View.GONE);
        binding.voiceView.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_volume_black)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivVolume);
        binding.emptyView.setVisibility(View.GONE);
    }

    /**
     * Estimates the row height as list height divided by item count, falling back to 20 when both
     * are zero. Example: 600 px over 10 items gives 60. A 30-character string gives 30 × 60 =
     * 1800, so the delay is 300 + 1800 / 60 = 330 ms, after which the list scrolls to the latest
     * message.
     */
    private void updateRecyclerViewScrollPosition(String str) {
        int height;

        if (binding.aiRc.getMeasuredHeight() == 0 && binding.aiRc.getLayoutManager().getItemCount() == 0) {
            height = 20;
        } else {
            height = binding.aiRc.getMeasuredHeight() / binding.aiRc.getLayoutManager().getItemCount();
        }
        int transResultHeight = str.length() * height;
        int delay = 300 + transResultHeight / 60;
        // The position is read when the delayed task runs, so it targets the last item at that
        // moment rather than when the task was posted.
        binding.aiRc.postDelayed(() -> binding.aiRc.smoothScrollToPosition(adapter.getItemCount() - 1), delay);
    }

    @Override
    public void initView() {
        super.initView();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream with this activity as listener; onDestroy
        // gives it back.
        audioResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        aiTranslatePresenter = new AiTranslatePresenter(this);
        lxBaseViewModel = new ViewModelProvider(this).get(LxBaseViewModel.class);

        // The InitRequest is sent with no callback, so its outcome is not used here.
        sendRequestAndWaitSuccess(new InitRequest(), null);
        //提供语音听写、语音合成、语音评测等功能
        SpeechUtility.createUtility(this, "appid=" + APPID);


        // allowMainThreadQueries lets the DAO calls in initUI, showTextResult and
        // loadRecListSuccess run on the UI thread, which Room otherwise rejects with an
        // IllegalStateException.
        db = Room.databaseBuilder(this, XfMessageDatabase.class, "transAi").allowMainThreadQueries().build();
        messageDao = db.messageDao();

        // initUI runs after messageDao is assigned, because it reads the latest rows at once.
        initUI();
        checkPermission();

        XfIatService.initSpeech(this);
        XfTransService.initTrans(this);
    }


    /**
     * Called with a translation reply. Each nested null check silently drops an incomplete
     * response. The reply updates the row for messageResult in the database and in the adapter, is
     * spoken in the listener's language, and then the list scrolls.
     */
    @Override
    public void loadRecListSuccess(ResponseData xfResponseData, boolean currentCategoryExpand, boolean isRefresh, boolean isLogin) {
        if (xfResponseData != null) {
            if (xfResponseData.getData() != null) {
                ResultBean result = xfResponseData.getData().getResult();
                if (result != null) {
                    if (result.getTrans_result() != null) {
                        String finalResult = result.getTrans_result().getDst();
                        long time = messageResult.getMessageTime();
                        String messageResultContent = messageResult.getResult();
                        // The row is looked up by the exact text and time that showTextResult
                        // stored.
                        XfAiMessage messageDaoOne = messageDao.findByResult(messageResultContent, time);

                        messageDaoOne.setTransResult(finalResult);
                        messageDao.updateTransResultByResult(messageDaoOne.getId(), finalResult);
                        int size = adapter.getItemCount();

                        // The last adapter row is the sentence just added. For example, 5 items
                        // give index 4; with an empty adapter, index 0 is used.
                        if (size != 0) {
                            int index = size - 1;
                            adapter.updateMessage(messageDaoOne, index);
                        } else {
                            adapter.updateMessage(messageDaoOne, size);
                        }
                        // The translation is in the opposite language of the dictation, so a phone
                        // mode sentence uses the "to" voice and an ear mode one the "from" voice.
                        if (messageResult.getType() == phoneType) {
                            XfTransService.play(finalResult, mTtsListener, data.getVoiceName());
                        } else {
                            XfTransService.play(finalResult, mTtsListener, transLanguageData.getVoiceName());
                        }
                        updateRecyclerViewScrollPosition(finalResult);
                    }
                }
            }
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are only logged; playback and recording are not paused or resumed.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("aaaaaaaa", "重新获得音频焦点");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("aaaaaaaa", "完全失去音频焦点");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("aaaaaaaa", "暂时失去音频焦点");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("aaaaaaaa", "可以调低音量继续播放");
                break;
            default:
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Shuts down both speech services, returns audio focus, releases any open recorder, and
        // sends a CloseRequest with no callback.
        XfIatService.destroy();
        XfTransService.destroy();
        audioManager.abandonAudioFocus(this);
        if (audioRecord != null) {
            audioRecord.release();
        }
        CloseRequest closeRequest = new CloseRequest();
        sendRequestAndWaitSuccess(closeRequest, null);
    }

    private void sendRequestAndWaitSuccess(BaseRequest request, RequestCallback callback) {
        // Completion and timeout are forwarded to callback only when one is given; with null, the
        // outcome is dropped.
        lxBaseViewModel.sendRequest(request, new RequestCallback() {
            @Override
            public void onComplete(boolean status) {
                if (callback != null) {
                    callback.onComplete(status);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission's outcome is only logged; denial does not disable any feature here.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permissions", "Permission: " + permissions[i] + " was granted");
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.d("Permissions", "Permission: " + permissions[i] + " was denied");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 当权限被拒绝时，且系统版本为Android 10及以上，可以使用 shouldShowRequestPermissionRationale 方法检查是否需要显示权限请求解释
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a language picked in SelectTransActivity takes effect on
        // return. Missing settings fall back to Chinese (zh_cn, cn, voice xiaoyan) as source and
        // English (en_us, en, voice catherine) as target.
        transLanguageData = getTransLanguageData(SPUtils.getInstance().getString("language_from"));
        if (transLanguageData != null) {
            binding.btnFromTrans.setText(transLanguageData.getLangLau());
            binding.tvTip.setText(transLanguageData.getLangLau());
        } else {
            transLanguageData = new TransLanguageData();
            transLanguageData.setLangLau(getResources().getString(R.string.ai_trans_zh));
            transLanguageData.setVoiceName("xiaoyan");
            transLanguageData.setIatLanguage("zh_cn");
            transLanguageData.setLangKey("cn");
            binding.btnFromTrans.setText(R.string.ai_trans_zh);
            binding.tvTip.setText(R.string.ai_trans_zh);
        }
        data = getTransLanguageData(SPUtils.getInstance().getString("language_to"));
        if (data != null) {
            binding.btnToTrans.setText(data.getLangLau());
        } else {
            data = new TransLanguageData();
            data.setLangLau(getResources().getString(R.string.ai_trans_en));
            data.setVoiceName("catherine");
            data.setIatLanguage("en_us");
            data.setLangKey("en");
            binding.btnToTrans.setText(R.string.ai_trans_en);
        }
    }

    /**
     * Returns null for a null or empty string; otherwise Gson builds the language data from the
     * stored JSON.
     */
    private TransLanguageData getTransLanguageData(String s) {
        TransLanguageData transLanguageData = null;
        if (!TextUtils.isEmpty(s)) {
            Gson gson = new Gson();
            transLanguageData = gson.fromJson(s, TransLanguageData.class);
        }
        return transLanguageData;
    }

    /**
     * 切換耳機模式
     */
    public void onSpeakerChannl() {
        // Only with a connected device or a known address: in-call mode, Bluetooth SCO off,
        // microphone unmuted, speakerphone on.
        String deviceAddress = lxBaseViewModel.getActiveDeviceAddress();
        if (mRCSPController.isDeviceConnected() || !TextUtils.isEmpty(deviceAddress)) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * 切換藍芽耳機模式
     */
    public void onSpeakerEar() {
        Log.d("aaaaaaaa", "onSpeakerEar 未能获得音频焦点，mRCSPController.isDeviceConnected() =" + mRCSPController.isDeviceConnected());
        String deviceAddress = lxBaseViewModel.getActiveDeviceAddress();
        // Same condition as above, but it starts Bluetooth SCO and turns the speakerphone off, so
        // audio goes through the headset.
        if (mRCSPController.isDeviceConnected() || !TextUtils.isEmpty(deviceAddress)) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.startBluetoothSco();
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
        }
    }

    @Override
    public String getPageName() {
        // The page name this activity reports to BaseActivity.
        return "ai";
    }

    @Override
    public ActivityTransAiBinding getViewBinding() {
        // Inflates the layout binding that the code here reaches through the binding field.
        return ActivityTransAiBinding.inflate(getLayoutInflater());
    }

    public static TransAiActivity newInstance() {
        return new TransAiActivity();
    }
}
