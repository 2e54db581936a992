// Stand-in for the speech SDK's dictation result (the SDK is not served): one JSON packet.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
