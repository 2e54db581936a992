/*
 * Models the translation service's reply as nested holders; callers reach the translated text
 * through getData, getResult and ResultBean.
 */
package com.garmero.toutceapp.bean.ai.xf;

/**
 * The translation service's reply: {"code":..,"data":{"result":{..}}}.
 */
public class ResponseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }
}
