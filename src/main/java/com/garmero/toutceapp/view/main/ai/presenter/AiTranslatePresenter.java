/*
 * refreshData builds the JSON body on the caller's thread. It then starts a new thread for each
 * call, which posts the body with HttpURLConnection and parses the reply into ResponseData with
 * Gson. The parsed result reaches the view through a main-looper handler. IOExceptions are only
 * logged.
 */
package com.garmero.toutceapp.view.main.ai.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garmero.toutceapp.bean.ai.xf.ResponseData;
import com.garmero.toutceapp.utils.SPUtils;
import com.garmero.toutceapp.view.main.ai.AiContract;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the translation service, whose address is the setting KEY_SERVICE_URL, for a text's
 * translation and hands the reply to the view on the main thread. A failed request hands nothing.
 */
public class AiTranslatePresenter {
    public static final String KEY_SERVICE_URL = "trans_service_url";
    private static final String TAG = "AiTranslatePresenter";

    private final AiContract.AiTranslateView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AiTranslatePresenter(AiContract.AiTranslateView view) {
        this.view = view;
    }

    /** Posts {"text","from","to"} to the service in the background. */
    public void refreshData(String text, String from, String to) {
        // Read on each call, so a changed setting takes effect on the next request.
        String address = SPUtils.getInstance().getString(KEY_SERVICE_URL);
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.addProperty("from", from);
        body.addProperty("to", to);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setRequestMethod("POST");
                // getOutputStream throws unless output is enabled first.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // The body bytes are UTF-8, matching the charset named in Content-Type.
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws an IOException for HTTP error statuses, so those also end
                // in the log.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    ResponseData data = new Gson().fromJson(in, ResponseData.class);
                    // Flags passed: category not expanded, refresh, not logged in.
                    handler.post(() -> view.loadRecListSuccess(data, false, true, false));
                }
            } catch (IOException e) {
                Log.e(TAG, "translation failed", e);
            }
        }).start();
    }
}
