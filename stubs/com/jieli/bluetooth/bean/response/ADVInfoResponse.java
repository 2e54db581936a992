// Stand-in for the first earbud vendor's SDK settings response: the product ids, the work mode and
// the key settings (key number, action, function) that the earbuds hold, as the run sets them up.
package com.jieli.bluetooth.bean.response;

import java.util.List;

public class ADVInfoResponse {
    private final int vid;
    private final int uid;
    private final int pid;
    private int workModel;
    private final List<KeySettings> keySettingsList;

    public ADVInfoResponse(int vid, int uid, int pid, int workModel, List<KeySettings> keySettingsList) {
        this.vid = vid;
        this.uid = uid;
        this.pid = pid;
        this.workModel = workModel;
        this.keySettingsList = keySettingsList;
    }

    public int getVid() {
        return vid;
    }

    public int getUid() {
        return uid;
    }

    public int getPid() {
        return pid;
    }

    public int getWorkModel() {
        return workModel;
    }

    public void setWorkModel(int workModel) {
        this.workModel = workModel;
    }

    public List<KeySettings> getKeySettingsList() {
        return keySettingsList;
    }

    /** One key's setting: which key, which action on it, which function that action runs. */
    public static class KeySettings {
        private final int keyNum;
        private final int action;
        private int function;

        public KeySettings(int keyNum, int action, int function) {
            this.keyNum = keyNum;
            this.action = action;
            this.function = function;
        }

        public int getKeyNum() {
            return keyNum;
        }

        public int getAction() {
            return action;
        }

        public int getFunction() {
            return function;
        }

        public void setFunction(int function) {
            this.function = function;
        }
    }
}
