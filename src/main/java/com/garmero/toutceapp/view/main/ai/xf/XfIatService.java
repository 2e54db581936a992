package com.garmero.toutceapp.view.main.ai.xf;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Dictation: one recognizer for the app, giving JSON packets to the listener of each session.
 */
public class XfIatService {
    private static SpeechRecognizer recognizer;

    public static void initSpeech(Context context) {
        recognizer = SpeechRecognizer.createRecognizer(context);
        recognizer.setParameter("result_type", "json");
    }

    /** Starts dictation in the given recognizer language; 0 or the start's error code. */
    public static int play(String language, RecognizerListener listener) {
        recognizer.setParameter("language", language);
        return recognizer.startListening(listener);
    }

    public static void stop() {
        recognizer.stopListening();
    }

    public static void destroy() {
        recognizer.destroy();
    }
}
