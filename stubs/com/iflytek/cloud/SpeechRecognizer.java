// Stand-in for the speech SDK's dictation engine (the SDK is not served). It hears nothing itself:
// a run or a test hands it packets in the SDK's JSON result form, and it passes them to the
// listener of the session that is listening; the packet whose "ls" is true ends the session.
// A start fails with an error code without the SDK's entry point or the record permission.
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_UTILITY = 21001;
    public static final int ERROR_NO_PERMISSION = 20006;

    private static SpeechRecognizer recognizer;
    private final Context context;
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context) {
        recognizer = new SpeechRecognizer(context.getApplicationContext());
        return recognizer;
    }

    /** The recognizer made last, null once it is destroyed. */
    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return ERROR_NO_UTILITY;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return ERROR_NO_PERMISSION;
        }
        this.listener = listener;
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void stopListening() {
        listener = null;
    }

    public void destroy() {
        listener = null;
        if (recognizer == this) {
            recognizer = null;
        }
    }

    /** Hands one packet to the listening session; false when none listens. */
    public boolean deliver(String json) throws JSONException {
        RecognizerListener current = listener;
        if (current == null) {
            return false;
        }
        boolean last = new JSONObject(json).optBoolean("ls");
        if (last) {
            listener = null;
        }
        current.onResult(new RecognizerResult(json), last);
        return true;
    }
}
