// Stand-in for the speech SDK's speech synthesis (the SDK is not served). It says each text with
// the voice set, keeps what it said, and reports the start and the end to the listener later on
// the main thread, as the engine would.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final List<String> spoken = new ArrayList<>();

    public static SpeechSynthesizer createSynthesizer(Context context) {
        synthesizer = new SpeechSynthesizer();
        return synthesizer;
    }

    /** The synthesizer made last, null once it is destroyed. */
    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        spoken.add(parameters.get("voice_name") + ": " + text);
        handler.post(() -> {
            listener.onSpeakBegin();
            listener.onCompleted(null);
        });
        return 0;
    }

    /** What it said, oldest first, each as "voice: text". */
    public List<String> getSpoken() {
        return spoken;
    }

    public void destroy() {
        if (synthesizer == this) {
            synthesizer = null;
        }
    }
}
