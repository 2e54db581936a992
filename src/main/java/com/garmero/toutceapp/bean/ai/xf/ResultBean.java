/*
 * Models one translation result; only the translated text dst is kept, reached through
 * getTrans_result and then getDst.
 */
package com.garmero.toutceapp.bean.ai.xf;

/**
 * The translation of one text: {"from":..,"to":..,"trans_result":{"src":..,"dst":..}}.
 */
public class ResultBean {
    private TransResult trans_result;

    public TransResult getTrans_result() {
        return trans_result;
    }

    public static class TransResult {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
