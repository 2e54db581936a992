/*
 * Robolectric tests for the voice translation screen, run against test doubles. These are a local
 * TranslationServer whose URL is put in SPUtils under the presenter's key, a SpeechRecognizer that
 * takes JSON packets through `deliver`, a SpeechSynthesizer that records what it speaks, and a
 * DeviceRepository whose command list shows what was sent to the earbuds. `setUp` runs before each
 * test, so every launch finds the server URL and the three permissions granted. Messages go
 * through a Room database named "transAi", which tests both seed and read back. Helpers build
 * recognizer packets, idle the main looper, and flatten the message list into "E:"/"P:" strings,
 * so that whole screens compare as lists.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.garmero.toutceapp.R;
import com.garmero.toutceapp.database.xf.XfAiMessage;
import com.garmero.toutceapp.database.xf.XfMessageDao;
import com.garmero.toutceapp.database.xf.XfMessageDatabase;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.view.main.ai.presenter.AiTranslatePresenter;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import translation.TranslationServer;
import unnamed.AbDevice;
import unnamed.DeviceRepository;

@RunWith(RobolectricTestRunner.class)
public class TransAiActivityTest {
    /**
     * Granted in `setUp`; the permission test denies them and expects this exact array, in this
     * order, as the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private TranslationServer server;
    private XfMessageDao dao;

    @Before
    public void setUp() throws IOException {
        // A new server for each test, stopped in `tearDown`, so no server outlives its test.
        server = new TranslationServer();
        SPUtils.getInstance().putString(AiTranslatePresenter.KEY_SERVICE_URL, server.getUrl());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Main-thread queries let the tests insert and read rows directly on the test thread, and
        // rows the activity writes can be read back through this DAO.
        dao = Room.databaseBuilder(app, XfMessageDatabase.class, "transAi").allowMainThreadQueries().build().messageDao();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, twenty seconds at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of a 10 ms sleep: the sleep lets background work such as the server
        // reply finish, and `idle` then runs whatever it posted. The assert after the loop fails
        // the test if the condition never held.
        for (int n = 0; n < 2000 && !condition.getAsBoolean(); n++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * For example, `packet("apd", false, "Hi")` gives
     * {"sn":1,"ls":false,"pgs":"apd","ws":[{"cw":[{"w":"Hi"}]}]}. A true `ls` marks the last
     * packet of a sentence, "apd" appends and "rpl" replaces, as the tests below show.
     */
    private static String packet(String pgs, boolean ls, String... words) {
        StringBuilder ws = new StringBuilder();
        for (String w : words) {
            ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":\"").append(w).append("\"}]}");
        }
        return "{\"sn\":1,\"ls\":" + ls + ",\"pgs\":\"" + pgs + "\",\"ws\":[" + ws + "]}";
    }

    private static void say(String... packets) throws JSONException {
        for (String p : packets) {
            // Fails at once if a packet is not accepted, rather than at a later screen check.
            assertTrue(SpeechRecognizer.getRecognizer().deliver(p));
        }
    }

    private static String language() {
        // The tests expect "en_us" in ear mode and "zh_cn" in phone mode with the default
        // languages.
        return SpeechRecognizer.getRecognizer().getParameter("language");
    }

    private static void connectEarbuds() {
        // The same address goes to the shadow Bluetooth adapter, which is enabled with one bonded
        // device, and to DeviceRepository; `idle` then runs any work this posted.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        DeviceRepository.getInstance().bondDevice(new AbDevice("00:11:22:33:44:55", 1, 1));
        idle();
    }

    private static TransAiActivity launch() {
        // Setup runs create through visible, and `idle` runs the work posted meanwhile, including
        // the automatic start of ear mode that the tests rely on.
        TransAiActivity activity = Robolectric.buildActivity(TransAiActivity.class).setup().get();
        idle();
        return activity;
    }

    private void store(String text, int type, long time) {
        XfAiMessage message = new XfAiMessage();
        message.setResult(text);
        message.setType(type);
        // An empty translation is what a sentence holds while it waits for its reply.
        message.setTransResult("");
        message.setMessageTime(time);
        dao.insert(message);
    }

    private XfAiMessage latest() {
        // Index 0 is the newest message: the last test finds the older of two rows at index 1.
        return dao.getLatestTen().get(0);
    }

    /** The list's rows, each "E:" (earbuds) or "P:" (phone), the text, "|" and the translation. */
    private static List<String> rows(TransAiActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ai_rc);
        // A height of 20000 pixels lays every row out at once, so none is left off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> rows = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            // Only earbud rows contain `ear_value`, so its presence picks which ids to read.
            boolean ear = row.findViewById(R.id.ear_value) != null;
            TextView text = row.findViewById(ear ? R.id.ear_value : R.id.phone_value);
            TextView trans = row.findViewById(ear ? R.id.ear_trans_value : R.id.phone_trans_value);
            rows.add((ear ? "E:" : "P:") + text.getText() + "|" + trans.getText());
        }
        return rows;
    }

    private static int visibility(TransAiActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(TransAiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithThePlaceholderOrTheLatestTenInTimeOrder() throws Exception {
        // Only created, not started, so the placeholder is checked before any later lifecycle
        // step.
        ActivityController<TransAiActivity> controller = Robolectric.buildActivity(TransAiActivity.class).create();
        TransAiActivity activity = controller.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_view));
        controller.start().resume().visible();
        ImageView gif = activity.findViewById(R.id.img_trans_view);
        // The GIF loads asynchronously, so the test waits for the drawable to change type.
        await(() -> gif.getDrawable() instanceof GifDrawable);
        controller.pause().stop().destroy();

        for (int n = 0; n < 12; n++) {
            // `n * 5 % 12` for n from 0 to 11 gives 0, 5, 10, 3, 8, 1, 6, 11, 4, 9, 2, 7, each
            // time once and out of order. Even times are stored as type 1 (phone) and odd times as
            // type 2 (earbuds).
            long time = n * 5 % 12;
            store("s" + time, time % 2 == 0 ? 1 : 2, time);
        }
        controller = Robolectric.buildActivity(TransAiActivity.class).create();
        // With messages stored, the placeholder is already hidden right after create.
        assertEquals(View.GONE, visibility(controller.get(), R.id.empty_view));
        controller.start().resume().visible();
        // Only times 2 to 11, the latest ten, are shown, and they are sorted oldest first even
        // though they were inserted out of order.
        assertEquals(Arrays.asList("P:s2|", "E:s3|", "P:s4|", "E:s5|", "P:s6|", "E:s7|", "P:s8|", "E:s9|", "P:s10|", "E:s11|"),
                rows(controller.get()));
    }

    @Test
    public void sendsInitAndConnectAndThenStartsEarModeByItself() {
        connectEarbuds();
        List<String> commands = DeviceRepository.getInstance().getCommands();
        // The count is taken before launch so that only commands sent by this launch are compared.
        int before = commands.size();
        TransAiActivity activity = launch();
        assertEquals(Arrays.asList("init", "connect"), commands.subList(before, commands.size()));
        // Nothing is requested because `setUp` granted every permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.VISIBLE, visibility(activity, R.id.voice_view));
        assertEquals(app.getString(R.string.voice_device_ear_model), text(activity, R.id.tv_voice_mode_name));
        assertTrue(SpeechRecognizer.getRecognizer().isListening());
        // Ear mode listens in the "to" language, which is English by default.
        assertEquals("en_us", language());
    }

    @Test
    public void earModeStoresTheSentenceAndWritesAndSpeaksItsTranslation() throws Exception {
        TransAiActivity activity = launch();
        // Two partial packets join as sent, since the second word carries its own leading space.
        say(packet("apd", false, "Good"), packet("apd", false, " morning"));
        assertEquals("Good morning", text(activity, R.id.tv_text));
        // A final packet with no words commits the text collected so far.
        say(packet("apd", true));
        assertEquals(View.GONE, visibility(activity, R.id.voice_view));
        assertEquals("Good morning", latest().getResult());
        // Type 2 marks an earbud sentence, which `rows` shows as an "E:" row.
        assertEquals(2, latest().getType());
        assertEquals(Collections.singletonList("E:Good morning|"), rows(activity));

        // The local server answers with the text prefixed by the target code, and the stored row
        // is updated in place.
        await(() -> "[cn] Good morning".equals(latest().getTransResult()));
        assertEquals(Collections.singletonList("E:Good morning|[cn] Good morning"), rows(activity));
        // The synthesizer double records each utterance as "voice: text".
        assertEquals(Collections.singletonList("xiaoyan: [cn] Good morning"), SpeechSynthesizer.getSynthesizer().getSpoken());
    }

    @Test
    public void phoneModeDictatesTheOtherWayAndRecordsOnThePhoneWithEarbuds() throws Exception {
        connectEarbuds();
        TransAiActivity activity = launch();
        activity.findViewById(R.id.btn_phone_layout).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.btn_phone_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.voice_view));
        assertEquals(app.getString(R.string.voice_device_phone_model), text(activity, R.id.tv_voice_mode_name));
        // Phone mode dictates in the "from" language, Chinese by default.
        assertEquals("zh_cn", language());
        // The recorder is a private field, read by reflection so its state can be checked after
        // the next tap.
        AudioRecord record = ReflectionHelpers.getField(activity, "audioRecord");
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, record.getRecordingState());

        say(packet("apd", false, "你好"), packet("apd", true));
        // A phone sentence is stored as type 1 and shown as a "P:" row.
        assertEquals(1, latest().getType());
        await(() -> "[en] 你好".equals(latest().getTransResult()));
        assertEquals(Collections.singletonList("P:你好|[en] 你好"), rows(activity));
        assertEquals(Collections.singletonList("catherine: [en] 你好"), SpeechSynthesizer.getSynthesizer().getSpoken());

        // Tapping again releases the earlier recorder, and a sentence that the ear mode tap
        // commits is still spoken with the "to" voice.
        activity.findViewById(R.id.btn_phone_layout).performClick();
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.getRecordingState());
        say(packet("apd", false, "再见"));
        activity.findViewById(R.id.btn_ear_send).performClick();
        assertEquals(1, latest().getType());
        await(() -> "[en] 再见".equals(latest().getTransResult()));
        assertEquals(Arrays.asList("catherine: [en] 你好", "catherine: [en] 再见"), SpeechSynthesizer.getSynthesizer().getSpoken());
    }

    @Test
    public void languageButtonsOpenThePickerAndTheLabelsReloadOnResume() {
        ActivityController<TransAiActivity> controller = Robolectric.buildActivity(TransAiActivity.class).setup();
        TransAiActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // The tip shows the current "from" label.
        assertEquals("Chinese", text(activity, R.id.tv_tip));
        activity.findViewById(R.id.btn_from_trans).performClick();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(SelectTransActivity.class.getName(), intent.getComponent().getClassName());
        // The "from" button opens the picker with type 1 and the "to" button with type 2, each
        // passing its current label as the title.
        assertEquals(1, intent.getIntExtra(SelectTransActivity.KEY_TYPE, 0));
        assertEquals("Chinese", intent.getStringExtra(SelectTransActivity.KEY_TITLE));
        activity.findViewById(R.id.btn_to_trans).performClick();
        intent = shadow.getNextStartedActivity();
        assertEquals(2, intent.getIntExtra(SelectTransActivity.KEY_TYPE, 0));
        assertEquals("English", intent.getStringExtra(SelectTransActivity.KEY_TITLE));

        TransLanguageData japanese = new TransLanguageData();
        japanese.setLangLau("Japanese");
        japanese.setIatLanguage("ja_jp");
        japanese.setLangKey("ja");
        japanese.setVoiceName("x2_JaJp_ZhongCun");
        // The JSON is the same kind the picker stores under "language_to".
        SPUtils.getInstance().putString("language_to", TransLanguageData.toJson(japanese));
        // Resume rereads the stored languages, so only the "to" label changes.
        controller.pause().resume();
        assertEquals("Japanese", text(activity, R.id.btn_to_trans));
        assertEquals("Chinese", text(activity, R.id.btn_from_trans));
        activity.findViewById(R.id.btn_ear_send).performClick();
        // Ear mode now listens in the new "to" language's dictation code.
        assertEquals("ja_jp", language());
    }

    @Test
    public void noNetworkEmptySpeechStartErrorAndStopStartNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored halfway through the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TransAiActivity activity = launch();
        String noNet = app.getString(R.string.loading_no_net_view_text_hint);
        assertEquals(noNet, ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check proves the tap raised a toast of its own.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_phone_layout).performClick();
        assertEquals(noNet, ShadowToast.getTextOfLatestToast());
        assertFalse(SpeechRecognizer.getRecognizer().isListening());
        assertEquals(View.GONE, visibility(activity, R.id.voice_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_view));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.btn_ear_send).performClick();
        // A final packet with no words ends the session without storing a row or adding a list
        // row.
        say(packet("apd", true));
        assertEquals(View.GONE, visibility(activity, R.id.voice_view));
        assertTrue(dao.getLatestTen().isEmpty());
        assertEquals(0, rows(activity).size());

        activity.findViewById(R.id.btn_ear_send).performClick();
        say(packet("apd", false, "Hello"));
        // Tapping the voice panel cancels: the partial "Hello" is dropped, the text is cleared and
        // nothing is stored.
        activity.findViewById(R.id.voice_view).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.voice_view));
        assertEquals("", text(activity, R.id.tv_text));
        assertFalse(SpeechRecognizer.getRecognizer().isListening());
        assertTrue(dao.getLatestTen().isEmpty());

        // With audio recording denied, ear send opens no panel and starts no recognizer.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_ear_send).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.voice_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_phone_layout));
        assertFalse(SpeechRecognizer.getRecognizer().isListening());
    }

    @Test
    public void asksForMissingPermissionsAndClosingSendsCloseAndReleasesSpeech() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        connectEarbuds();
        ActivityController<TransAiActivity> controller = Robolectric.buildActivity(TransAiActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The request uses code 200 and carries exactly the three permissions, in order.
        assertEquals(200, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        List<String> commands = DeviceRepository.getInstance().getCommands();
        // Idling before the count keeps any command posted during launch out of the comparison.
        idle();
        int before = commands.size();
        controller.pause().stop().destroy();
        idle();
        assertEquals(Collections.singletonList("close"), commands.subList(before, commands.size()));
        // After destroy, the recognizer and synthesizer instances are gone.
        assertNull(SpeechRecognizer.getRecognizer());
        assertNull(SpeechSynthesizer.getSynthesizer());
    }

    @Test
    public void apdAddsRplReplacesTheLastPartAndANewSessionStartsEmpty() throws Exception {
        TransAiActivity activity = launch();
        say(packet("apd", false, "你好"));
        assertEquals("你好", text(activity, R.id.tv_text));
        say(packet("apd", false, "世", "介"));
        // The second "apd" packet adds its two words as "世 介" after "你好".
        assertEquals("你好世 介", text(activity, R.id.tv_text));
        say(packet("rpl", false, "世", "界"));
        // "rpl" replaces the last appended part, "世 介", with "世界".
        assertEquals("你好世界", text(activity, R.id.tv_text));
        say(packet("apd", true, "!"));
        assertEquals("你好世界!", latest().getResult());
        await(() -> "[cn] 你好世界!".equals(latest().getTransResult()));

        // A new session starts with empty text, not after "你好世界!".
        activity.findViewById(R.id.btn_ear_send).performClick();
        say(packet("apd", false, "再见"));
        assertEquals("再见", text(activity, R.id.tv_text));
    }

    @Test
    public void theReplyGoesToTheNewSentenceNotToAnOlderOneWithTheSameText() throws Exception {
        // An older sentence with the same text, stored at time 1000 with an empty translation.
        store("Hi", 2, 1000);
        TransAiActivity activity = launch();
        say(packet("apd", false, "Hi"), packet("apd", true));
        await(() -> "[cn] Hi".equals(latest().getTransResult()));
        List<XfAiMessage> stored = dao.getLatestTen();
        assertEquals(2, stored.size());
        // The older "Hi" keeps its empty translation, so the reply was matched to the new row, not
        // found by its text.
        assertEquals("", stored.get(1).getTransResult());
        assertEquals(Arrays.asList("E:Hi|", "E:Hi|[cn] Hi"), rows(activity));
    }
}
