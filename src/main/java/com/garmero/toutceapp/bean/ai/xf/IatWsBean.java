package com.garmero.toutceapp.bean.ai.xf;

import java.util.List;

/**
 * One word slot of a dictation packet, with its candidate words.
 */
public class IatWsBean {
    private List<IatCwBean> cw;

    public List<IatCwBean> getCw() {
        return cw;
    }
}
