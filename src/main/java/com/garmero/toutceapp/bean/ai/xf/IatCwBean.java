package com.garmero.toutceapp.bean.ai.xf;

/**
 * One candidate word of a dictation packet.
 */
public class IatCwBean {
    private String w;

    public String getW() {
        return w;
    }
}
