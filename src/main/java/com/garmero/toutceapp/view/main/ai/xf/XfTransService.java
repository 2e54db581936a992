/*
 * Holds one SpeechSynthesizer in a static field. initTrans must run before play or destroy, and
 * each play sets the voice just before it starts speaking.
 */
package com.garmero.toutceapp.view.main.ai.xf;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Speech synthesis: says a text with a given voice.
 */
public class XfTransService {
    private static SpeechSynthesizer synthesizer;

    public static void initTrans(Context context) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context);
    }

    public static void play(String text, SynthesizerListener listener, String voiceName) {
        // The voice is set on each call, so one synthesizer serves any voice.
        synthesizer.setParameter("voice_name", voiceName);
        synthesizer.startSpeaking(text, listener);
    }

    public static void destroy() {
        synthesizer.destroy();
    }
}
