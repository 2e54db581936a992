package com.garmero.toutceapp.bean.ai.xf;

import java.util.List;

/**
 * One dictation packet: sn its number, ls true on the last one, pgs "apd" (adds) or "rpl"
 * (replaces), ws the words.
 */
public class IatResultBean {
    private boolean ls;
    private String pgs;
    private List<IatWsBean> ws;

    public boolean isLs() {
        return ls;
    }

    public String getPgs() {
        return pgs;
    }

    public List<IatWsBean> getWs() {
        return ws;
    }
}
